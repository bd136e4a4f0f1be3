// Stand-in for Huawei HMS Audio Editor SDK (not served): com.huawei.hms.audioeditor.sdk.ChangeVoiceOption.
package com.huawei.hms.audioeditor.sdk;

public class ChangeVoiceOption {

    public enum SpeakerSex { MALE, FEMALE }

    public enum VoiceType { SEASONED, CUTE, FEMALE, MALE, MONSTER, ROBOTS }

    SpeakerSex speakerSex = SpeakerSex.MALE;
    VoiceType voiceType = VoiceType.SEASONED;
    float pitch = 0f;

    public void setSpeakerSex(SpeakerSex speakerSex) {
        this.speakerSex = speakerSex;
    }

    public void setVoiceType(VoiceType voiceType) {
        this.voiceType = voiceType;
    }

    /** A pitch factor (1 = unchanged); when set it replaces the voice type's own factor. */
    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    /** Pitch factor of the voice type, for the speaker's sex; without a voice type the voice is kept (1). */
    float pitchFactor() {
        if (pitch > 0f) {
            return pitch;
        }
        if (voiceType == null) {
            return 1f;
        }
        float f;
        switch (voiceType) {
            case CUTE: f = 1.8f; break;
            case FEMALE: f = 1.45f; break;
            case MALE: f = 0.75f; break;
            case MONSTER: f = 0.55f; break;
            case ROBOTS: f = 1.0f; break;
            case SEASONED:
            default: f = 0.85f; break;
        }
        if (speakerSex == SpeakerSex.FEMALE && voiceType != VoiceType.ROBOTS) {
            f *= 0.75f;
        }
        return f;
    }
}
