/*
 * Renders each VoiceContBean row as a card: its content text, a collect icon that follows the
 * item's flag, a share panel with QQ and WeChat buttons, and a speaker icon that animates while
 * the item's audio plays. Each tap is first checked against runtime permissions through
 * PermissionsUtil, and a toast is shown if they are denied. Collect taps go out through
 * AudioCollectCallBack. Share taps download the item's audio once into the extraction directory
 * and hand the file path to AudioPlaybackUtil. Play taps go to the AudioPlayerManager singleton,
 * whose callbacks drive the shared animationDrawable field. A single progressDialog is reused
 * across downloads.
 */
package com.ralveza.vcs.app.adapter;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import com.welsalia.frame.bean.VoiceContBean;
import com.welsalia.frame.rxbase.utils.LogUtil;
import app.support.SharedPrefs;
import app.support.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.ralveza.vcs.app.R;
import com.ralveza.vcs.app.dialog.ProgressDialog;
import com.ralveza.vcs.app.dialog.TipsDialog;
import com.ralveza.vcs.app.util.AudioPlayerManager;
import com.ralveza.vcs.app.util.AppConstants;
import com.ralveza.vcs.app.util.FileUtils;
import com.ralveza.vcs.app.util.AudioPlaybackUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class VoiceListAdapter extends BaseQuickAdapter<VoiceContBean, BaseViewHolder> {

    /**
     * One field shared by every row. playRecord and resetDrawable overwrite it, and the playback
     * callbacks read it at call time, so they act on whichever drawable was stored last.
     */
    AnimationDrawable animationDrawable = null;
    private AudioCollectCallBack callBack;
    /**
     * Created lazily by the first download and reused by later ones, so only one instance is built
     * per adapter.
     */
    ProgressDialog progressDialog = null;
    private FragmentManager fragmentManager;
    /**
     * Checked before toggling the share panel and before playback.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.RECORD_AUDIO};
    /**
     * Checked before the QQ and WeChat downloads, which write into the extraction directory.
     */
    static final String[] STORAGE_AUDIO_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO};

    /**
     * The manager is kept to show TipsDialog and ProgressDialog from inside row listeners.
     */
    public VoiceListAdapter(FragmentManager fragmentManager) {
        super(R.layout.item_voice_listview);
        this.fragmentManager=fragmentManager;
    }

    @Override
    protected void convert(BaseViewHolder helper, VoiceContBean item) {
        helper.setText(R.id.tv_show_msg, item.getContent());
        // Listeners are set again on every bind, so a recycled view always acts on the item it
        // currently shows, not on the one it showed before.
        initEvent(helper, item);

    }

    private void initEvent(BaseViewHolder helper, VoiceContBean item) {
        LinearLayout layout_share = helper.getView(R.id.layout_share);
        ImageView iv_sound_horn = helper.getView(R.id.iv_sound_horn);
        // The adapter only displays the flag. Changing it is left to the collect callback's
        // receiver, which must rebind the row for the icon to change.
        if (item.isCollectFlag()) {
            helper.setImageResource(R.id.iv_menu_collect, R.mipmap.ic_menu_collect);
        } else {
            helper.setImageResource(R.id.iv_menu_collect, R.mipmap.ic_menu_collect_nor);
        }
        helper.getView(R.id.iv_menu_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBack != null) {
                    // The position is read when the tap happens rather than at bind time, so it
                    // stays correct after rows are inserted or removed above this one.
                    callBack.collectCallBack(item, helper.getAdapterPosition());
                }
            }
        });
        helper.getView(R.id.iv_menu_share).setOnClickListener(view -> {
            if (PermissionsUtil.hasPermission(mContext, PERMISSIONS)) {
                // Toggle: a hidden panel fades in and the share icon switches to its active image.
                // A visible panel is hidden at once, with no animation, and the icon reverts.
                if (layout_share.getVisibility() == View.GONE) {
                    startAnimation(layout_share);
                    layout_share.setVisibility(View.VISIBLE);
                    helper.setImageResource(R.id.iv_menu_share, R.mipmap.ic_menu_share);
                } else {
                    layout_share.setVisibility(View.GONE);
                    helper.setImageResource(R.id.iv_menu_share, R.mipmap.ic_menu_share_nor);
                }
            } else {
                // When the permission is granted, the callback runs the same toggle as the branch
                // above, so the tap that triggered the request still takes effect.
                PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                    @Override
                    public void permissionGranted(String[] permissions) {
                        if (layout_share.getVisibility() == View.GONE) {
                            startAnimation(layout_share);
                            layout_share.setVisibility(View.VISIBLE);
                            helper.setImageResource(R.id.iv_menu_share, R.mipmap.ic_menu_share);
                        } else {
                            layout_share.setVisibility(View.GONE);
                            helper.setImageResource(R.id.iv_menu_share, R.mipmap.ic_menu_share_nor);
                        }
                    }

                    @Override
                    public void permissionDenied(String[] permissions) {
                        ToastUtils.show(mContext, "请允许权限，否则无法正常使用!~");
                    }
                }, PERMISSIONS, false, null);
            }
        });
        helper.getView(R.id.tv_share_qq).setOnClickListener(view -> {
            // The flag is read again on every tap with a default of false. Until some other code
            // stores true, every QQ share goes through TipsDialog first.
            boolean boolean_tips = SharedPrefs.getBoolean("tips_flag", false);

            if (boolean_tips) {
                if (PermissionsUtil.hasPermission(mContext, STORAGE_AUDIO_PERMISSIONS)) {
                    // shareType 1 selects QQ in downLoadFile. Any other value selects WeChat.
                    downLoadFile(AppConstants.getAudioExtractStorageDirectory(mContext), item.getUrl(), 1);
                } else {
                    PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                        @Override
                        public void permissionGranted(String[] permissions) {
                            downLoadFile(AppConstants.getAudioExtractStorageDirectory(mContext), item.getUrl(), 1);
                        }

                        @Override
                        public void permissionDenied(String[] permissions) {
                            ToastUtils.show(mContext, "请允许权限，否则无法正常使用!~");
                        }
                    }, STORAGE_AUDIO_PERMISSIONS, false, null);
                }
            } else {
                // The dialog cannot be closed by tapping outside it. Only its handle button leads
                // on to the permission check and the download.
                TipsDialog dialog = TipsDialog.newInstance(true);
                dialog.setMargin(30)
                        .setOutCancel(false)
                        .show(fragmentManager);
                dialog.setHandleBtnListener(() -> {
                    dialog.dismiss();
                    if (PermissionsUtil.hasPermission(mContext, STORAGE_AUDIO_PERMISSIONS)) {
                        downLoadFile(AppConstants.getAudioExtractStorageDirectory(mContext), item.getUrl(), 1);
                    } else {
                        PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                            @Override
                            public void permissionGranted(String[] permissions) {
                                downLoadFile(AppConstants.getAudioExtractStorageDirectory(mContext), item.getUrl(), 1);
                            }

                            @Override
                            public void permissionDenied(String[] permissions) {
                                ToastUtils.show(mContext, "请允许权限，否则无法正常使用!~");
                            }
                        }, STORAGE_AUDIO_PERMISSIONS, false, null);
                    }
                });

            }

        });
        helper.getView(R.id.tv_share_wechat).setOnClickListener(view -> {
            // Same flow as the QQ button, with shareType 2 passed to downLoadFile.
            boolean boolean_tips = SharedPrefs.getBoolean("tips_flag", false);

            if (boolean_tips) {
                if (PermissionsUtil.hasPermission(mContext, STORAGE_AUDIO_PERMISSIONS)) {
                    downLoadFile(AppConstants.getAudioExtractStorageDirectory(mContext), item.getUrl(), 2);
                } else {
                    PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                        @Override
                        public void permissionGranted(String[] permissions) {
                            downLoadFile(AppConstants.getAudioExtractStorageDirectory(mContext), item.getUrl(), 2);
                        }

                        @Override
                        public void permissionDenied(String[] permissions) {
                            ToastUtils.show(mContext, "请允许权限，否则无法正常使用!~");
                        }
                    }, STORAGE_AUDIO_PERMISSIONS, false, null);
                }
            } else {
                TipsDialog dialog = TipsDialog.newInstance(true);
                dialog.setMargin(30)
                        .setOutCancel(false)
                        .show(fragmentManager);
                dialog.setHandleBtnListener(() -> {
                    dialog.dismiss();
                    if (PermissionsUtil.hasPermission(mContext, STORAGE_AUDIO_PERMISSIONS)) {
                        downLoadFile(AppConstants.getAudioExtractStorageDirectory(mContext), item.getUrl(), 2);
                    } else {
                        PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                            @Override
                            public void permissionGranted(String[] permissions) {
                                downLoadFile(AppConstants.getAudioExtractStorageDirectory(mContext), item.getUrl(), 2);
                            }

                            @Override
                            public void permissionDenied(String[] permissions) {
                                ToastUtils.show(mContext, "请允许权限，否则无法正常使用!~");
                            }
                        }, STORAGE_AUDIO_PERMISSIONS, false, null);
                    }
                });
            }

        });
        helper.getView(R.id.layout_play_record).setOnClickListener(view -> {
            // Playback is gated only on RECORD_AUDIO, not on the storage permissions.
            if (PermissionsUtil.hasPermission(mContext, PERMISSIONS)) {
                playRecord(iv_sound_horn, item.getUrl());
            } else {
                PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                    @Override
                    public void permissionGranted(String[] permissions) {
                        playRecord(iv_sound_horn, item.getUrl());
                    }

                    @Override
                    public void permissionDenied(String[] permissions) {
                        ToastUtils.show(mContext, "请允许权限，否则无法正常使用!~");
                    }
                }, PERMISSIONS, false, null);
            }
        });

    }

    /**
     * The ImageView's drawable must be an AnimationDrawable, or the cast fails. Looping is
     * switched on so the icon animates for the whole clip rather than running once.
     */
    private void playRecord(ImageView iv_sound_horn, String url) {
        animationDrawable = (AnimationDrawable) iv_sound_horn.getDrawable();
        animationDrawable.setOneShot(false);
        AudioPlayerManager.getInstance().play(url, new AudioPlayerManager.PlaybackListener() {
            @Override
            public void onStart() {
                // resetDrawable replaces the field with a fresh, stopped drawable from the
                // resource. The start call below then animates that new instance, which is the one
                // now shown.
                resetDrawable(iv_sound_horn);
                if (animationDrawable != null) {
                    animationDrawable.start();
                }
            }

            @Override
            public void onStop() {
                // Stop and completion are handled the same way: the running animation is halted,
                // then the icon returns to its first frame.
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
                resetDrawable(iv_sound_horn);
            }

            @Override
            public void onComplete() {
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
                resetDrawable(iv_sound_horn);
            }
        });
    }

    /**
     * 停止动画并恢复到第一帧
     */
    protected void resetDrawable(ImageView view) {
        // A new drawable is loaded from the resource and stored in the shared field, so any later
        // start or stop acts on what the view shows now.
        view.clearAnimation();
        view.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ar_sound_play_animation));
        animationDrawable = (AnimationDrawable) view.getDrawable();
        animationDrawable.stop();
        animationDrawable.setOneShot(false);

    }

    private void startAnimation(LinearLayout layout_share) {
        // Fades from fully transparent to opaque over 500 ms. When the fade ends, the panel is
        // enabled again.
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                layout_share.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        layout_share.startAnimation(animation);
    }

    /**
     * If no callback is set, collect taps do nothing.
     */
    public void setCallBack(AudioCollectCallBack callBack) {
        this.callBack = callBack;
    }

    public interface AudioCollectCallBack {
        /**
         * Receives the tapped bean and its adapter position as read at tap time.
         */
        void collectCallBack(VoiceContBean audioListBean, int positon);
    }

    /**
     * The file name comes from the URL, so items that share a name share one cached file. If the
     * file already exists, it is shared at once with no download and no dialog.
     */
    private void downLoadFile(String filePath, String downloadUrl, int shareType) {
        String fileName = FileUtils.getFileName(downloadUrl);

        File file = new File(filePath + fileName);
        if (!file.exists()) {
            // Network I/O is done off the main thread. The dialog and share calls are handed to
            // the main thread.
            new Thread(() -> {
                // Built with the main looper, so each Runnable posted through it runs on the UI
                // thread even though this code runs on the worker thread.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                try {
                    // The dialog is posted before the connection opens, so it is queued before any
                    // network wait begins.
                    mainHandler.post(() -> {
                        if (progressDialog == null) {
                            progressDialog = ProgressDialog.newInstance("加载中...");
                        }
                        progressDialog.setMargin(100)
                                .show(fragmentManager);
                    });
                    long startTime = System.currentTimeMillis();
                    LogUtil.i("DOWNLOAD", "startTime=" + startTime);
                    URL url = new URL(downloadUrl);
                    URLConnection conn = url.openConnection();
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    // getContentLength returns -1 when the server sends no length, and that value
                    // is rejected by the check below.
                    int fileSize = conn.getContentLength();

                    // A missing or zero Content-Length is treated as failure. The catch below
                    // shows it, so nothing is shared and no file is written.
                    if (fileSize <= 0)
                        throw new RuntimeException("无法获知文件大小 ");
                    if (is == null)
                        throw new RuntimeException("stream is null");
                    // The file is created only after both checks pass. A failure after this point
                    // leaves a partial file, which the catch below deletes so that later taps
                    // download it again.
                    FileOutputStream out = new FileOutputStream(filePath + "/" + fileName);
                    // Copies 1024 bytes at a time. read returns -1 at end of stream, and only the
                    // first ch bytes of each chunk are written.
                    byte[] buf = new byte[1024];
                    int ch = -1;
                    while ((ch = is.read(buf)) != -1) {
                        out.write(buf, 0, ch);
                    }
                    LogUtil.i("DOWNLOAD", "download success");
                    LogUtil.i("DOWNLOAD", "totalTime=" + (System.currentTimeMillis() - startTime));
                    out.close();
                    is.close();
                    // Sharing is posted to the main thread only after the whole body has been
                    // written, so the receiving app gets a complete file.
                    mainHandler.post(() -> {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        if (shareType == 1) {
                            AudioPlaybackUtil.shareAudioToQQ(mContext, file.getAbsolutePath());
                        } else {
                            AudioPlaybackUtil.shareAudioToWeChat(mContext, file.getAbsolutePath());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    new File(filePath + "/" + fileName).delete();
                    mainHandler.post(() -> ToastUtils.show(mContext, "下载失败"));
                } finally {
                    // Runs after success and failure alike, so the dialog is closed in both cases.
                    // A null check keeps this safe if the first post has not yet created the
                    // dialog.
                    mainHandler.post(() -> {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    });
                }
            }).start();
        } else {
            // The cached-file path runs on the calling (main) thread and shares the file directly.
            if (shareType == 1) {
                AudioPlaybackUtil.shareAudioToQQ(mContext, file.getAbsolutePath());
            } else {
                AudioPlaybackUtil.shareAudioToWeChat(mContext, file.getAbsolutePath());
            }
        }

    }
}
