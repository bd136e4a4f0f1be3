/*
 * Binds the user's recorded clips to list rows, each with delete, rename, share and play actions.
 * Delete goes through a confirm dialog and then the HandleFileListener set by the owner, and
 * rename opens a dialog on the item. Sharing asks only for the audio permission, then runs the
 * share and delay dialogs. exportFile then checks the wider permission set before it shares the
 * local file to QQ or WeChat and posts a bus event. Playback sends the local path to the shared
 * AudioPlayerManager and swaps the row's play icon.
 */
package com.ralveza.vcs.app.data.adapter;

import android.Manifest;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.welsalia.frame.bean.VoiceContBean;
import com.welsalia.frame.common.BusEntity;
import com.welsalia.frame.rxbase.eventbus.BaseEvent;
import com.welsalia.frame.rxbase.eventbus.EventBusUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.ralveza.vcs.app.R;
import com.ralveza.vcs.app.dialog.EditNameDialog;
import com.ralveza.vcs.app.dialog.SetDelayedDialog;
import com.ralveza.vcs.app.dialog.ShareDialog;
import com.ralveza.vcs.app.dialog.TwoBtnDialog;
import com.ralveza.vcs.app.util.AudioDurationUtil;
import com.ralveza.vcs.app.util.AudioPlaybackUtil;
import com.ralveza.vcs.app.util.AudioPlayerManager;
import com.ralveza.vcs.app.util.DurationFormatter;
import app.support.SharedPrefs;
import app.support.ToastUtils;

public class MyWhineAudioListAdapter extends BaseQuickAdapter<VoiceContBean, BaseViewHolder> {

