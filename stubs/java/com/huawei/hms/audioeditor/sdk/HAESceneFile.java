// Stand-in for Huawei HMS Audio Editor SDK (not served): com.huawei.hms.audioeditor.sdk.HAESceneFile.
// Places a voice in a scene: 0 underwater (muffled, echo), 1 broadcast (band-limited, driven),
// 2 earpiece (telephone band, quieter), 3 gramophone (narrow band, short echo).
package com.huawei.hms.audioeditor.sdk;

public class HAESceneFile {
    private int typeOfFile = 0;

    public void setTypeOfFile(int typeOfFile) {
        this.typeOfFile = typeOfFile;
    }

    public void applyAudioFile(String inAudioPath, String outAudioDir, String outAudioName, ChangeSoundCallback callback) {
        final int type = typeOfFile;
        AudioFileProcessor.run(inAudioPath, outAudioDir, outAudioName, callback, (pcm, rate) -> {
            switch (type) {
                case 0:
                    return AudioFileProcessor.echo(AudioFileProcessor.bandPass(pcm, rate, 0f, 500f), rate, 0.12f, 0.45f);
                case 1:
                    return AudioFileProcessor.drive(AudioFileProcessor.bandPass(pcm, rate, 200f, 5000f), 2.5f);
                case 2:
                    return AudioFileProcessor.gain(AudioFileProcessor.bandPass(pcm, rate, 300f, 3400f), 0.6f);
                case 3:
                default:
                    return AudioFileProcessor.echo(AudioFileProcessor.bandPass(pcm, rate, 400f, 3000f), rate, 0.04f, 0.3f);
            }
        });
    }
}
