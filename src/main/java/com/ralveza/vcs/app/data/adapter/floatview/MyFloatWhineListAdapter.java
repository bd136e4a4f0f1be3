/*
 * Lists VoiceContBean rows by name, each with a play icon. Tapping the icon stops current audio,
 * runs a shared 4-second text countdown in place of the icon, then plays the item through
 * AudioPlayerManager. A non-empty local path takes priority over the URL. The playing flag and
 * countDownTimer are shared by all rows, so a single countdown runs at a time.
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

import app.support.StringUtils;

public class MyFloatWhineListAdapter extends BaseQuickAdapter<VoiceContBean, BaseViewHolder> {
    /**
     * True from a tap until the countdown finishes or stopPlayback cancels it.
     */
    public boolean playing = false;

    /**
     * The countdown that is pending. onFinish and stopPlayback set it to null.
     */
    public CountDownTimer countDownTimer;

    public MyFloatWhineListAdapter() {
        super(R.layout.item_float_my_collect_listview);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, VoiceContBean voiceContBean) {
        // Rows show getName, where the other list adapters show getContent.
        baseViewHolder.setText(R.id.tv_show_name, voiceContBean.getName());
        ImageView iv_audio_play = baseViewHolder.getView(R.id.iv_audio_play);
        TextView tv_play_time = baseViewHolder.getView(R.id.tv_play_time);
        // Re-bound on every convert, so a tap uses the item that is bound now.
        iv_audio_play.setOnClickListener(view -> startPlay(voiceContBean, tv_play_time, iv_audio_play, view));
    }

    private void startPlay(VoiceContBean voiceContBean, TextView tv_play_time, ImageView iv_audio_play, View view) {
        // Ignores taps while a countdown is running; the flag is reset when the countdown finishes
        // or stopPlayback cancels it.
        if (!MyFloatWhineListAdapter.this.playing) {
            MyFloatWhineListAdapter.this.playing = true;

            // Stops audio from an earlier tap before the next countdown.
            stopPlayback();

            // Discards any leftover timer reference before the next one is stored.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // 优先使用本地路径，否则使用网络地址
            if(StringUtils.isNotEmpty(voiceContBean.getPath())) {
                // Example: a bean with both a path and a URL plays the path. With an empty or null
                // path, it plays the URL.
                startCountdown(tv_play_time, iv_audio_play, voiceContBean.getPath());
            }else{
                startCountdown(tv_play_time, iv_audio_play, voiceContBean.getUrl());
            }
        }
    }

    /**
     * audioUrl may be a local file path as well as a network address, and it is passed unchanged
     * to the player.
     */
    public final void startCountdown(TextView countdownTextView, ImageView iconImageView, String audioUrl) {
        iconImageView.setVisibility(View.GONE); // 隐藏图片
        countdownTextView.setVisibility(View.VISIBLE); // 显示倒计时文本
        countdownTextView.setText("3s"); // 初始化倒计时文本
        // The initial "3s" is overwritten by each tick. For example, 2999 ms left shows "2s".
        countDownTimer = new CountDownTimer(4000, 1000) { // 设置4秒倒计时，每秒更新一次
            public void onTick(long millisUntilFinished) {
                // 每秒更新倒计时文本
                countdownTextView.setText((millisUntilFinished / 1000) + "s");
            }

            // The flag and the timer are cleared before play, so taps are accepted again while
            // audio plays.
            public void onFinish() {
                // 倒计时结束时，显示图片并播放音频
                countDownTimer = null;
                countdownTextView.setVisibility(View.GONE); // 隐藏倒计时文本
                iconImageView.setVisibility(View.VISIBLE); // 显示图片
                playing = false;
                // The icon image switches to pause on start and back to play on stop or
                // completion.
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
     * playing is reset only when a countdown was cancelled here. The player is stopped either way.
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
