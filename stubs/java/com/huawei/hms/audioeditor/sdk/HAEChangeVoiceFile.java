// Stand-in for Huawei HMS Audio Editor SDK (not served): com.huawei.hms.audioeditor.sdk.HAEChangeVoiceFile.
// Changes the voice of a file: pitch shift by the voice type's factor, ring modulation for ROBOTS.
package com.huawei.hms.audioeditor.sdk;

public class HAEChangeVoiceFile {
    private ChangeVoiceOption option = new ChangeVoiceOption();

    public void changeVoiceOption(ChangeVoiceOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void applyAudioFile(String inAudioPath, String outAudioDir, String outAudioName, ChangeSoundCallback callback) {
        final ChangeVoiceOption opt = option;
        AudioFileProcessor.run(inAudioPath, outAudioDir, outAudioName, callback, (pcm, rate) -> {
            float[] out = AudioFileProcessor.pitchShift(pcm, opt.pitchFactor());
            if (opt.voiceType == ChangeVoiceOption.VoiceType.ROBOTS) {
                out = AudioFileProcessor.ringModulate(out, rate, 90f);
            }
            return out;
        });
    }
}
