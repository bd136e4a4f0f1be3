/*
 * Binds VoiceContBean entries into list rows whose action icons depend on the entry's state, and
 * wires each row's clicks for toggling a share bar, renaming, deleting after confirmation,
 * collecting through an outside callback, sharing, and playing audio with an animated horn icon.
 * Each action checks its runtime permissions through PermissionsUtil first; when they are missing
 * it requests them and runs the same action from permissionGranted. Sharing a state-0 entry first
 * downloads its URL on a background thread into the audio extract directory, posting the progress
 * dialog and the share to the main thread. Other states share their local path directly. The
 * progressDialog and animationDrawable fields are shared by every row.
 */
package com.ralveza.vcs.app.adapter;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.welsalia.frame.bean.VoiceContBean;
import com.welsalia.frame.rxbase.utils.RxView;
import app.support.SharedPrefs;
import app.support.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.ralveza.vcs.app.R;
import com.ralveza.vcs.app.db.FileBeanHelper;
import com.ralveza.vcs.app.dialog.EditNameDialog;
import com.ralveza.vcs.app.dialog.ProgressDialog;
import com.ralveza.vcs.app.dialog.TipsDialog;
import com.ralveza.vcs.app.dialog.TwoBtnDialog;
import com.ralveza.vcs.app.util.AudioPlayerManager;
import com.ralveza.vcs.app.util.AppConstants;
import com.ralveza.vcs.app.util.FileUtils;
import com.ralveza.vcs.app.util.AudioPlaybackUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * List adapter bound to item_mine_menu_listview. It needs the FragmentManager passed in at
 * construction to show each dialog it opens.
 */
public class VMenuListAdapter extends BaseQuickAdapter<VoiceContBean, BaseViewHolder> {

    /**
     * Used to show the edit, delete-confirm, tips and progress dialogs, so every dialog click
     * depends on it.
     */
    private FragmentManager fragmentManager;
    /**
     * Optional receiver for collect clicks. While it is null the collect icon does nothing.
     */
    private VoiceListAdapter.AudioCollectCallBack callBack;

    public VMenuListAdapter(FragmentManager fragmentManager) {
        super(R.layout.item_mine_menu_listview);
        this.fragmentManager = fragmentManager;
    }

    /**
     * Called by BaseQuickAdapter for each bound row. State 0 shows the content text and any other
     * state shows the name. Icons shown per state: 0 gives collect and share, 1 gives delete, edit
     * and share, 2 gives delete and share. A state outside 0 to 2 leaves the icon visibility as
     * the recycled view last had it.
     */
    @Override
    protected void convert(BaseViewHolder helper, VoiceContBean item) {

        if (item.getState() == 0) {
            helper.setText(R.id.tv_show_msg, item.getContent());
        } else {
            helper.setText(R.id.tv_show_msg, item.getName());
        }

        ImageView iv_menu_collect = helper.getView(R.id.iv_menu_collect);
        ImageView iv_menu_deleted = helper.getView(R.id.iv_menu_deleted);
        ImageView iv_menu_edit = helper.getView(R.id.iv_menu_edit);
        ImageView iv_menu_share = helper.getView(R.id.iv_menu_share);

        if (item.getState() == 0) {
            iv_menu_collect.setVisibility(View.VISIBLE);
            iv_menu_share.setVisibility(View.VISIBLE);
            iv_menu_deleted.setVisibility(View.GONE);
            iv_menu_edit.setVisibility(View.GONE);
        } else if (item.getState() == 1) {
            iv_menu_deleted.setVisibility(View.VISIBLE);
            iv_menu_edit.setVisibility(View.VISIBLE);
            iv_menu_share.setVisibility(View.VISIBLE);
            iv_menu_collect.setVisibility(View.GONE);
        } else if (item.getState() == 2) {
            iv_menu_deleted.setVisibility(View.VISIBLE);
            iv_menu_share.setVisibility(View.VISIBLE);
            iv_menu_collect.setVisibility(View.GONE);
            iv_menu_edit.setVisibility(View.GONE);
        }
        // Listeners are reattached on every bind, so a recycled view's clicks act on the item it
        // now shows and not on the one it showed before.
        initEvent(helper, item);

    }

