/*
 * Measures an audio file's length in milliseconds by preparing a throwaway MediaPlayer on it. It
 * returns 0 for a null or empty path, or when setup fails with an IOException.
 */
package com.ralveza.vcs.app.util;

import android.media.MediaPlayer;

import com.welsalia.frame.rxbase.utils.LogUtil;

import java.io.IOException;

public class AudioDurationUtil {
    public static  long getFileDuration(String filePath) {
        long duration = 0;
        if (filePath == null || filePath.isEmpty()) {
            return duration;
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            // getDuration is only valid after prepare, which here runs synchronously on the
            // calling thread.
            duration = mediaPlayer.getDuration();
        } catch (IOException e) {
            LogUtil.i("TAG",e.getMessage());
        }
        mediaPlayer.stop();
        mediaPlayer.reset();
        mediaPlayer.release();
        return duration;  //ms为单位
    }
}
