/*
 * Renders voice clips as menu rows and wires each row's play, share, collect, edit and delete
 * controls. The item state picks both the controls shown and the audio source: state 0 uses the
 * remote url, other states the local path. Playback goes through AudioPlayerManager and animates
 * the row's horn icon through the shared soundAnimation field. Sharing asks for permissions
 * through PermissionsUtil and shows a tips dialog first while the tips_flag preference is false.
 * Remote clips are downloaded on a background thread before being handed to AudioPlaybackUtil.
 */
package com.ralveza.vcs.app.data.adapter;

import android.Manifest;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.ralveza.vcs.app.db.FileBeanHelper;

import com.welsalia.frame.bean.VoiceContBean;
import com.welsalia.frame.rxbase.utils.RxView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.ralveza.vcs.app.R;
import com.ralveza.vcs.app.dialog.EditNameDialog;
import com.ralveza.vcs.app.dialog.ProgressDialog;
import com.ralveza.vcs.app.dialog.TipsDialog;
import com.ralveza.vcs.app.dialog.TwoBtnDialog;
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

public class VMenuListAdapter extends BaseQuickAdapter<VoiceContBean, BaseViewHolder> {

    /**
     * Supplied by the constructor and used to show the edit, delete, tips and progress dialogs.
     */
    public FragmentManager fragmentManager;
    /**
     * Collect clicks do nothing while this is null; set it directly or through setCollectCallback.
     */
    public VoiceListAdapter.CollectCallback collectCallback; // 收藏回调
    /**
     * One field shared by all rows, holding the drawable of whichever row was played or reset most
     * recently.
     */
    public AnimationDrawable soundAnimation;
    /**
     * Created on the first download and reused for every later one.
     */
    public ProgressDialog progressDialog = null;

