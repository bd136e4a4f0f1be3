/*
 * Reacts to audio-focus changes. On a transient loss it raises the music volume and plays the
 * recording whose path MyApplication shares, either at once or after a delay read from
 * SharedPrefs; any other change stops playback. Playback goes through the AudioPlayerManager
 * singleton, so a stop here ends whatever that singleton is playing.
 */
package com.ralveza.vcs.app.util;

import android.content.Context;
import android.media.AudioManager;
import android.os.CountDownTimer;

import com.welsalia.frame.rxbase.utils.LogUtil;
import com.ralveza.vcs.app.MyApplication;

import app.support.SharedPrefs;
import app.support.StringUtils;

public class AudioFocusHandler implements AudioManager.OnAudioFocusChangeListener {
    public AudioManager audioManager;
    public CountDownTimer  countDownTimer=null;
    public AudioFocusHandler() {
        // The AudioManager comes from the application context, so the handler keeps no reference
        // to an Activity.
        audioManager = (AudioManager) MyApplication.Companion.getInstance().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        LogUtil.e("TAG","当前路由器状态为 ： "+focusChange+"\n检查是否打开或关闭扬声器"+audioManager.isSpeakerphoneOn()+"\n麦克风"+audioManager.isMicrophoneMute()+"\n是否播放音频"+audioManager.isVolumeFixed());
        LogUtil.e("TAG","当前是否播放音频："+(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT==  focusChange));
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                //暂时失去焦点时，调高音量并播放录音
                AudioManager systemService = (AudioManager) MyApplication.Companion.getInstance().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                // Sets the music stream to volume index 10 and lets the system play its feedback
                // sound; the valid index range depends on the device.
                systemService.setStreamVolume(AudioManager.STREAM_MUSIC,10, AudioManager.FLAG_PLAY_SOUND);
                String path = MyApplication.Companion.getSharedAudioPath();
                if(StringUtils.isEmpty(path)){
                    LogUtil.e("TAG","录音文件为空");
                    return;
                }
                // The value goes to CountDownTimer as milliseconds: 0 plays at once, and 3000
                // plays after about three seconds.
                long delay = SharedPrefs.getLong("delayed_time");
                if(delay==0){
                    playRecording(path);
                }else{
                    startDelayedPlay(path,delay);
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            // AUDIOFOCUS_GAIN and every other code also land here, so regaining focus stops
            // playback too.
            default:
                AudioPlayerManager.getInstance().stop();
                break;
        }
    }

    /**
     * The callbacks are empty. Because play toggles, calling this with the path already held stops
     * it instead of playing it.
     */
    public final void playRecording(String filePath) {
        AudioPlayerManager.getInstance().play(filePath, new AudioPlayerManager.PlaybackListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onStop() {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 延迟播放录音
     */
    public final void startDelayedPlay(String recordingPath,long delayed) {
        // The 1000 ms tick does nothing because onTick is empty; only onFinish acts. The field
        // holds the most recently started timer.
        countDownTimer = new CountDownTimer(delayed, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                playRecording(recordingPath);
                countDownTimer.cancel();
            }
        }.start();
    }
}
