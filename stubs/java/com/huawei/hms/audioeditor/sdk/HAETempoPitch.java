// Stand-in for Huawei HMS Audio Editor SDK (not served): com.huawei.hms.audioeditor.sdk.HAETempoPitch.
// Changes tempo (time stretch, pitch kept) and pitch (pitch shift, length kept) of a file.
package com.huawei.hms.audioeditor.sdk;

public class HAETempoPitch {
    private float tempo = 1f;
    private float pitch = 1f;

    public void changeTempoAndPitchOfFile(float tempo, float pitch) {
        this.tempo = tempo;
        this.pitch = pitch;
    }

    public void applyAudioFile(String inAudioPath, String outAudioDir, String outAudioName, ChangeSoundCallback callback) {
        final float t = tempo;
        final float p = pitch;
        AudioFileProcessor.run(inAudioPath, outAudioDir, outAudioName, callback, (pcm, rate) -> {
            float[] out = p > 0f && p != 1f ? AudioFileProcessor.pitchShift(pcm, p) : pcm;
            return t > 0f && t != 1f ? AudioFileProcessor.timeStretch(out, t) : out;
        });
    }
}
