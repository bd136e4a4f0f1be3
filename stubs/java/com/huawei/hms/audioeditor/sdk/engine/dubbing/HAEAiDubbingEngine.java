// Stand-in for Huawei HMS Audio Editor SDK (not served): com.huawei.hms.audioeditor.sdk.engine.dubbing.HAEAiDubbingEngine.
// The cloud text-to-speech engine is not rebuilt: this stand-in offers no languages or speakers and
// speaks silence. A task with mode bit 4 (deliver audio) gets silent 16 kHz 16-bit stereo PCM, about
// 0.2 s per character at speed 100; every task ends with event 7 (all done), on the main thread.
package com.huawei.hms.audioeditor.sdk.engine.dubbing;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class HAEAiDubbingEngine {
    public static final int EVENT_ALL_DONE = 7;
    public static final int QUEUE_APPEND = 0;
    public static final int QUEUE_FLUSH = 1;
    public static final int OPEN_STREAM = 4;

    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNELS = 2;
    private final Handler main = new Handler(Looper.getMainLooper());
    private HAEAiDubbingConfig config;
    private HAEAiDubbingCallback callback;
    private volatile boolean stopped;

    public HAEAiDubbingEngine(HAEAiDubbingConfig config) {
        this.config = config;
    }

    public void updateConfig(HAEAiDubbingConfig config) {
        this.config = config;
    }

    public void setAiDubbingCallback(HAEAiDubbingCallback callback) {
        this.callback = callback;
    }

    public List<String> getLanguages() {
        return new ArrayList<>();
    }

    public List<String> getLanguagesDesc() {
        return new ArrayList<>();
    }

    public List<HAEAiDubbingSpeaker> getSpeaker(String language) {
        return new ArrayList<>();
    }

    public String speak(String text, int mode) {
        String taskId = UUID.randomUUID().toString();
        stopped = false;
        final HAEAiDubbingCallback cb = callback;
        final int speed = config == null || config.getSpeed() <= 0 ? 100 : config.getSpeed();
        final int length = text == null ? 0 : text.length();
        main.post(() -> {
            if (stopped || cb == null) {
                return;
            }
            cb.onRangeStart(taskId, 0, length);
            if ((mode & OPEN_STREAM) != 0) {
                int frames = (int) ((long) SAMPLE_RATE * length * 20 / speed);
                frames = Math.max(frames, SAMPLE_RATE / 10);
                int chunk = SAMPLE_RATE / 5;
                for (int start = 0; start < frames && !stopped; start += chunk) {
                    int n = Math.min(chunk, frames - start);
                    byte[] silence = new byte[n * CHANNELS * 2];
                    cb.onAudioAvailable(taskId, new HAEAiDubbingAudioInfo(silence), start,
                            new Pair<>(0, length), null);
                }
            }
            if (!stopped) {
                cb.onEvent(taskId, EVENT_ALL_DONE, null);
            }
        });
        return taskId;
    }

    public void stop() {
        stopped = true;
    }
}