    /**
     * Required for playback and for opening the share panel; sharing a local clip checks only this
     * set.
     */
    public static final String[] AUDIO_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Checked before sharing a remote clip, which may first be written into the record directory.
     */
    public static final String[] STORAGE_AUDIO_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };

    public VMenuListAdapter(FragmentManager fragmentManager) {
        super(R.layout.item_mine_menu_listview);
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void convert(BaseViewHolder helper, VoiceContBean item) {
        // 设置文本内容
        if (item.getState() == 0) {
            // State 0 rows show their content text; every other state shows the name.
            helper.setText(R.id.tv_show_msg, item.getContent());
        } else {
            helper.setText(R.id.tv_show_msg, item.getName());
        }

        // 获取控件并设置默认状态
        ImageView ivCollect = helper.getView(R.id.iv_menu_collect);
        ImageView ivMenuShare = helper.getView(R.id.iv_menu_share);
        ImageView ivMenuDeleted = helper.getView(R.id.iv_menu_deleted);
        ImageView ivMenuEdit = helper.getView(R.id.iv_menu_edit);

        // Runs on every bind because rows are recycled, so each row's icons follow its current
        // item.
        updateVisibility(item, ivCollect, ivMenuShare, ivMenuDeleted, ivMenuEdit);

        // 绑定点击事件
        bindActions(helper, item);
    }

    /**
     * State 0 shows collect and share; state 1 shows edit, delete and share; state 2 shows delete
     * and share only. Any other state sets none of the four, so a recycled row keeps the icons its
     * previous item left.
     */
    private void updateVisibility(VoiceContBean item, ImageView collect, ImageView share, ImageView delete, ImageView edit) {
        if (item.getState() == 0) {
            collect.setVisibility(View.VISIBLE);
            share.setVisibility(View.VISIBLE);
            delete.setVisibility(View.GONE);
            edit.setVisibility(View.GONE);
        } else if (item.getState() == 1) {
            delete.setVisibility(View.VISIBLE);
            edit.setVisibility(View.VISIBLE);
            share.setVisibility(View.VISIBLE);
            collect.setVisibility(View.GONE);
        } else if (item.getState() == 2) {
            delete.setVisibility(View.VISIBLE);
            share.setVisibility(View.VISIBLE);
            collect.setVisibility(View.GONE);
            edit.setVisibility(View.GONE);
        }
    }

    public final void bindActions(BaseViewHolder helper, VoiceContBean item) {
        LinearLayout layoutShare = helper.getView(R.id.layout_share);
        // Listeners are rebound on each bind, so every lambda captures the item now shown in this
        // row rather than the one bound before.
        helper.getView(R.id.iv_menu_share).setOnClickListener(v -> onShareMenuClick(layoutShare, helper, v));
        helper.getView(R.id.iv_menu_edit).setOnClickListener(v -> onEditClick(item, v));
        helper.getView(R.id.iv_menu_deleted).setOnClickListener(v -> onDeleteClick(item, v));
        helper.getView(R.id.tv_share_qq).setOnClickListener(v -> onQqShareClick(item, v));
        helper.getView(R.id.tv_share_wechat).setOnClickListener(v -> onWechatShareClick(item, v));
        helper.getView(R.id.iv_menu_collect).setOnClickListener(v -> onCollectClick(item, helper, v));

        ImageView iv_sound = helper.getView(R.id.iv_sound_horn);
        TextView tv_show_msg = helper.getView(R.id.tv_show_msg);
        // The horn and the message text share one handler, registered on both views through
        // RxView.setOnClickListeners.
        RxView.setOnClickListeners(v -> onSoundClick(iv_sound, item, v), iv_sound, tv_show_msg);
    }

    // 编辑
    private void onEditClick(VoiceContBean item, View view) {
        // Renaming is handled by the dialog, which receives the item itself; outside taps do not
        // cancel it.
        EditNameDialog.newInstance(item)
                .setMargin(30)
                .setOutCancel(false)
                .show(fragmentManager);
    }

    // 删除
    private void onDeleteClick(VoiceContBean item, View view) {
        TwoBtnDialog dialog = TwoBtnDialog.create("", "是否立即删除？", "取消", "删除");
        dialog.setMargin(30)
                .setOutCancel(false)
                .show(fragmentManager);
        // The right button deletes the stored record and shows a toast, while the left one only
        // dismisses. This adapter does not remove the row from its own data.
        dialog.setHandleBtnListener(new TwoBtnDialog.TwoBtnClickListener() {
            @Override
            public void onLeftClick() {
                dialog.dismiss();
            }

            @Override
            public void onRightClick() {
                FileBeanHelper.getInstance().deleteFileBean(item);
                ToastUtils.show(mContext, "删除成功~");
                dialog.dismiss();
            }
        });
    }

    // 播放音效
    private void onSoundClick(ImageView imageView, VoiceContBean item, View view) {
        int id = view.getId();
        // Both views given this handler in bindActions pass the id check.
        if (id == R.id.iv_sound_horn || id == R.id.tv_show_msg) {
            // Playback starts at once when RECORD_AUDIO is held; otherwise it starts from the
            // grant callback, and a denial only shows a toast.
            if (PermissionsUtil.hasPermission(mContext, AUDIO_PERMISSIONS)) {
                playSound(imageView, item);
            } else {
                PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                    @Override
                    public void permissionDenied(@NonNull String[] permissions) {
                        ToastUtils.show(mContext, "请允许权限，否则无法正常使用!~");
                    }

                    @Override
                    public void permissionGranted(@NonNull String[] permissions) {
                        playSound(imageView, item);
                    }
                }, AUDIO_PERMISSIONS, false, null);
            }
        }
    }

    // 播放音效
    public final void playSound(ImageView imageView, VoiceContBean item) {
        // The cast requires the horn view's drawable to be an AnimationDrawable, which
        // resetSoundIcon installs after each start and stop.
        soundAnimation = (AnimationDrawable) imageView.getDrawable();
        soundAnimation.setOneShot(false);

        // State 0 items play from their remote url, and every other state plays from the local
        // path.
        String url = item.getState() == 0 ? item.getUrl() : item.getPath();
        AudioPlayerManager.getInstance().play(url, new AudioPlayerManager.PlaybackListener() {
            @Override
            public void onStart() {
                // resetSoundIcon swaps in a fresh drawable and repoints soundAnimation at it, so
                // the start that follows animates the icon actually on screen.
                resetSoundIcon(imageView);
                soundAnimation.start();
            }

            @Override
            public void onStop() {
                // Stop and complete both halt the animation and then restore a fresh, still icon.
                soundAnimation.stop();
                resetSoundIcon(imageView);
            }

            @Override
            public void onComplete() {
                soundAnimation.stop();
                resetSoundIcon(imageView);
            }
        });
    }

    /**
     * Clears any view animation, then loads a new copy of ar_sound_play_animation, shows it and
     * leaves it stopped in looping mode, so the next start loops until a stop.
     */
    public void resetSoundIcon(ImageView imageView) {
        imageView.clearAnimation();
        soundAnimation = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.ar_sound_play_animation);
        imageView.setImageDrawable(soundAnimation);
        soundAnimation.stop();
        soundAnimation.setOneShot(false);
    }

    // 收藏
    private void onCollectClick(VoiceContBean item, BaseViewHolder helper, View view) {
        if (collectCallback != null) {
            // The position is the holder's current adapter position, which is
            // RecyclerView.NO_POSITION (-1) while the row is being removed.
            collectCallback.onCollect(item, helper.getAdapterPosition());
        }
    }

    // 分享
    private void onShareMenuClick(LinearLayout layoutShare, BaseViewHolder helper, View view) {
        // Opening the panel also needs RECORD_AUDIO; without it, the same toggle runs from the
        // grant callback.
        if (PermissionsUtil.hasPermission(mContext, AUDIO_PERMISSIONS)) {
            // When hidden, the panel fades in and the share icon becomes ic_menu_share; otherwise
            // the panel hides at once and the icon returns to ic_menu_share_nor.
            if (layoutShare.getVisibility() == View.GONE) {
                fadeIn(layoutShare);
                layoutShare.setVisibility(View.VISIBLE);
                helper.setImageResource(R.id.iv_menu_share, R.mipmap.ic_menu_share);
            } else {
                layoutShare.setVisibility(View.GONE);
                helper.setImageResource(R.id.iv_menu_share, R.mipmap.ic_menu_share_nor);
            }
        } else {
            PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                    ToastUtils.show(mContext, "请允许权限，否则无法正常使用!~");
                }

                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    if (layoutShare.getVisibility() == View.GONE) {
                        fadeIn(layoutShare);
                        layoutShare.setVisibility(View.VISIBLE);
                        helper.setImageResource(R.id.iv_menu_share, R.mipmap.ic_menu_share);
                    } else {
                        layoutShare.setVisibility(View.GONE);
                        helper.setImageResource(R.id.iv_menu_share, R.mipmap.ic_menu_share_nor);
                    }
                }
            }, AUDIO_PERMISSIONS, false, null);
        }
    }

    // Fade in animation
    public final void fadeIn(final LinearLayout view) {
        // Opacity goes from 0 to 1 over 500 ms, and callers make the view VISIBLE right after
        // starting it.
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(500);  // Animation duration in milliseconds

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Animation has started
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The panel is enabled once it is fully opaque.
                view.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Animation has repeated
            }
        });
        view.startAnimation(anim);
    }

    // QQ 分享
    private void onQqShareClick(VoiceContBean item, View view) {
        // The tips_flag preference decides whether the tips dialog comes first; this adapter only
        // reads that flag.
        if (SharedPrefs.getBoolean("tips_flag", false)) {
            // Remote clips go through shareFileOrOpen with flag 1 and need storage plus audio
            // permissions. Local clips are shared straight from their path and need only
            // RECORD_AUDIO.
            if (item.getState() == 0) {
                if (PermissionsUtil.hasPermission(mContext, STORAGE_AUDIO_PERMISSIONS)) {
                    shareFileOrOpen(AppConstants.getRecordDirectory(mContext), item.getUrl(), 1);
                } else {
                    PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                            ToastUtils.show(mContext, "请允许权限，否则无法正常使用!~");
                        }

                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            shareFileOrOpen(AppConstants.getRecordDirectory(mContext), item.getUrl(), 1);
                        }
                    }, STORAGE_AUDIO_PERMISSIONS, false, null);
                }
            } else {
                if (PermissionsUtil.hasPermission(mContext, AUDIO_PERMISSIONS)) {
                    AudioPlaybackUtil.shareAudioToQQ(mContext, item.getPath());
                } else {
                    PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                            ToastUtils.show(mContext, "请允许权限，否则无法正常使用!~");
                        }

                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            AudioPlaybackUtil.shareAudioToQQ(mContext, item.getPath());
                        }
                    }, AUDIO_PERMISSIONS, false, null);
                }
            }
        } else {
            // While the flag is false, sharing waits for the dialog's button, which calls
            // confirmQqShare.
            TipsDialog dialog = TipsDialog.newInstance(true);
            dialog.setMargin(30)
                    .setOutCancel(false)
                    .show(fragmentManager);
            dialog.setHandleBtnListener(() -> confirmQqShare(dialog, item));
        }
    }

    /**
     * Dismisses the tips dialog, then runs the same branches as the flag-true path of
     * onQqShareClick, with flag 1.
     */
    private void confirmQqShare(TipsDialog dialog, VoiceContBean item) {
        dialog.dismiss();
        if (item.getState() == 0) {
            if (PermissionsUtil.hasPermission(mContext, STORAGE_AUDIO_PERMISSIONS)) {
                shareFileOrOpen(AppConstants.getRecordDirectory(mContext), item.getUrl(), 1);
            } else {
                PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                    @Override
                    public void permissionDenied(@NonNull String[] permissions) {
                        ToastUtils.show(mContext, "请允许权限，否则无法正常使用!~");
                    }

                    @Override
                    public void permissionGranted(@NonNull String[] permissions) {
                        shareFileOrOpen(AppConstants.getRecordDirectory(mContext), item.getUrl(), 1);
                    }
                }, STORAGE_AUDIO_PERMISSIONS, false, null);
            }
        } else {
            if (PermissionsUtil.hasPermission(mContext, AUDIO_PERMISSIONS)) {
                AudioPlaybackUtil.shareAudioToQQ(mContext, item.getPath());
            } else {
                PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                    @Override
                    public void permissionDenied(@NonNull String[] permissions) {
                        ToastUtils.show(mContext, "请允许权限，否则无法正常使用!~");
                    }

                    @Override
                    public void permissionGranted(@NonNull String[] permissions) {
                        AudioPlaybackUtil.shareAudioToQQ(mContext, item.getPath());
                    }
                }, AUDIO_PERMISSIONS, false, null);
            }

        }
    }

    // 微信分享
    private void onWechatShareClick(VoiceContBean item, View view) {
        // Follows the same flow as onQqShareClick, but with flag 2 for remote clips and
        // shareAudioToWeChat for local ones.
        if (SharedPrefs.getBoolean("tips_flag", false)) {
            if (item.getState() == 0) {
                if (PermissionsUtil.hasPermission(mContext, STORAGE_AUDIO_PERMISSIONS)) {
                    shareFileOrOpen(AppConstants.getRecordDirectory(mContext), item.getUrl(), 2);
                } else {
                    PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                            ToastUtils.show(mContext, "请允许权限，否则无法正常使用!~");
                        }

                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            shareFileOrOpen(AppConstants.getRecordDirectory(mContext), item.getUrl(), 2);
                        }
                    }, STORAGE_AUDIO_PERMISSIONS, false, null);
                }
            } else {
                if (PermissionsUtil.hasPermission(mContext, AUDIO_PERMISSIONS)) {
                    AudioPlaybackUtil.shareAudioToWeChat(mContext, item.getPath());
                } else {
                    PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                            ToastUtils.show(mContext, "请允许权限，否则无法正常使用!~");
                        }

                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            AudioPlaybackUtil.shareAudioToWeChat(mContext, item.getPath());
                        }
                    }, AUDIO_PERMISSIONS, false, null);
                }
            }
        } else {
            TipsDialog dialog = TipsDialog.newInstance(true);
            dialog.setMargin(30)
                    .setOutCancel(false)
                    .show(fragmentManager);
            dialog.setHandleBtnListener(() -> confirmWechatShare(dialog, item));
        }
    }

    /**
     * Counterpart of confirmQqShare that shares with flag 2 and shareAudioToWeChat.
     */
    private void confirmWechatShare(TipsDialog dialog, VoiceContBean item) {
        dialog.dismiss();
        if (item.getState() == 0) {
            if (PermissionsUtil.hasPermission(mContext, STORAGE_AUDIO_PERMISSIONS)) {
                shareFileOrOpen(AppConstants.getRecordDirectory(mContext), item.getUrl(), 2);
            } else {
                PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                    @Override
                    public void permissionDenied(@NonNull String[] permissions) {
                        ToastUtils.show(mContext, "请允许权限，否则无法正常使用!~");
                    }

                    @Override
                    public void permissionGranted(@NonNull String[] permissions) {
                        shareFileOrOpen(AppConstants.getRecordDirectory(mContext), item.getUrl(), 2);
                    }
                }, STORAGE_AUDIO_PERMISSIONS, false, null);
            }
        } else {
            if (PermissionsUtil.hasPermission(mContext, AUDIO_PERMISSIONS)) {
                AudioPlaybackUtil.shareAudioToWeChat(mContext, item.getPath());
            } else {
                PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                    @Override
                    public void permissionDenied(@NonNull String[] permissions) {
                        ToastUtils.show(mContext, "请允许权限，否则无法正常使用!~");
                    }

                    @Override
                    public void permissionGranted(@NonNull String[] permissions) {
                        AudioPlaybackUtil.shareAudioToWeChat(mContext, item.getPath());
                    }
                }, AUDIO_PERMISSIONS, false, null);
            }
        }
    }

    /**
     * Has the same effect as assigning collectCallback directly.
     */
    public void setCollectCallback(VoiceListAdapter.CollectCallback callback) {
        this.collectCallback = callback;
    }

    // 分享文件，本地不存在时先下载
    public final void shareFileOrOpen(String localPath, String url, int flag) {
        // localPath and fileName are joined without a separator for the existence check, so that
        // check expects localPath to end with one.
        String fileName = FileUtils.getFileName(url);
        File file = new File(localPath + fileName);
        // A missing file is fetched on a new thread, because Android forbids network I/O on the
        // main thread; the share is then started from downloadFile.
        if (!file.exists()) {
            new Thread(() -> downloadFile(url, localPath, fileName, flag, file)).start();
        } else {
            // flag 1 selects shareAudioToQQ, and any other value selects shareAudioToWeChat.
            if (flag == 1) {
                AudioPlaybackUtil.shareAudioToQQ(mContext, file.getAbsolutePath());
            } else {
                AudioPlaybackUtil.shareAudioToWeChat(mContext, file.getAbsolutePath());
            }
        }
    }

    // 下载文件
    private void downloadFile(String url, String localPath, String fileName, int flag, File file) {
        // Bound to the main looper so that dialog, toast and share calls leave this background
        // thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        try {
            // The dialog, its dismissals and the share are handed to the main thread, in order.
            mainHandler.post(() -> {
                if (progressDialog == null) {
                    progressDialog = ProgressDialog.newInstance("加载中...");
                }
                progressDialog.setMargin(100).show(fragmentManager);
            });
            URL remoteUrl = new URL(url);
            URLConnection uc = remoteUrl.openConnection();
            uc.connect();
            InputStream stream = uc.getInputStream();
            // An unknown length (-1) or an empty body counts as a failure: the exception reaches
            // the catch, which deletes the target file and posts a failure toast.
            if (uc.getContentLength() <= 0) {
                throw new RuntimeException("无法获知文件大小 ");
            }
            if (stream == null) {
                throw new RuntimeException("stream is null");
            }
            // The copy moves 1024-byte chunks until read returns -1, into a file named after the
            // url.
            FileOutputStream op = new FileOutputStream(localPath + "/" + fileName);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = stream.read(buffer)) != -1) {
                op.write(buffer, 0, len);
            }
            stream.close();
            op.close();
            // Posted only after both streams are closed, so the share receives the complete file.
            mainHandler.post(() -> {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (flag == 1) {
                    AudioPlaybackUtil.shareAudioToQQ(mContext, file.getAbsolutePath());
                } else {
                    AudioPlaybackUtil.shareAudioToWeChat(mContext, file.getAbsolutePath());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // A partial file would be taken for the whole clip by the next share.
            new File(localPath + "/" + fileName).delete();
            mainHandler.post(() -> ToastUtils.show(mContext, "下载失败"));
        } finally {
            // Posted on every outcome, after the success or failure post, so the progress dialog
            // is closed even when the download fails.
            mainHandler.post(() -> {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Callback type that takes an item and its adapter position.
     */
    public interface OnItemActionListener {
        void onAction(VoiceContBean bean, int position);
    }
}