    /**
     * Required for the export in exportFile. The share button itself checks only
     * RECORD_AUDIO_PERMISSION.
     */
    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };
    public static final String[] RECORD_AUDIO_PERMISSION = {
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Optional. While it is null, confirming a delete only closes the dialog.
     */
    public HandleFileListener handleFileListener;
    public FragmentManager fragmentManager;

    public MyWhineAudioListAdapter(FragmentManager fragmentManager) {
        super(R.layout.item_my_whine_audio_listview);
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void convert(BaseViewHolder helper, VoiceContBean item) {
        helper.setText(R.id.tv_audio_name, item.getName());
        // The duration is read from the file each time a row is bound, on the main thread, and
        // then formatted for display.
        helper.setText(R.id.tv_audio_time,
                DurationFormatter.formatDuration(AudioDurationUtil.getFileDuration(item.getPath())));
        helper.getView(R.id.iv_menu_deleted).setOnClickListener(v -> showDeleteConfirm(item, v));
        helper.getView(R.id.iv_menu_edit).setOnClickListener(v -> showEditNameDialog(item, v));
        helper.getView(R.id.iv_menu_share).setOnClickListener(v -> shareWithPermission(item, v));
        ImageView playIcon = helper.getView(R.id.iv_play_icon);
        helper.getView(R.id.layout_play_record).setOnClickListener(v -> startPlaybackWithIcon(item, playIcon, v));
    }

    /**
     * The left button only closes the dialog. The right button hands the item to
     * handleFileListener, which decides what happens to it, and then closes the dialog. An outside
     * tap does not dismiss it.
     */
    private void showDeleteConfirm(VoiceContBean item, View v) {
        final TwoBtnDialog dialog = TwoBtnDialog.create("",
                "是否立即删除？",
                "取消",
                "删除");
        dialog.setMargin(30)
                .setOutCancel(false)
                .show(fragmentManager);
        dialog.setHandleBtnListener(new TwoBtnDialog.TwoBtnClickListener() {
            @Override
            public void onLeftClick() {
                dialog.dismiss();
            }

            @Override
            public void onRightClick() {
                if (handleFileListener != null) {
                    handleFileListener.onHandleFile(item);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * The dialog receives the item itself, and no result callback is registered here.
     */
    private void showEditNameDialog(VoiceContBean item, View v) {
        EditNameDialog dialog = EditNameDialog.newInstance(item);
        dialog.setMargin(30)
                .setOutCancel(false)
                .show(fragmentManager, EditNameDialog.class.getName());
    }

    private void shareWithPermission(VoiceContBean item, View v) {
        if (PermissionsUtil.hasPermission(mContext, RECORD_AUDIO_PERMISSION)) {
            showShareDialog(item);
        } else {
            PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                @Override
                public void permissionDenied(@NonNull String[] permission) {
                    ToastUtils.show(mContext, "请允许权限，否则无法正常使用!~");
                }

                @Override
                public void permissionGranted(@NonNull String[] permission) {
                    showShareDialog(item);
                }
            }, RECORD_AUDIO_PERMISSION, false, null);
        }
    }

    public final void showShareDialog(VoiceContBean item) {
        final ShareDialog dialog = ShareDialog.newInstance();
        dialog.setOutCancel(false)
                .setShowBottom(true)
                .show(fragmentManager, ShareDialog.class.getName());
        dialog.setClickListener(v -> onShareOptionClick(item, dialog, v));
    }

    /**
     * QQ maps to 1 and WeChat to 2, the only values exportFile acts on. Any other view id leaves
     * the dialog open.
     */
    private void onShareOptionClick(VoiceContBean item, ShareDialog dialog, View v) {
        int id = v.getId();
        if (id == R.id.tv_share_qq) {
            showDelayedDialog(item, 1);
            dialog.dismiss();
        } else if (id == R.id.tv_share_wechat) {
            showDelayedDialog(item, 2);
            dialog.dismiss();
        }
    }

    public final void showDelayedDialog(VoiceContBean item, int shareType) {
        SetDelayedDialog dialog = SetDelayedDialog.newInstance();
        dialog.setOutCancel(false)
                .setShowBottom(true)
                .show(fragmentManager, SetDelayedDialog.class.getName());
        // The chosen delay (seconds) is stored by exportFile in milliseconds under "delayed_time".
        dialog.setItemSetTimeListener(delayedTime -> exportFile(shareType, item, delayedTime));
    }

    /**
     * The listener only toggles between the pause and play icons; there is no animation. The
     * item's path is played directly, so there is no download step.
     */
    private void startPlaybackWithIcon(VoiceContBean item, ImageView iconView, View v) {
        AudioPlayerManager.getInstance().play(item.getPath(), new AudioPlayerManager.PlaybackListener() {
            @Override
            public void onStart() {
                iconView.setImageResource(R.mipmap.icon_voice_pause);
            }

            @Override
            public void onStop() {
                iconView.setImageResource(R.mipmap.icon_voice_play);
            }

            @Override
            public void onComplete() {
                iconView.setImageResource(R.mipmap.icon_voice_play);
            }
        });
    }

    /**
     * The delay is saved before the permission check, so it is stored even if permission is then
     * denied; for example, 3 seconds becomes 3000. Type 1 goes to QQ and type 2 to WeChat, and any
     * other value only stores the delay. PlayAudioVoice is posted after a share, whether
     * permission was already held or granted later.
     */
    private void exportFile(int shareType, VoiceContBean item, int delayedTime) {
        SharedPrefs.putLong("delayed_time", delayedTime * 1000L);
        if (shareType == 1) {
            if (PermissionsUtil.hasPermission(mContext, STORAGE_PERMISSIONS)) {
                AudioPlaybackUtil.shareAudioToQQ(mContext, item.getPath());
                EventBusUtils.sendEvent(new BaseEvent<>(BusEntity.PlayAudioVoice));
            } else {
                PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                    @Override
                    public void permissionDenied(@NonNull String[] permission) {
                        ToastUtils.show(mContext, "请允许权限，否则无法正常使用!~");
                    }

                    @Override
                    public void permissionGranted(@NonNull String[] permission) {
                        AudioPlaybackUtil.shareAudioToQQ(mContext, item.getPath());
                        EventBusUtils.sendEvent(new BaseEvent<>(BusEntity.PlayAudioVoice));
                    }
                }, STORAGE_PERMISSIONS, false, null);
            }
        } else if (shareType == 2) {
            if (PermissionsUtil.hasPermission(mContext, STORAGE_PERMISSIONS)) {
                AudioPlaybackUtil.shareAudioToWeChat(mContext, item.getPath());
                EventBusUtils.sendEvent(new BaseEvent<>(BusEntity.PlayAudioVoice));
            } else {
                PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                    @Override
                    public void permissionDenied(@NonNull String[] permission) {
                        ToastUtils.show(mContext, "请允许权限，否则无法正常使用!~");
                    }

                    @Override
                    public void permissionGranted(@NonNull String[] permission) {
                        AudioPlaybackUtil.shareAudioToWeChat(mContext, item.getPath());
                        EventBusUtils.sendEvent(new BaseEvent<>(BusEntity.PlayAudioVoice));
                    }
                }, STORAGE_PERMISSIONS, false, null);
            }
        }
    }

    public void setHandleFileListener(HandleFileListener listener) {
        this.handleFileListener = listener;
    }

    /**
     * Stops whatever the shared player is playing, which may be a clip started from another list.
     */
    public void stopPlayback() {
        AudioPlayerManager.getInstance().stop();
    }

    /**
     * Receives the item whose delete was confirmed.
     */
    public interface HandleFileListener {
        void onHandleFile(VoiceContBean item);
    }
}
