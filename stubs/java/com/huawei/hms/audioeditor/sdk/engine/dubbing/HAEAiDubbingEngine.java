// Stand-in for Huawei HMS Audio Editor SDK (not served): com.huawei.hms.audioeditor.sdk.engine.dubbing.HAEAiDubbingEngine.
// The cloud text-to-speech service is not rebuilt: this stand-in offers one fixed language with eight speakers
// (decimal-integer names, as the SDK's speaker types) and "speaks" a short tone per character: 16 kHz 16-bit stereo
// PCM, 0.2 s per character at speed 100, the pitch following the speaker and the character, the level following
// the volume. Mode bit 4 delivers the audio through onAudioAvailable; without bit 2 it is played aloud (AudioTrack)
// and the finish event (7) comes when the playback ends, else at once. Blank text (11306), text over 500 characters
// (11305), an unknown language (11399) or speaker (11301) fail through onError. Callbacks come on the main thread.
package com.huawei.hms.audioeditor.sdk.engine.dubbing;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class HAEAiDubbingEngine {
    public static final int EVENT_ALL_DONE = 7;
    public static final int QUEUE_APPEND = 0;
    public static final int QUEUE_FLUSH = 1;
    public static final int EXTERNAL_PLAYBACK = 2;
    public static final int OPEN_STREAM = 4;

    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNELS = 2;
    private static final String LANGUAGE = "zh-Hans";
    private static final String LANGUAGE_DESC = "中文（普通话）";
    private static final String[][] SPEAKERS = {{"1", "温柔女声"}, {"2", "沉稳男声"}, {"5", "活泼童声"},
            {"6", "知性女声"}, {"7", "磁性男声"}, {"8", "甜美女声"}, {"10", "播音男声"}, {"12", "可爱萝莉"}};

    private final Handler main = new Handler(Looper.getMainLooper());
    private HAEAiDubbingConfig config;
    private HAEAiDubbingCallback callback;
    private volatile String current;
    private AudioTrack track;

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
        return new ArrayList<>(Arrays.asList(LANGUAGE));
    }

    public List<String> getLanguagesDesc() {
        return new ArrayList<>(Arrays.asList(LANGUAGE_DESC));
    }

    /** The speakers of the language; the empty code stands for the default language. */
    public List<HAEAiDubbingSpeaker> getSpeaker(String language) {
        List<HAEAiDubbingSpeaker> speakers = new ArrayList<>();
        if (language == null || language.isEmpty() || LANGUAGE.equals(language)) {
            for (String[] s : SPEAKERS) {
                speakers.add(new HAEAiDubbingSpeaker(LANGUAGE, s[0], s[1], LANGUAGE_DESC));
            }
        }
        return speakers;
    }

    public String speak(String text, int mode) {
        String taskId = UUID.randomUUID().toString();
        stop();
        current = taskId;
        final HAEAiDubbingCallback cb = callback;
        final HAEAiDubbingConfig cfg = config == null ? new HAEAiDubbingConfig() : config;
        main.post(() -> {
            if (!taskId.equals(current) || cb == null) {
                return;
            }
            int error = check(text, cfg);
            if (error != 0) {
                cb.onError(taskId, new HAEAiDubbingError(error, "speak failed: " + error));
                return;
            }
            int length = text.length();
            cb.onRangeStart(taskId, 0, length);
            byte[] pcm = tones(text, cfg);
            if ((mode & OPEN_STREAM) != 0) {
                int chunk = SAMPLE_RATE / 5 * CHANNELS * 2;
                for (int start = 0; start < pcm.length && taskId.equals(current); start += chunk) {
                    cb.onAudioAvailable(taskId, new HAEAiDubbingAudioInfo(
                            Arrays.copyOfRange(pcm, start, Math.min(pcm.length, start + chunk))),
                            start / (CHANNELS * 2), new Pair<>(0, length), null);
                }
            }
            long playMs = 0;
            if ((mode & EXTERNAL_PLAYBACK) == 0 && taskId.equals(current)) {
                track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_STEREO,
                        AudioFormat.ENCODING_PCM_16BIT, pcm.length, AudioTrack.MODE_STATIC);
                track.write(pcm, 0, pcm.length);
                track.play();
                playMs = pcm.length / (CHANNELS * 2) * 1000L / SAMPLE_RATE;
            }
            main.postDelayed(() -> {
                if (taskId.equals(current)) {
                    cb.onEvent(taskId, EVENT_ALL_DONE, null);
                }
            }, playMs);
        });
        return taskId;
    }

    private static int check(String text, HAEAiDubbingConfig cfg) {
        if (text == null || text.trim().isEmpty()) {
            return 11306;
        }
        if (text.length() > 500) {
            return 11305;
        }
        String language = cfg.getLanguage();
        if (language != null && !language.isEmpty() && !LANGUAGE.equals(language)) {
            return 11399;
        }
        for (String[] s : SPEAKERS) {
            if (s[0].equals(String.valueOf(cfg.getType()))) {
                return 0;
            }
        }
        return 11301;
    }

    /** One tone per character: 16-bit little-endian stereo, the last fifth of each silent. */
    private static byte[] tones(String text, HAEAiDubbingConfig cfg) {
        int speed = cfg.getSpeed() <= 0 ? 100 : cfg.getSpeed();
        int perChar = SAMPLE_RATE * 20 / speed;
        int amplitude = Math.min(32767, Math.max(0, cfg.getVolume()) * 100);
        byte[] pcm = new byte[text.length() * perChar * CHANNELS * 2];
        int at = 0;
        for (int c = 0; c < text.length(); c++) {
            double freq = 150 + cfg.getType() * 25 + (text.charAt(c) % 12) * 30;
            for (int i = 0; i < perChar; i++) {
                short v = i < perChar * 4 / 5
                        ? (short) (amplitude * Math.sin(2 * Math.PI * freq * i / SAMPLE_RATE)) : 0;
                for (int ch = 0; ch < CHANNELS; ch++) {
                    pcm[at++] = (byte) v;
                    pcm[at++] = (byte) (v >> 8);
                }
            }
        }
        return pcm;
    }

    public void stop() {
        current = null;
        if (track != null) {
            track.release();
            track = null;
        }
    }
}
