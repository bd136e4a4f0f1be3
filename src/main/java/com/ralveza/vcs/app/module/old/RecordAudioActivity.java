/*
 * Records a voice clip of between two seconds and one minute into a time-stamped .mp3 file and
 * passes its path to AudioWhineActivity. Taps on the status icon switch between startRecording and
 * stopRecording once the storage and microphone permissions are held. startRecording clears
 * earlier state, prepares the shared AudioRecordManager and starts a one-second Timer. Each tick
 * is posted through handler, adds to elapsedMillis and calls updateRecordTime, which stops the
 * recording at the maximum. isRecording, elapsedMillis and audioPath carry the state between these
 * steps, and onDestroy stops whatever is still running.
 */
package com.ralveza.vcs.app.module.old;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welsalia.frame.base.BaseActivity;
import com.welsalia.frame.common.BusEntity;
import com.welsalia.frame.rxbase.eventbus.BaseEvent;
import com.welsalia.frame.rxbase.utils.LogUtil;
import com.welsalia.frame.rxbase.utils.RxView;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.huawei.hms.audioeditor.common.agc.HAEApplication;
import com.ralveza.vcs.app.R;
import com.ralveza.vcs.app.util.AppConstants;
import com.ralveza.vcs.app.util.AudioRecordManager;
import com.ralveza.vcs.app.util.DurationFormatter;
import com.ralveza.vcs.app.util.view.RecordWaveVoiceView;

