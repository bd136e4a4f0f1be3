/*
 * Works like the collect list adapter: rows of VoiceContBean content with a play icon, a shared
 * 4-second countdown, then playback of the item's URL through AudioPlayerManager. It differs in
 * one way. When a leftover timer is cancelled, the tapped row's countdown text is hidden and its
 * icon is shown again.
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

public class MyFloatVoicePackageListAdapter extends BaseQuickAdapter<VoiceContBean, BaseViewHolder> {
    /**
     * Shared by every row. It is true from a tap until the countdown finishes or stopPlayback
     * cancels it.
     */
    public boolean playing = false;

    /**
     * The countdown that is pending, or null. onFinish and stopPlayback clear it.
     */
    public CountDownTimer countDownTimer;

    public MyFloatVoicePackageListAdapter() {
        super(R.layout.item_float_my_collect_listview);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, VoiceContBean voiceContBean) {
        baseViewHolder.setText(R.id.tv_show_name, voiceContBean.getContent());
        ImageView iv_audio_play = baseViewHolder.getView(R.id.iv_audio_play);
        TextView tv_play_time = baseViewHolder.getView(R.id.tv_play_time);
        // The listener is set again on each bind, so it captures the views and bean of the item
        // currently bound.
        iv_audio_play.setOnClickListener(view -> startPlay(tv_play_time, iv_audio_play, voiceContBean, view));
    }

    private void startPlay(TextView tv_play_time, ImageView iv_audio_play, VoiceContBean voiceContBean, View view) {
        // Guard set here and cleared in onFinish or by stopPlayback's cancel, so only one countdown
        // runs at a time across all rows.
        if (!MyFloatVoicePackageListAdapter.this.playing) {
            MyFloatVoicePackageListAdapter.this.playing = true;

            // Stops earlier audio before the next countdown.
            stopPlayback();

            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
                // Restores the tapped row to its idle look. The text and icon of the cancelled
                // countdown's own row are left as they were.
                tv_play_time.setVisibility(View.GONE); // 隐藏倒计时文本
                iv_audio_play.setVisibility(View.VISIBLE); // 显示图片
            }

            startCountdown(tv_play_time, iv_audio_play, voiceContBean.getUrl());
        }
    }

    public final void startCountdown(TextView countdownTextView, ImageView iconImageView, String audioUrl) {
        iconImageView.setVisibility(View.GONE); // 隐藏图片
        countdownTextView.setVisibility(View.VISIBLE); // 显示倒计时文本
        countdownTextView.setText("3s"); // 初始化倒计时文本
        // Truncating division: 1999 ms left shows "1s".
        countDownTimer = new CountDownTimer(4000, 1000) { // 设置4秒倒计时，每秒更新一次
            public void onTick(long millisUntilFinished) {
                // 每秒更新倒计时文本
                countdownTextView.setText((millisUntilFinished / 1000) + "s");
            }

            // Nulling the timer and resetting playing before play lets the next tap through while
            // audio runs.
            public void onFinish() {
                // 倒计时结束时，显示图片并播放音频
                countDownTimer = null;
                countdownTextView.setVisibility(View.GONE); // 隐藏倒计时文本
                iconImageView.setVisibility(View.VISIBLE); // 显示图片
                playing = false;
                // The callbacks only change the icon's image, on whatever view the closure
                // captured.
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
     * playing is reset only when a countdown was pending. The player is always stopped.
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