    /**
     * Attaches every click handler for one row. Each permission-gated action runs at once when the
     * permission is held, or after a grant; a denial only shows a toast.
     */
    private void initEvent(BaseViewHolder helper, VoiceContBean item) {
        LinearLayout layout_share = helper.getView(R.id.layout_share);
        // Toggles the share bar. Showing it fades it in and switches the icon to the selected
        // drawable, and hiding it restores the normal drawable. Only RECORD_AUDIO is required,
        // even just to open the bar.
        helper.getView(R.id.iv_menu_share).setOnClickListener(view -> {
            if (PermissionsUtil.hasPermission(mContext, PERMISSIONS)) {
                if (layout_share.getVisibility() == View.GONE) {
                    startAnimation(layout_share);
                    layout_share.setVisibility(View.VISIBLE);
                    helper.setImageResource(R.id.iv_menu_share, R.mipmap.ic_menu_share);
                } else {
                    layout_share.setVisibility(View.GONE);
                    helper.setImageResource(R.id.iv_menu_share, R.mipmap.ic_menu_share_nor);
                }
            } else {
                // After a grant, the same toggle runs as in the branch above.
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
                    public void permissionDenied(String[] permission) {
                        ToastUtils.show(mContext, "请允许权限，否则无法正常使用!~");
                    }
                }, PERMISSIONS, false, null);
            }
        });

        helper.getView(R.id.iv_menu_edit).setOnClickListener(view -> {
            // The edit dialog receives the row's item itself, and taps outside it do not close it.
            EditNameDialog.newInstance(item).setMargin(30).setOutCancel(false).show(fragmentManager);
        });

        helper.getView(R.id.iv_menu_deleted).setOnClickListener(view -> {
            // Deletion waits for the right-hand button of this confirmation dialog, and the left
            // button only closes it.
            TwoBtnDialog btnDialog = TwoBtnDialog.create("", "是否立即删除？", "取消", "删除");
            btnDialog.setMargin(30).setOutCancel(false).show(fragmentManager);
            btnDialog.setHandleBtnListener(new TwoBtnDialog.TwoBtnClickListener() {
                @Override
                public void onLeftClick() {
                    btnDialog.dismiss();
                }

                @Override
                public void onRightClick() {
                    // The delete goes through FileBeanHelper only. This adapter's data list is not
                    // changed here, so the row stays visible until the list is refreshed
                    // elsewhere.
                    FileBeanHelper.getInstance().deleteFileBean(item);
                    ToastUtils.show(mContext, "删除成功~");
                    btnDialog.dismiss();
                }
            });
        });

        // When the tips_flag preference is true, the share starts at once. Otherwise a TipsDialog
        // is shown and the same branch runs after its button. State-0 items have a remote URL:
        // they need the storage permissions plus RECORD_AUDIO and are downloaded with flag 1.
        // Other states share their local path with RECORD_AUDIO alone.
        helper.getView(R.id.tv_share_qq).setOnClickListener(view -> {
            boolean flag = SharedPrefs.getBoolean("tips_flag", false);
            if (flag) {
                if (item.getState() == 0) {
                    if (PermissionsUtil.hasPermission(mContext, STORAGE_AUDIO_PERMISSIONS)) {
                        downLoadFile(AppConstants.getAudioExtractStorageDirectory(mContext), item.getUrl(), 1);
                    } else {
                        PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                            @Override
                            public void permissionGranted(String[] permissions) {
                                downLoadFile(AppConstants.getAudioExtractStorageDirectory(mContext), item.getUrl(), 1);
                            }

                            @Override
                            public void permissionDenied(String[] permission) {
                                ToastUtils.show(mContext, "请允许权限，否则无法正常使用!~");
                            }
                        }, STORAGE_AUDIO_PERMISSIONS, false, null);
                    }
                } else {
                    if (PermissionsUtil.hasPermission(mContext, PERMISSIONS)) {
                        AudioPlaybackUtil.shareAudioToQQ(mContext, item.getPath());
                    } else {
                        PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                            @Override
                            public void permissionGranted(String[] permissions) {
                                AudioPlaybackUtil.shareAudioToQQ(mContext, item.getPath());
                            }

                            @Override
                            public void permissionDenied(String[] permission) {
                                ToastUtils.show(mContext, "请允许权限，否则无法正常使用!~");
                            }
                        }, PERMISSIONS, false, null);
                    }
                }
            } else {
                TipsDialog dialog = TipsDialog.newInstance(true);
                dialog.setMargin(30).setOutCancel(false).show(fragmentManager);
                // The tips dialog is closed before the share work starts, and the branch inside
                // repeats the one in the flag-true case.
                dialog.setHandleBtnListener(() -> {
                    dialog.dismiss();
                    if (item.getState() == 0) {
                        if (PermissionsUtil.hasPermission(mContext, STORAGE_AUDIO_PERMISSIONS)) {
                            downLoadFile(AppConstants.getAudioExtractStorageDirectory(mContext), item.getUrl(), 1);
                        } else {
                            PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                                @Override
                                public void permissionGranted(String[] permissions) {
                                    downLoadFile(AppConstants.getAudioExtractStorageDirectory(mContext), item.getUrl(), 1);
                                }

                                @Override
                                public void permissionDenied(String[] permission) {
                                    ToastUtils.show(mContext, "请允许权限，否则无法正常使用!~");
                                }
                            }, STORAGE_AUDIO_PERMISSIONS, false, null);
                        }
                    } else {
                        if (PermissionsUtil.hasPermission(mContext, PERMISSIONS)) {
                            AudioPlaybackUtil.shareAudioToQQ(mContext, item.getPath());
                        } else {
                            PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                                @Override
                                public void permissionGranted(String[] permissions) {
                                    AudioPlaybackUtil.shareAudioToQQ(mContext, item.getPath());
                                }

                                @Override
                                public void permissionDenied(String[] permission) {
                                    ToastUtils.show(mContext, "请允许权限，否则无法正常使用!~");
                                }
                            }, PERMISSIONS, false, null);
                        }
                    }
                });
            }
        });

        // Same flow as the tv_share_qq handler, but it passes flag 2, so downloads end in
        // shareAudioToWeChat, and local files go straight to it.
        helper.getView(R.id.tv_share_wechat).setOnClickListener(view -> {
            boolean flag = SharedPrefs.getBoolean("tips_flag", false);
            if (flag) {
                if (item.getState() == 0) {
                    if (PermissionsUtil.hasPermission(mContext, STORAGE_AUDIO_PERMISSIONS)) {
                        downLoadFile(AppConstants.getAudioExtractStorageDirectory(mContext), item.getUrl(), 2);
                    } else {
                        PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                            @Override
                            public void permissionGranted(String[] permissions) {
                                downLoadFile(AppConstants.getAudioExtractStorageDirectory(mContext), item.getUrl(), 2);
                            }

                            @Override
                            public void permissionDenied(String[] permission) {
                                ToastUtils.show(mContext, "请允许权限，否则无法正常使用!~");
                            }
                        }, STORAGE_AUDIO_PERMISSIONS, false, null);
                    }
                } else {
                    if (PermissionsUtil.hasPermission(mContext, PERMISSIONS)) {
                        AudioPlaybackUtil.shareAudioToWeChat(mContext, item.getPath());
                    } else {
                        PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                            @Override
                            public void permissionGranted(String[] permissions) {
                                AudioPlaybackUtil.shareAudioToWeChat(mContext, item.getPath());
                            }

                            @Override
                            public void permissionDenied(String[] permission) {
                                ToastUtils.show(mContext, "请允许权限，否则无法正常使用!~");
                            }
                        }, PERMISSIONS, false, null);
                    }
                }
            } else {
                TipsDialog dialog = TipsDialog.newInstance(true);
                dialog.setMargin(30).setOutCancel(false).show(fragmentManager);
                dialog.setHandleBtnListener(() -> {
                    dialog.dismiss();
                    if (item.getState() == 0) {
                        if (PermissionsUtil.hasPermission(mContext, STORAGE_AUDIO_PERMISSIONS)) {
                            downLoadFile(AppConstants.getAudioExtractStorageDirectory(mContext), item.getUrl(), 2);
                        } else {
                            PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                                @Override
                                public void permissionGranted(String[] permissions) {
                                    downLoadFile(AppConstants.getAudioExtractStorageDirectory(mContext), item.getUrl(), 2);
                                }

                                @Override
                                public void permissionDenied(String[] permission) {
                                    ToastUtils.show(mContext, "请允许权限，否则无法正常使用!~");
                                }
                            }, STORAGE_AUDIO_PERMISSIONS, false, null);
                        }
                    } else {
                        if (PermissionsUtil.hasPermission(mContext, PERMISSIONS)) {
                            AudioPlaybackUtil.shareAudioToWeChat(mContext, item.getPath());
                        } else {
                            PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                                @Override
                                public void permissionGranted(String[] permissions) {
                                    AudioPlaybackUtil.shareAudioToWeChat(mContext, item.getPath());
                                }

                                @Override
                                public void permissionDenied(String[] permission) {
                                    ToastUtils.show(mContext, "请允许权限，否则无法正常使用!~");
                                }
                            }, PERMISSIONS, false, null);
                        }
                    }
                });
            }
        });

        helper.getView(R.id.iv_menu_collect).setOnClickListener(view -> {
            if (callBack != null) {
                // The position is read at click time rather than at bind time, so it reflects any
                // moves made since the row was bound. It can be RecyclerView's NO_POSITION (-1)
                // while the row is being removed.
                callBack.collectCallBack(item, helper.getAdapterPosition());
            }
        });

        // Both the horn icon and the message text start playback, and the horn is passed along so
        // its animation can be driven.
        ImageView iv_sound_horn = helper.getView(R.id.iv_sound_horn);
        TextView tvShowMsg = helper.getView(R.id.tv_show_msg);

        // A single handler serves both views and dispatches on the clicked view's id.
        RxView.setOnClickListeners(v -> {
            switch (v.getId()) {
                case R.id.iv_sound_horn:
                case R.id.tv_show_msg://播放音频
                    if (PermissionsUtil.hasPermission(mContext, PERMISSIONS)) {
                        playAudio(iv_sound_horn, item);
                    } else {
                        PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                            @Override
                            public void permissionGranted(String[] permissions) {
                                playAudio(iv_sound_horn, item);
                            }

                            @Override
                            public void permissionDenied(String[] permission) {
                                ToastUtils.show(mContext, "请允许权限，否则无法正常使用!~");
                            }
                        }, PERMISSIONS, false, null);
                    }
                    break;
            }

        }, iv_sound_horn, tvShowMsg);
    }

    /**
     * Builds the target file from storageDirectory plus the name FileUtils derives from the URL.
     * When that file already exists, the share runs at once on the calling thread with no network
     * access. Flag 1 routes to shareAudioToQQ and any other value to shareAudioToWeChat.
     */
    private void downLoadFile(String storageDirectory, String fileUrl, int flag) {
        File file;
        String fileName;
        //获取文件名
        fileName = FileUtils.getFileName(fileUrl);
        file = new File(storageDirectory + fileName);
        if (!file.exists()) {  //文件尚未下载

            //从网络中获取该文件的输入流

            new Thread(() -> {
                // The dialog and the share are handed to the main thread.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                try {
                    // Showing a dialog is a fragment transaction, so it is posted to the main
                    // looper rather than run on this worker thread. The dialog is created on the
                    // first download and reused after that.
                    mainHandler.post(() -> {
                        if (progressDialog == null) {
                            progressDialog = ProgressDialog.newInstance("加载中...");
                        }
                        progressDialog.setMargin(100).show(fragmentManager);
                    });
                    long startTime = System.currentTimeMillis();
                    Log.i("DOWNLOAD", "startTime=" + startTime);
                    //向网络发起请求
                    URL url = new URL(fileUrl);
                    URLConnection conn = url.openConnection();
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    // getContentLength gives -1 when the server sends no length. That case and a
                    // zero length both abort before any file is opened, and the catch block
                    // reports the failure.
                    int fileSize = conn.getContentLength();
                    if (fileSize <= 0) {
                        throw new RuntimeException("无法获知文件大小 ");
                    }
                    if (is == null) {
                        throw new RuntimeException("stream is null");
                    }
                    //从流中读取数据，写到本地文件
                    FileOutputStream out = new FileOutputStream(storageDirectory + "/" + fileName);
                    // Copies the stream in 1024-byte chunks until read returns -1 at end of
                    // stream.
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }

                    Log.i("DOWNLOAD", "download success");

                    Log.i("DOWNLOAD", "totalTime=" + (System.currentTimeMillis() - startTime));
                    //完毕关闭所有的链接
                    is.close();
                    out.close();
                    // On success the dialog is dismissed and the share receives the file's
                    // absolute path on the main thread.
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
                    // Any failure lands here: bad URL, connection, size check or write. The
                    // cleanup and the toast follow.
                    e.printStackTrace();
                    // A partial file would be taken for the whole clip by the next share.
                    new File(storageDirectory + "/" + fileName).delete();
                    mainHandler.post(() -> ToastUtils.show(mContext, "下载失败"));
                } finally {
                    // Runs after success and failure alike, so the progress dialog is also closed
                    // when the download fails.
                    mainHandler.post(() -> {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    });
                }
            }).start();
        } else {
            if (flag == 1) {
                AudioPlaybackUtil.shareAudioToQQ(mContext, file.getAbsolutePath());
            } else {
                AudioPlaybackUtil.shareAudioToWeChat(mContext, file.getAbsolutePath());
            }
        }
    }

    /**
     * The drawable currently driven by playback. It is shared by all rows and replaced by
     * resetDrawable, so callbacks act on whichever instance was set most recently.
     */
    AnimationDrawable animationDrawable;

    /**
     * State 0 plays the remote URL and other states play the local path. The cast requires the
     * horn's current drawable to be an AnimationDrawable, which resetDrawable keeps true after the
     * first playback.
     */
    private void playAudio(ImageView iv_sound_horn, VoiceContBean item) {
        animationDrawable = (AnimationDrawable) iv_sound_horn.getDrawable();
        animationDrawable.setOneShot(false);
        String filePath = "";
        if (item.getState() == 0) {
            filePath = item.getUrl();
        } else {
            filePath = item.getPath();
        }

        // onStart installs a fresh looping animation before starting it, so it always begins at
        // the first frame. onStop and onComplete stop it and put back a stopped copy.
        AudioPlayerManager.getInstance().play(filePath, new AudioPlayerManager.PlaybackListener() {
            @Override
            public void onStart() {
                resetDrawable(iv_sound_horn);
                animationDrawable.start();
            }

            @Override
            public void onStop() {
                animationDrawable.stop();
                resetDrawable(iv_sound_horn);
            }

            @Override
            public void onComplete() {
                animationDrawable.stop();
                resetDrawable(iv_sound_horn);
            }
        });
    }

    /**
     * Clears any view animation and sets a new instance of ar_sound_play_animation. It stores that
     * instance in animationDrawable, stopped and set to loop, so later start and stop calls affect
     * the icon now shown.
     */
    protected void resetDrawable(ImageView view) {
        view.clearAnimation();
        view.setImageDrawable(animationDrawable = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.ar_sound_play_animation));
        animationDrawable.stop();
        animationDrawable.setOneShot(false);
    }

    /**
     * Created on the first download and kept for later ones.
     */
    ProgressDialog progressDialog = null;
    /**
     * Required for playback, for opening the share bar and for sharing local files.
     */
    final static String[] PERMISSIONS = new String[]{Manifest.permission.RECORD_AUDIO};//录音
    /**
     * Required before a remote clip is downloaded to storage and shared.
     */
    final static String[] STORAGE_AUDIO_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * 分享栏淡入动画
     */
    private void startAnimation(LinearLayout layout_share) {
        // Fades the share bar from fully transparent to opaque over 500 ms.
        Animation animation = new AlphaAnimation(0, 1);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                //动画开始
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The bar is enabled only once the fade has finished.
                layout_share.setEnabled(true); //动画结束后启用分享栏
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                //动画重复
            }
        });
        layout_share.startAnimation(animation);
    }


    /**
     * Contract for collect clicks: it receives the item and its adapter position at click time.
     */
    public interface AudioCollectCallBack {
        void collectCallBack(VoiceContBean bean, int position);
    }

    /**
     * Replaces the collect receiver. Passing null turns collect clicks into no-ops.
     */
    public void setCallBack(VoiceListAdapter.AudioCollectCallBack callBack) {
        this.callBack = callBack;
    }

}
