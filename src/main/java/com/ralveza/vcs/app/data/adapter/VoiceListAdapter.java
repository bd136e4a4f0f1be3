/*
 * List adapter for voice clips in which each row shows the clip text plus collect, share and play
 * controls. Collect taps go to an optional CollectCallback. Play and preview taps check the
 * RECORD_AUDIO permission and then hand the clip URL to the AudioPlayerManager singleton, whose
 * listener switches the play/pause icon and the looping horn animation. A share goes through these
 * steps in order: permission check, ShareDialog, SetDelayedDialog (which stores the chosen delay),
 * storage permission check, then downloadOrOpen, which either shares a cached file or downloads it
 * on a worker thread and shares from the main thread. The fragmentManager, the reused
 * progressDialog and currentAnimation are shared by every row.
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

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.welsalia.frame.bean.VoiceContBean;
import com.welsalia.frame.rxbase.utils.LogUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.dfqin.grantor.PermissionsUtil;
import com.github.dfqin.grantor.PermissionListener;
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

public class VoiceListAdapter extends BaseQuickAdapter<VoiceContBean, BaseViewHolder> {

    /**
     * Hosts every dialog this adapter shows, so it must be non-null before any share flow starts.
     */
    public FragmentManager fragmentManager;
    /**
     * One field for all rows. The playback listeners read it when they fire, not when play was
     * requested, so it points at whichever horn drawable playAudio or resetAnimation set last.
     */
    public AnimationDrawable currentAnimation = null;
    /**
     * While this is null, collect taps do nothing.
     */
    public CollectCallback collectCallback;
    // 存储需要动态权限的集合
    public final static String[] RECORD_AUDIO_PERMISSIONS = {
        Manifest.permission.RECORD_AUDIO
    };
    /**
     * Checked only before a share download. RECORD_AUDIO is requested together with the two
     * storage permissions.
     */
    public final static String[] STORAGE_AUDIO_PERMISSIONS = {
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.RECORD_AUDIO
    };

    public VoiceListAdapter(FragmentManager fragmentManager) {
        super(R.layout.item_voice_listview);
        this.fragmentManager = fragmentManager;
    }

    /**
     * Created on the first download and reused for later ones.
     */
    public ProgressDialog progressDialog = null;

    @Override
    public void convert(BaseViewHolder helper, VoiceContBean item) {
        // Listeners are rebound on every bind because recycled rows must drop the item captured by
        // their previous binding.
        helper.setText(R.id.tv_show_msg, item.getContent());
        bindActions(helper, item);
    }

    /**
     * shareType picks the target app: 1 opens with QQ, any other value with WeChat. A file already on disk
     * is opened at once and never downloaded again.
     */
    public final void downloadOrOpen(String localOutPath, String url, int shareType) {
        // The cache check depends only on this file name, so two URLs that yield the same name
        // resolve to the same local file.
        final String fileName = FileUtils.getFileName(url);
        File file = new File(localOutPath + fileName);
        if (!file.exists()) {
            // Network and disk I/O run on a new thread for each missing file. Every UI step of the
            // download is posted back from there.
            new Thread(() -> downloadFile(url, localOutPath, fileName, shareType, file)).start();
        } else {
            if (shareType == 1)
                AudioPlaybackUtil.shareAudioToQQ(mContext, file.getAbsolutePath());
            else
                AudioPlaybackUtil.shareAudioToWeChat(mContext, file.getAbsolutePath());
        }
    }

    /**
     * Runs on the worker thread started by downloadOrOpen; the dialog and the share are handed to
     * the main thread. A failure deletes the partial file and is shown as a toast, and the
     * progress dialog is dismissed in every case.
     */
    private void downloadFile(String url, String localOutPath, String fileName, int shareType, File file) {
        // All dialog, toast and share calls below are posted through this handler because
        // downloadFile runs off the main thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        try {
            // The show is queued rather than run directly. Posts from one thread run in order, so
            // it always comes before the dismiss queued later in the finally block.
            mainHandler.post(() -> {
                if (progressDialog == null) {
                    progressDialog = ProgressDialog.newInstance("加载中...");
                }
                progressDialog.setMargin(100).show(fragmentManager);
            });
            // Used only to log how many milliseconds the transfer took.
            long startTime = System.currentTimeMillis();
            LogUtil.i("DOWNLOAD", "startTime=" + startTime);

            // 文件路径
            String filePath = localOutPath + "/" + fileName;

            URL mUrl = new URL(url);
            // 构造URL
            // 创建连接
            URLConnection conn = mUrl.openConnection();
            conn.connect();
            // 获取文件大小
            long fileSize = conn.getContentLength();

            // 输入流
            InputStream is = conn.getInputStream();
            // Both checks run after the stream is opened. Throwing here sends control to the
            // catch, which deletes the target and shows the failure toast.
            if (fileSize <= 0) {
                throw new RuntimeException("无法获知文件大小 ");
            }
            if (is == null) {
                throw new RuntimeException("stream is null");
            }

            // 输出文件
            FileOutputStream fos = new FileOutputStream(filePath);

            // 缓存区
            byte[] buffer = new byte[1024];
            int len;

            // Copies in chunks until read returns -1. A 2500-byte body is written as 1024, 1024
            // and 452 bytes.
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }

            LogUtil.i("DOWNLOAD", "download success");
            LogUtil.i("DOWNLOAD", "totalTime=" + (System.currentTimeMillis() - startTime));

            is.close();
            fos.close();

            // On success the dialog is dismissed before the share starts. The finally block then
            // queues one more dismiss.
            mainHandler.post(() -> {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (shareType == 1)
                    AudioPlaybackUtil.shareAudioToQQ(mContext, file.getAbsolutePath());
                else
                    AudioPlaybackUtil.shareAudioToWeChat(mContext, file.getAbsolutePath());
            });
        } catch (Exception e) {
            e.printStackTrace();
            // A partial file would be taken for the whole clip by the next share.
            new File(localOutPath + "/" + fileName).delete();
            // Posted because a toast has to be shown from the main thread.
            mainHandler.post(() -> ToastUtils.show(mContext, "下载失败"));
        } finally {
            // Runs on both success and failure, so the progress dialog never stays up after the
            // thread ends.
            mainHandler.post(() -> {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            });
        }
    }


    /**
     * Chooses the collect icon from the item's flag and wires the four row controls, each listener
     * capturing this item and holder.
     */
    public final void bindActions(BaseViewHolder helper, VoiceContBean item) {
        LinearLayout layoutShare = helper.getView(R.id.layout_share);
        final ImageView ivSoundHorn = helper.getView(R.id.iv_sound_horn);
        final ImageView ivMenuPlay = helper.getView(R.id.iv_menu_play);

        // A tap does not change this icon here. It only changes when the row is bound again.
        if (item.isCollectFlag()) {
            helper.setImageResource(R.id.iv_menu_collect, R.mipmap.ic_menu_collect);
        } else {
            helper.setImageResource(R.id.iv_menu_collect, R.mipmap.ic_menu_collect_nor);
        }

        helper.getView(R.id.iv_menu_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (collectCallback != null) {
                    // The position is read at tap time, so it follows moves since binding.
                    // RecyclerView reports -1 for a row that is being removed.
                    collectCallback.onCollect(item, helper.getAdapterPosition());
                }
            }
        });

        helper.getView(R.id.iv_menu_share).setOnClickListener(v -> {
            requestShare(item, v);
        });
        // 播放语音
        helper.getView(R.id.iv_menu_play).setOnClickListener(v -> {
            requestPlay(ivMenuPlay, ivSoundHorn, item, v);
        });
        // 试听语音
        helper.getView(R.id.layout_play_record).setOnClickListener(v -> {
            requestPlayRecord(ivMenuPlay, ivSoundHorn, item, v);
        });
    }

    /**
     * When RECORD_AUDIO is already granted, the share dialog opens at once. Otherwise it opens
     * only from the grant callback, and a denial shows a toast instead.
     */
    private void requestShare(VoiceContBean item, View view) {
        if (PermissionsUtil.hasPermission(mContext, RECORD_AUDIO_PERMISSIONS)) {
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
            }, RECORD_AUDIO_PERMISSIONS, false, null);
        }
    }

    /**
     * Same permission pattern as requestShare, but the granted path starts playback of the item
     * URL.
     */
    private void requestPlay(ImageView ivMenuPlay, ImageView ivSoundHorn, VoiceContBean item, View view) {
        if (PermissionsUtil.hasPermission(mContext, RECORD_AUDIO_PERMISSIONS)) {
            playAudio(ivMenuPlay, ivSoundHorn, item.getUrl());
        } else {
            PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                @Override
                public void permissionDenied(@NonNull String[] permission) {
                    ToastUtils.show(mContext, "请允许权限，否则无法正常使用!~");
                }

                @Override
                public void permissionGranted(@NonNull String[] permission) {
                    playAudio(ivMenuPlay, ivSoundHorn, item.getUrl());
                }
            }, RECORD_AUDIO_PERMISSIONS, false, null);
        }
    }

    /**
     * Behaves exactly like requestPlay.
     */
    private void requestPlayRecord(ImageView ivMenuPlay, ImageView ivSoundHorn, VoiceContBean item, View view) {
        if (PermissionsUtil.hasPermission(mContext, RECORD_AUDIO_PERMISSIONS)) {
            playAudio(ivMenuPlay, ivSoundHorn, item.getUrl());
        } else {
            PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                @Override
                public void permissionDenied(@NonNull String[] permission) {
                    ToastUtils.show(mContext, "请允许权限，否则无法正常使用!~");
                }

                @Override
                public void permissionGranted(@NonNull String[] permission) {
                    playAudio(ivMenuPlay, ivSoundHorn, item.getUrl());
                }
            }, RECORD_AUDIO_PERMISSIONS, false, null);
        }
    }

    /**
     * The horn view must hold an AnimationDrawable or the cast throws. Looping is set before play
     * so any later start repeats the frames.
     */
    public final void playAudio(final ImageView ivMenuPlay, final ImageView ivSoundHorn, String url) {
        // 获取 ImageView 中当前的 Drawable 动画
        currentAnimation = (AnimationDrawable) ivSoundHorn.getDrawable();
        currentAnimation.setOneShot(false); // 设置为循环播放
        AudioPlayerManager.getInstance().play(url, new AudioPlayerManager.PlaybackListener() {
            @Override
            public void onStart() {
                // Swaps in a fresh animation before starting it, so every playback begins at the
                // first frame.
                ivMenuPlay.setImageResource(R.mipmap.icon_voice_pause);
                resetAnimation(ivSoundHorn); // 重置动画状态
                if (currentAnimation != null) {
                    currentAnimation.start(); // 开始播放动画
                }
            }

            @Override
            public void onStop() {
                // onStop and onComplete do the same thing: play icon, stop, reset to the first
                // frame.
                ivMenuPlay.setImageResource(R.mipmap.icon_voice_play);
                if (currentAnimation != null) {
                    currentAnimation.stop(); // 停止动画
                }
                resetAnimation(ivSoundHorn); // 停止播放后重置动画状态
            }

            @Override
            public void onComplete() {
                ivMenuPlay.setImageResource(R.mipmap.icon_voice_play);
                if (currentAnimation != null) {
                    currentAnimation.stop(); // 停止动画
                }
                resetAnimation(ivSoundHorn); // 停止播放后重置动画状态
            }
        });
    }

    /**
     * Installs a fresh drawable instead of rewinding the old one, then points currentAnimation at
     * it stopped and looping, so the next start runs from the first frame.
     */
    public void resetAnimation(ImageView ivSoundHorn) {
        ivSoundHorn.clearAnimation(); // 清除之前的动画
        ivSoundHorn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ar_sound_play_animation)); // 设置为初始动画
        currentAnimation = (AnimationDrawable) ivSoundHorn.getDrawable();
        currentAnimation.stop();
        currentAnimation.setOneShot(false);
    }

    public void setCollectCallback(CollectCallback collectCallback) {
        this.collectCallback = collectCallback;
    }

    /**
     * Receives the tapped item and its adapter position at tap time.
     */
    public interface CollectCallback {
        void onCollect(VoiceContBean bean, int position);
    }

    /**
     * shareType carries the chosen target into downloadOrOpen: 1 for QQ and 2 for WeChat. Any other value
     * is ignored when a time is picked.
     */
    public final void showDelayDialog(VoiceContBean item, int shareType) {
        SetDelayedDialog setDelayedDialog = SetDelayedDialog.newInstance();
        setDelayedDialog.setOutCancel(false)
            .setShowBottom(true)
            .show(fragmentManager, SetDelayedDialog.class.getName());

        // The chosen time, in seconds, is saved as milliseconds before any download starts; 1000L
        // keeps the multiplication in long, so 5 is stored as 5000.
        setDelayedDialog.setItemSetTimeListener(time -> {
            SharedPrefs.put("delayed_time", time * 1000L);
            // The two branches differ only in the shareType they pass on. Both need the storage
            // permissions before downloading into the record directory.
            if (shareType == 1) {
                if (PermissionsUtil.hasPermission(mContext, STORAGE_AUDIO_PERMISSIONS)) {
                    downloadOrOpen(AppConstants.getRecordDirectory(mContext), item.getUrl(), shareType);
                } else {
                    PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                        @Override
                        public void permissionDenied(@NonNull String[] permission) {
                            ToastUtils.show(mContext, "请允许权限，否则无法正常使用!~");
                        }

                        @Override
                        public void permissionGranted(@NonNull String[] permission) {
                            downloadOrOpen(AppConstants.getRecordDirectory(mContext), item.getUrl(), shareType);
                        }
                    }, STORAGE_AUDIO_PERMISSIONS, false, null);
                }
            } else if (shareType == 2) {
                if (PermissionsUtil.hasPermission(mContext, STORAGE_AUDIO_PERMISSIONS)) {
                    downloadOrOpen(AppConstants.getRecordDirectory(mContext), item.getUrl(), shareType);
                } else {
                    PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                        @Override
                        public void permissionDenied(@NonNull String[] permission) {
                            ToastUtils.show(mContext, "请允许权限，否则无法正常使用!~");
                        }

                        @Override
                        public void permissionGranted(@NonNull String[] permission) {
                            downloadOrOpen(AppConstants.getRecordDirectory(mContext), item.getUrl(), shareType);
                        }
                    }, STORAGE_AUDIO_PERMISSIONS, false, null);
                }
            }
        });
    }

    /**
     * Each target tap opens the delay dialog with that target's shareType and then closes this
     * dialog. Taps on other views do nothing.
     */
    public final void showShareDialog(VoiceContBean item) {
        final ShareDialog shareDialog = ShareDialog.newInstance();
        shareDialog.setOutCancel(false).setShowBottom(true).show(fragmentManager, ShareDialog.class.getName());
        shareDialog.setClickListener(view -> {
            switch (view.getId()) {
                case R.id.tv_share_qq: // QQ
                    showDelayDialog(item, 1);
                    shareDialog.dismiss();
                    break;
                case R.id.tv_share_wechat://微信
                    showDelayDialog(item, 2);
                    shareDialog.dismiss();
                    break;
            }
        });
    }

    /**
     * The layout fades in over 500 ms and is enabled only when the fade ends, so a layout disabled
     * before the call stays untappable during the fade.
     */
    public final void fadeInView(final LinearLayout layout) {
        // 创建透明度动画
        Animation animation = new AlphaAnimation(0.0f, 1.0f); // 从完全透明到完全不透明
        animation.setDuration(500); // 设置动画持续时间（毫秒）

        // 添加动画监听器
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // 动画开始时不需要额外操作
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                layout.setEnabled(true); // 动画结束后设为可用
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // 可以根据需要处理重复事件
            }
        });

        // 启动动画
        layout.startAnimation(animation);
    }

}
