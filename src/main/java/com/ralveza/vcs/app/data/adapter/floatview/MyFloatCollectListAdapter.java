/*
 * Binds VoiceContBean rows that show the item's content text next to a play icon. Tapping the icon
 * stops whatever AudioPlayerManager is playing, hides the icon behind a short text countdown, and
 * then plays the item's URL. The adapter holds a single playing flag and a single countDownTimer
 * that all rows share. Because of that, one pending countdown covers the whole list, and
 * stopPlayback is the public way to cancel it and stop the audio.
 */
package com.ralveza.vcs.app.data.adapter.floatview;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsalia.frame.bean.VoiceContBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralveza.vcs.app.R;
import com.ralveza.vcs.app.util.AudioPlayerManager;

public class MyFloatCollectListAdapter extends BaseQuickAdapter<VoiceContBean, BaseViewHolder> {
    /**
     * Set when a countdown starts and cleared in onFinish or when stopPlayback cancels it, so taps
     * on any row are ignored until the running countdown ends.
     */
    public boolean playing = false;

    /**
     * Holds the countdown that is pending, or null when there is none. onFinish and stopPlayback
     * set it back to null, and they are the only places that do.
     */
    public CountDownTimer countDownTimer;

    public MyFloatCollectListAdapter() {
        super(R.layout.item_float_my_collect_listview);
    }

    /**
     * This runs on every bind, including for recycled rows. The lambda captures the views and the
     * bean of the current bind, so a tap always plays the item the row shows at that moment.
     */
    @Override
    public void convert(BaseViewHolder baseViewHolder, VoiceContBean voiceContBean) {
        baseViewHolder.setText(R.id.tv_show_name, voiceContBean.getContent());
        ImageView iv_audio_play = baseViewHolder.getView(R.id.iv_audio_play);
        TextView tv_play_time = baseViewHolder.getView(R.id.tv_play_time);
        iv_audio_play.setOnClickListener(view -> startPlay(tv_play_time, iv_audio_play, voiceContBean, view));
    }

    private void startPlay(TextView tv_play_time, ImageView iv_audio_play, VoiceContBean voiceContBean, View view) {
        if (!MyFloatCollectListAdapter.this.playing) {
            MyFloatCollectListAdapter.this.playing = true;

            // Stops audio that is still playing from an earlier tap before the next countdown
            // begins.
            stopPlayback();

            // Drops any timer reference that is left over, so the field only ever points at the
            // countdown about to start.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }

            startCountdown(tv_play_time, iv_audio_play, voiceContBean.getUrl());
        }
    }

    public final void startCountdown(TextView countdownTextView, ImageView iconImageView, String audioUrl) {
        iconImageView.setVisibility(View.GONE); // 隐藏图片
        countdownTextView.setVisibility(View.VISIBLE); // 显示倒计时文本
        countdownTextView.setText("3s"); // 初始化倒计时文本
        // Integer division truncates the remaining time. For example, 2999 ms left gives "2s", and
        // 999 ms left gives "0s".
        countDownTimer = new CountDownTimer(4000, 1000) { // 设置4秒倒计时，每秒更新一次
            public void onTick(long millisUntilFinished) {
                // 每秒更新倒计时文本
                countdownTextView.setText((millisUntilFinished / 1000) + "s");
            }

            // Clearing the timer and the flag before play is called means the next tap is accepted
            // as soon as audio starts.
            public void onFinish() {
                // 倒计时结束时，显示图片并播放音频
                countDownTimer = null;
                countdownTextView.setVisibility(View.GONE); // 隐藏倒计时文本
                iconImageView.setVisibility(View.VISIBLE); // 显示图片
                playing = false;
                // The player callbacks only swap the icon's image. The captured iconImageView may
                // by then belong to a recycled row.
                AudioPlayerManager.getInstance().play(audioUrl, new AudioPlayerManager.PlaybackListener() {
                    @Override
                    public void onStart() {
                        iconImageView.setImageResource(R.mipmap.ic_float_audio_pause); // 更换播放时的图标
                    }

                    @Override
                    public void onStop() {
                        iconImageView.setImageResource(R.mipmap.ic_float_audio_play); // 更换未播放时的图标
                    }

                    @Override
                    public void onComplete() {
                        iconImageView.setImageResource(R.mipmap.ic_float_audio_play); // 播放完成后更换为播放图标
                    }
                });

            }
        }.start();
    }

    /**
     * Resets playing only when a countdown was pending. The player is stopped in every case.
     */
    public void stopPlayback() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            playing = false;
        }
        AudioPlayerManager.getInstance().stop();
    }
}
