/*
 * Binds collected voice clips to list rows with share, collect and play buttons. A play tap checks
 * the permission set, then hands the clip URL to the single AudioPlayerManager, whose listener
 * swaps the play icon and runs or stops the speaker animation. A share tap goes through a
 * permission check, the share dialog and the delay dialog, then a second permission check. It then
 * either shares the stored file at once or downloads it on a worker thread first. A collect tap
 * stops playback and defers to the ItemActionListener set by the owner.
 */
package com.ralveza.vcs.app.data.adapter;

import android.Manifest;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.welsalia.frame.bean.VoiceContBean;
import com.welsalia.frame.common.BusEntity;
import com.welsalia.frame.rxbase.eventbus.BaseEvent;
import com.welsalia.frame.rxbase.eventbus.EventBusUtils;
import com.welsalia.frame.rxbase.utils.LogUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.ralveza.vcs.app.R;
import com.ralveza.vcs.app.dialog.ProgressDialog;
import com.ralveza.vcs.app.dialog.SetDelayedDialog;
import com.ralveza.vcs.app.dialog.ShareDialog;
import com.ralveza.vcs.app.util.AppConstants;
import com.ralveza.vcs.app.util.AudioPlaybackUtil;
import com.ralveza.vcs.app.util.AudioPlayerManager;
import com.ralveza.vcs.app.util.FileUtils;
import app.support.SharedPrefs;
import app.support.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class MyCollectAudioListAdapter extends BaseQuickAdapter<VoiceContBean, BaseViewHolder> {
    /**
     * Checked as one set before every play and share path. A denial only shows a toast and drops
     * the action, so nothing plays or is shared.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * One field for all rows, so it refers to the animation of whichever row last set it;
     * startPlayback and resetSoundHorn both overwrite it.
     */
    public AnimationDrawable playingAnimation = null;
    /**
     * Created on the first download and reused for later ones. It is shown before the worker
     * thread starts and dismissed through the main-thread handler.
     */
    public ProgressDialog progressDialog = null;
    /**
     * Optional. While it is null, a collect tap only stops playback.
     */
    public ItemActionListener itemActionListener;
    public FragmentManager fragmentManager;

    /**
     * The manager hosts the share, delay and progress dialogs, so it must still be usable whenever
     * a row is tapped.
     */
    public MyCollectAudioListAdapter(FragmentManager fragmentManager) {
        super(R.layout.item_voice_listview);
        this.fragmentManager = fragmentManager;
    }

    /**
     * Runs for each bound row, and the listeners are set again on every bind so that each captures
     * the current item, holder and views. The collect icon picks its filled or outline image from
     * the item's collect flag.
     */
    @Override
    public void convert(BaseViewHolder helper, VoiceContBean item) {
        helper.setText(R.id.tv_show_msg, item.getContent());
        helper.setImageResource(R.id.iv_menu_collect,
                item.isCollectFlag() ? R.mipmap.ic_menu_collect : R.mipmap.ic_menu_collect_nor);
        helper.getView(R.id.iv_menu_share).setOnClickListener(v ->
                shareWithPermission(item, v));
        helper.getView(R.id.iv_menu_collect).setOnClickListener(v ->
                onCollectClick(item, helper, v));
        ImageView playIcon = helper.getView(R.id.iv_menu_play);
        ImageView soundHorn = helper.getView(R.id.iv_sound_horn);
        // The whole play row and the play icon lead to the same permission check and playback of
        // the item's URL.
        helper.getView(R.id.layout_play_record).setOnClickListener(v ->
                playRecordWithPermission(playIcon, soundHorn, item, v));
        helper.getView(R.id.iv_menu_play).setOnClickListener(v ->
                onPlayClick(playIcon, soundHorn, item, v));
    }

    private void shareWithPermission(VoiceContBean item, View v) {
        if (PermissionsUtil.hasPermission(mContext, PERMISSIONS)) {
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
            }, PERMISSIONS, false, null);
        }
    }

    /**
     * Stops any playing clip before the listener runs. The position is read from the holder at tap
     * time, so it reflects inserts and removals since the bind; it is -1 (NO_POSITION) if the row
     * is no longer bound.
     */
    private void onCollectClick(VoiceContBean item, BaseViewHolder helper, View v) {
        AudioPlayerManager.getInstance().stop();
        if (itemActionListener != null) {
            itemActionListener.onItemAction(item, helper.getAdapterPosition());
        }
    }

    private void playRecordWithPermission(ImageView playIcon, ImageView soundHorn, VoiceContBean item, View v) {
        if (PermissionsUtil.hasPermission(mContext, PERMISSIONS)) {
            startPlayback(playIcon, soundHorn, item.getUrl());
        } else {
            PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                @Override
                public void permissionDenied(@NonNull String[] permission) {
                    ToastUtils.show(mContext, "请允许权限，否则无法正常使用!~");
                }

                @Override
                public void permissionGranted(@NonNull String[] permission) {
                    startPlayback(playIcon, soundHorn, item.getUrl());
                }
            }, PERMISSIONS, false, null);
        }
    }

    private void onPlayClick(ImageView playIcon, ImageView soundHorn, VoiceContBean item, View v) {
        if (PermissionsUtil.hasPermission(mContext, PERMISSIONS)) {
            startPlayback(playIcon, soundHorn, item.getUrl());
        } else {
            PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                @Override
                public void permissionDenied(@NonNull String[] permission) {
                    ToastUtils.show(mContext, "请允许权限，否则无法正常使用!~");
                }

                @Override
                public void permissionGranted(@NonNull String[] permission) {
                    startPlayback(playIcon, soundHorn, item.getUrl());
                }
            }, PERMISSIONS, false, null);
        }
    }

    /**
     * Opens the bottom share sheet, which an outside tap cannot close; its click handler is
     * attached after show().
     */
    public final void showShareDialog(VoiceContBean item) {
        final ShareDialog dialog = ShareDialog.newInstance();
        dialog.setOutCancel(false).setShowBottom(true).show(fragmentManager,
                ShareDialog.class.getName());
        dialog.setClickListener(v -> onShareOptionClick(item, dialog, v));
    }

    /**
     * Maps the QQ option to share type 1 and WeChat to type 2, the values that openFileAndNotify
     * checks. Any other view id leaves the dialog open.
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

    /**
     * The delay chosen in the dialog (seconds) is stored as milliseconds under "delayed_time", as
     * the other share paths do, before the file is shared.
     */
    public final void showDelayedDialog(VoiceContBean item, int shareType) {
        SetDelayedDialog dialog = SetDelayedDialog.newInstance();
        dialog.setOutCancel(false).setShowBottom(true).show(fragmentManager,
                SetDelayedDialog.class.getName());
        // Worked example: a choice of 5 stores 5 * 1000L = 5000; the long literal keeps the
        // product in long arithmetic.
        dialog.setItemSetTimeListener(delayedTime -> {
            SharedPrefs.putLong("delayed_time", delayedTime * 1000L);
            downloadAndPlayWithPermission(item, shareType, delayedTime);
        });
    }

    /**
     * The save directory comes from AppConstants and the file name from the URL; both are resolved
     * inside playOrDownload.
     */
    private void downloadAndPlayWithPermission(VoiceContBean item, int shareType, int delayedTime) {
        if (PermissionsUtil.hasPermission(mContext, PERMISSIONS)) {
            playOrDownload(AppConstants.getRecordDirectory(mContext), item.getUrl(), shareType);
        } else {
            PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                @Override
                public void permissionDenied(@NonNull String[] permission) {
                    ToastUtils.show(mContext, "请允许权限，否则无法正常使用!~");
                }

                @Override
                public void permissionGranted(@NonNull String[] permission) {
                    playOrDownload(AppConstants.getRecordDirectory(mContext), item.getUrl(), shareType);
                }
            }, PERMISSIONS, false, null);
        }
    }

    // Downloads the file on a background thread unless it is already stored locally; the progress
    // dialog and the share run on the main thread.
    public final void playOrDownload(String saveDir, final String reqURL, int shareType) {
        String fileName = FileUtils.getFileName(reqURL);
        File file = new File(saveDir + fileName);

        // A file that already exists is shared at once, with no size check. A missing one shows
        // the progress dialog and starts the download.
        if (!file.exists()) {
            if (progressDialog == null) {
                progressDialog = ProgressDialog.newInstance("加载中...");
            }
            progressDialog.setMargin(100).show(fragmentManager);
            // A plain thread that the adapter does not track; its results reach the UI only
            // through the main-looper handler.
            new Thread(() -> downloadFile(reqURL, saveDir, fileName, file, shareType)).start();
        } else {
            openFileAndNotify(file.getAbsolutePath(), shareType);
        }
    }

    /**
     * Any failure, including an unknown content length, deletes the partial file and is shown as a
     * toast; no share happens.
     */
    private void downloadFile(String reqURL, String saveDir, String fileName, File file, int shareType) {
        InputStream in = null;
        FileOutputStream out = null;
        // Created on the worker thread but bound to the main looper, so every posted block runs on
        // the main thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        try {
            long startTime = System.currentTimeMillis();
            LogUtil.i("DOWNLOAD", "startTime=" + startTime);
            URL url = new URL(reqURL);
            URLConnection connection = url.openConnection();
            connection.connect();
            in = connection.getInputStream();
            // URLConnection reports -1 when the server sends no Content-Length, and that counts as
            // a failure here, as does a length of 0.
            if (connection.getContentLength() <= 0) {
                throw new RuntimeException("无法获知文件大小 ");
            }
            if (in == null) {
                throw new RuntimeException("stream is null");
            }

            out = new FileOutputStream(saveDir + "/" + fileName);
            // Copies in 1 KB chunks until read returns -1 at the end of the stream.
            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            LogUtil.i("DOWNLOAD", "download success");
            LogUtil.i("DOWNLOAD", "totalTime=" + (System.currentTimeMillis() - startTime));
            in.close();
            out.close();
            // The dialog is dismissed here and again in finally; the repeat also covers the
            // failure path. Both, and the share (its toasts), are handed to the main thread.
            mainHandler.post(() -> {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                openFileAndNotify(file.getAbsolutePath(), shareType);
            });
        } catch (Exception e) {
            e.printStackTrace();
            // A partial file would be taken for the whole clip by the next share.
            new File(saveDir + "/" + fileName).delete();
            mainHandler.post(() -> ToastUtils.show(mContext, "下载失败"));
        } finally {
            mainHandler.post(() -> {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * The speaker view must hold an AnimationDrawable, or the cast throws. In onStart the icon is
     * reset to a freshly loaded animation and then started, so each play begins from the first
     * frame. onStop and onComplete stop the animation, then reset it the same way.
     */
    public final void startPlayback(ImageView playIcon, ImageView soundHorn, String url) {
        playingAnimation = (AnimationDrawable) soundHorn.getDrawable();
        playingAnimation.setOneShot(false);

        // The manager is one shared instance, so a play call from any row goes through the same
        // player.
        AudioPlayerManager.getInstance().play(url, new AudioPlayerManager.PlaybackListener() {
            @Override
            public void onStart() {
                playIcon.setImageResource(R.mipmap.icon_voice_pause);
                resetSoundHorn(soundHorn);
                if (playingAnimation != null) {
                    playingAnimation.start();
                }
            }

            @Override
            public void onStop() {
                playIcon.setImageResource(R.mipmap.icon_voice_play);
                if (playingAnimation != null) {
                    playingAnimation.stop();
                }
                resetSoundHorn(soundHorn);
            }

            @Override
            public void onComplete() {
                playIcon.setImageResource(R.mipmap.icon_voice_play);
                if (playingAnimation != null) {
                    playingAnimation.stop();
                }
                resetSoundHorn(soundHorn);
            }
        });
    }

    /**
     * Puts a newly loaded copy of the sound animation into the view and into the shared field,
     * left stopped and set to loop. The next start or stop call then acts on this copy.
     */
    public void resetSoundHorn(ImageView soundHorn) {
        soundHorn.clearAnimation();
        playingAnimation = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.ar_sound_play_animation);
        soundHorn.setImageDrawable(playingAnimation);
        playingAnimation.stop();
        playingAnimation.setOneShot(false);
    }

    /**
     * Type 1 shares to QQ and every other value to WeChat. A PlayAudioVoice event is then posted
     * on the bus.
     */
    public final void openFileAndNotify(String filePath, int type) {
        if (type == 1) {
            AudioPlaybackUtil.shareAudioToQQ(mContext, filePath);
        } else {
            AudioPlaybackUtil.shareAudioToWeChat(mContext, filePath);
        }
        EventBusUtils.sendEvent(new BaseEvent<>(BusEntity.PlayAudioVoice));
    }

    public void setItemActionListener(ItemActionListener listener) {
        this.itemActionListener = listener;
    }

    /**
     * Implemented by the owner to handle a collect tap, given the tapped item and its adapter
     * position at tap time.
     */
    public interface ItemActionListener {
        void onItemAction(VoiceContBean item, int position);
    }
}