import app.support.StringUtils;
import app.support.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_record_audio)
public class RecordAudioActivity extends BaseActivity {
    @ViewInject(R.id.iv_left_back)
    public ImageView backIcon;
    @ViewInject(R.id.waveVoiceView)
    public RecordWaveVoiceView waveVoiceView;
    @ViewInject(R.id.tv_btn_reset)
    public TextView resetButton;
    @ViewInject(R.id.iv_record_status)
    public ImageView recordStatusIcon;
    @ViewInject(R.id.tv_record_desc)
    public TextView recordDescText;
    @ViewInject(R.id.tv_btn_complate)
    public TextView completeButton;
    @ViewInject(R.id.iv_play_voice)
    public ImageView playVoiceIcon;
    @ViewInject(R.id.tv_record_time)
    public TextView recordTimeView;
    public Timer recordTimer;
    public TimerTask recordTimerTask;
    /**
     * Chooses between stopRecording and startRecording on each tap of the status icon; it is set
     * true only after the recorder has been prepared and the views switched.
     */
    public boolean isRecording = false;
    /**
     * Counted in whole ticks: each tick adds TICK_INTERVAL_MS rather than reading a clock.
     */
    public long elapsedMillis = 0;
    public static final int TICK_INTERVAL_MS = 1_000;
    public static final long MAX_RECORD_DURATION_MS = 60_000L;
    public static final long MIN_RECORD_DURATION_MS = 2_000;
    /**
     * Empty until a recording starts, and cleared again by updateRecordingState; the complete
     * button forwards it only when it is non-empty and ends in .mp3.
     */
    public String audioPath = "";
    /**
     * Built while the activity is constructed, so ticks posted from the Timer thread run on that
     * thread's looper rather than the Timer thread.
     */
    public Handler handler = new Handler();
    public long maxDurationMs = MAX_RECORD_DURATION_MS;
    public long minDurationMs = MIN_RECORD_DURATION_MS;

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        super.initListener();
        RxView.setOnClickListeners(this::onViewClicked, backIcon, recordStatusIcon, resetButton, completeButton);
    }

    @Override
    public void receiveEvent(BaseEvent baseEvent) {
        super.receiveEvent(baseEvent);
        // An app-wide go-home event closes this screen too.
        if (baseEvent.getType() == BusEntity.To_Back_Home) {
            finish();
        }
    }

    private void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_left_back) {
            finish();
        } else if (id == R.id.iv_record_status) {
            // With the permissions already held, a tap toggles the recording; otherwise the first
            // grant starts a recording straight away, and a denial leaves the screen unchanged.
            if (PermissionsUtil.hasPermission(activity, REQUIRED_PERMISSIONS)) {
                if (isRecording)
                    this.stopRecording();
                else
                    this.startRecording();
            } else {
                PermissionsUtil.requestPermission(activity, new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] permission) {
                        startRecording();
                    }

                    @Override
                    public void permissionDenied(@NonNull String[] permission) {
                    }
                }, REQUIRED_PERMISSIONS, false, null);
            }
        } else if (id == R.id.tv_btn_reset) {
            this.resetRecording();
        } else if (id == R.id.tv_btn_complate) {
            // Guards against tapping complete before any recording has set a path.
            if (StringUtils.isNotEmpty(audioPath) && audioPath.endsWith(".mp3")) {
                Intent intent = new Intent(activity, AudioWhineActivity.class);
                intent.putExtra("path", audioPath);
                startActivity(intent);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    public final void resetRecording() {
        // Only the views are reset; audioPath, elapsedMillis and the recorder keep their current
        // values.
        runOnUiThread(() -> {
            resetRecordingViews();
        });

    }

    private void resetRecordingViews() {
        recordTimeView.setText("00:00");
        recordStatusIcon.setVisibility(View.VISIBLE);
        recordStatusIcon.setImageResource(R.mipmap.icon_btn_record);
        recordDescText.setVisibility(View.VISIBLE);
        // The seconds figure comes from maxDurationMs / 1_000, which is 60 for the default.
        recordDescText.setText(String.format("只能录制%s秒哦～", maxDurationMs / 1_000));
        resetButton.setVisibility(View.GONE);
        completeButton.setVisibility(View.GONE);
        playVoiceIcon.setVisibility(View.GONE);
    }

    public final void showRecordingViews() {
        recordStatusIcon.setImageResource(R.mipmap.icon_btn_audio_pause);
        recordDescText.setText("点击结束");
        // The Timer is scheduled with zero delay, so its first tick runs at once and makes
        // elapsedMillis 1000. The 2000 minimum is then reached on the second tick, about one
        // second in.
        elapsedMillis = 0;
        // A cancelled Timer cannot be scheduled again, so each recording needs a new Timer and
        // TimerTask.
        initTimer();
        recordTimer.schedule(recordTimerTask, 0L, TICK_INTERVAL_MS);
        waveVoiceView.start();
    }


    public final void startRecording() {
        // Clears the previous path, count and flag before a new file name is made.
        updateRecordingState();
        AudioRecordManager recordManager = AudioRecordManager.getInstance();
        audioPath = AppConstants.getRecordDirectory(activity) + System.currentTimeMillis() + ".mp3";
        LogUtil.e("=========originalAudioPath:" + audioPath);
        recordManager.prepareRecording(audioPath);
        this.showRecordingViews();
        isRecording = true;
        // Runs last, after the views and isRecording are set, so a tap arriving meanwhile stops
        // this recording rather than starting a second one.
        recordManager.startRecording();
    }

    private void updateRecordingStateViews() {
        recordStatusIcon.setImageResource(R.mipmap.icon_btn_record);
        recordTimeView.setText(DurationFormatter.formatDuration(elapsedMillis));
    }

    public final void updateRecordingState() {
        audioPath = "";
        elapsedMillis = 0;
        isRecording = false;
        runOnUiThread(this::updateRecordingStateViews);
    }

    public final void stopRecording() {
        // Below the minimum nothing is stopped: the toast shows and the Timer, wave and recorder
        // keep running.
        if (elapsedMillis >= minDurationMs) {
            isRecording = false;
            if (recordTimer != null) {
                recordTimer.cancel();
            }
            waveVoiceView.stop();
            AudioRecordManager.getInstance().stopRecording();
            // 成功录音结束
            runOnUiThread(this::showRecordedViews);
        } else
            ToastUtils.showToast(activity, "录制时间太短了~");
    }

    private void showRecordedViews() {
        resetButton.setVisibility(View.VISIBLE);
        completeButton.setVisibility(View.VISIBLE);
        playVoiceIcon.setVisibility(View.VISIBLE);
        recordStatusIcon.setImageResource(R.mipmap.icon_btn_record);
        recordStatusIcon.setVisibility(View.GONE);
        recordDescText.setVisibility(View.INVISIBLE);
    }

    public final void updateRecordTime() {
        // With the default 60000 ms limit this is reached on the 61st tick, about 60 seconds after
        // the first one, and ends the recording as a tap would.
        if (elapsedMillis >= maxDurationMs) {
            stopRecording();
        } else {
            recordTimeView.setText(DurationFormatter.formatDuration(elapsedMillis));
        }
    }

    public final void initTimer() {
        recordTimer = new Timer();
        recordTimerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask.run runs on the Timer's own thread, so the counter change and the view
                // update are posted to handler instead of being done here.
                handler.post(() -> {
                    elapsedMillis += TICK_INTERVAL_MS;
                    updateRecordTime();
                });
            }
        };
    }

    /**
     * A recording still running when the screen closes ends with it: the timer and its posted
     * ticks, the wave and the recorder stop.
     */
    @Override
    public void onDestroy() {
        if (recordTimer != null) {
            recordTimer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        waveVoiceView.stop();
        if (isRecording) {
            AudioRecordManager.getInstance().stopRecording();
        }
        super.onDestroy();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //你申请的API Key
        HAEApplication.getInstance().setApiKey("YOUR_API_KEY");
    }

    public final static String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };
}
