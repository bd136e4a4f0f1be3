/*
 * Owns at most one MediaPlayer at a time through an eagerly created singleton, and plays files
 * with toggle behaviour. play first tears down the current player and sends onStop to the previous
 * listener. It then either clears currentPath (same path again) or prepares the file
 * asynchronously and starts it once prepared; completion releases the player and calls onComplete.
 * initWakeLock must run before acquireWakeLock or releaseWakeLock do anything.
 */
package com.ralveza.vcs.app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.text.TextUtils;

import com.welsalia.frame.rxbase.utils.LogUtil;
import com.ralveza.vcs.app.MyApplication;

import java.io.IOException;

public class AudioPlayerManager implements MediaPlayer.OnCompletionListener {
    public MediaPlayer mediaPlayer;
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    public static AudioPlayerManager INSTANCE = new AudioPlayerManager();
    public String currentPath;
    public PlaybackListener listener;

    /**
     * 获取音频时长
     * @param filePath 音频文件路径
     * @return 时长
     */
    public static int getAudioDuration(String filePath) {
        // Returns -1 for a null or empty path and for any caught setup error; otherwise it returns
        // the duration in milliseconds.
        if (TextUtils.isEmpty(filePath)) {
            return -1;
        } else {
            MediaPlayer mp = new MediaPlayer();

            int duration;
            try {
                mp.setDataSource(filePath);
                mp.prepare();
                duration = mp.getDuration();
                mp.release();
            } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
                e.printStackTrace();
                duration = -1;
            }

            return duration;
        }
    }

    /**
     * 获取AudioPlayerManager的单例实例
     *
     * @return AudioPlayerManager的单例实例
     */

    public static AudioPlayerManager getInstance() {
            return INSTANCE;

    }
    public PowerManager powerManager;
    public PowerManager.WakeLock wakeLock;
    /**
     * 初始化电源管理器及wakeLock
     */
    @SuppressLint("InvalidWakeLockTag")
    public void initWakeLock() {
        Context context = MyApplication.Companion.getInstance();
        this.powerManager = ((PowerManager) context.getSystemService(Context.POWER_SERVICE));
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen fully lit, and ON_AFTER_RELEASE resets the
        // user-activity timer when the lock is released. Reference counting is turned off, so one
        // release undoes any number of acquire calls.
        this.wakeLock = this.powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "SCREEN_ON");
        //  设置 wakeLock 不使用引用计数
        this.wakeLock.setReferenceCounted(false);
    }

    /**
     * 获取唤醒锁，保持屏幕常亮
     */
    public void acquireWakeLock() {
        if (this.wakeLock != null) {
            this.wakeLock.acquire();
        }
    }

    // 播放音频，再次传入同一路径则停止
    public void play(String path, AudioPlayerManager.PlaybackListener listener) {
        this.stopAndNotify();
        this.listener = listener;
        // Passing the path already held clears it and sends no new onStart: play(a) followed by
        // play(a) leaves nothing playing. The new listener is still stored.
        if (TextUtils.equals(this.currentPath, path)) {
            this.currentPath = null;
        } else {
            this.currentPath = path;
            this.preparePlayer(path);
            if (listener != null) {
                // onStart fires as soon as prepareAsync is queued, before any audio is heard.
                listener.onStart();
            }

        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        this.stopAndNotify();
        this.currentPath = null;
    }

    /**
     * 停止播放并通知监听者
     */
    public final void stopAndNotify() {
        this.releasePlayer();
        if (this.listener != null) {
            // The listener is cleared here, so it gets onStop at most once. onCompletion leaves it
            // set, so the next play or stop still sends it onStop.
            this.listener.onStop();
            this.listener = null;
        }

    }

    /**
     * 释放媒体播放器资源
     */
    public final void releasePlayer() {
        try {
            if (this.mediaPlayer != null) {
                if (this.mediaPlayer.isPlaying()) {
                    this.mediaPlayer.stop();
                }

                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 释放已持有的唤醒锁
     */
    public void releaseWakeLock() {
        if (this.wakeLock != null && this.wakeLock.isHeld()) {
            this.wakeLock.release();
        }

    }

    /**
     * 准备播放器
     *
     * @param fileName 要播放的音频文件名
     */
    public final void preparePlayer(String fileName) {
        try {
            if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.stop();
            }

            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.reset();
            this.mediaPlayer.setDataSource(fileName);
            // Preparation runs in the background and onPrepared starts the player, so the file is
            // not yet playing when this method returns.
            this.mediaPlayer.prepareAsync();
            this.mediaPlayer.setOnCompletionListener(this);
            this.mediaPlayer.setOnPreparedListener((mp) -> {
                this.onPrepared(mp);
            });
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void onPrepared(MediaPlayer mp) {
        this.mediaPlayer.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        LogUtil.e("[PP][Manager][Audio] onCompletion");
        this.releasePlayer();
        // currentPath is cleared so that playing the same file again starts it rather than
        // toggling it off.
        this.currentPath = null;
        if (this.listener != null) {
            this.listener.onComplete();
        }

    }

    public interface PlaybackListener {
        void onStart();

        void onStop();

        void onComplete();
    }
}
