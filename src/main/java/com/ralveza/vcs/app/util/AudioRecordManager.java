/*
 * Records microphone audio to a 3GP/AMR-NB file through a lazily created singleton, guarded by a
 * status machine. prepareRecording sets the path and READY, startRecording moves to START only
 * from READY, and stopRecording returns to STOP and forgets the path. cancelRecording stops and
 * then deletes the partial file; getNormalizedAmplitude reads the live level only while recording.
 */
package com.ralveza.vcs.app.util;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

public class AudioRecordManager {
    public static final String TAG = "AudioRecordManager";

    // 录音状态
    public enum RecordStatus {
        READY,
        START,
        STOP
    }

    // 单例对象
    public static volatile AudioRecordManager instance = null;
    public MediaRecorder mediaRecorder;
    public String filePath;
    public RecordStatus status = RecordStatus.STOP;

    // 获取单例实例
    public static AudioRecordManager getInstance() {
        if (instance == null) {
            synchronized (AudioRecordManager.class) {
                if (instance == null) {
                    instance = new AudioRecordManager();
                }
            }
        }
        return instance;
    }

    /**
     * 取消录音
     */
    public void cancelRecording() {
        if (status == RecordStatus.START) {
           // The path is copied first because stopRecording sets filePath to null.
           String  path =filePath;
            stopRecording();
            new File(path).delete();
        }
    }

    /**
     * 获取正则化的音量值
     */
    public float getNormalizedAmplitude() {
        if (status == RecordStatus.START) {
            // getMaxAmplitude gives the peak since the previous call, at most 32767, so the result
            // stays below 1; 16384 gives 0.5.
            return mediaRecorder.getMaxAmplitude()*1.0F / 32768.0F;
        }
        return 0f;
    }

    /**
     * 准备录音
     * @param audioFileName 录音文件名
     */
    public void prepareRecording(String audioFileName) {
        filePath = audioFileName;
        // 设置录音状态为就绪
        status = RecordStatus.READY;
    }

    /**
     * 开始录音
     */
    public void startRecording() {
        try {
            if (status == RecordStatus.READY) {
                mediaRecorder = new MediaRecorder();
              // The setter order follows what MediaRecorder requires: source, then output format,
              // then file and encoder, then prepare and start. If prepare throws IOException, the
              // status stays READY.
              mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                mediaRecorder.setOutputFile(filePath);
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                mediaRecorder.prepare();
                mediaRecorder.start();
                // 设置录音状态为开始
                status = RecordStatus.START;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止录音
     */
    public void stopRecording() {
        // stop is called only after a successful start, which keeps the recorder from throwing on
        // an unstarted stop. It still throws when no audio was captured yet; the recorder is
        // released all the same.
        if (status == RecordStatus.START) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mediaRecorder.release();
            mediaRecorder = null;
            // 设置录音状态为停止
            status = RecordStatus.STOP;
            filePath = null;
        }
    }

}
