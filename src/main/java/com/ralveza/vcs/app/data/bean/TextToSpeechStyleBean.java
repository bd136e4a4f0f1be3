/*
 * Pairs a dubbing speaker with a checked flag for a selectable list.
 */
package com.ralveza.vcs.app.data.bean;

import com.huawei.hms.audioeditor.sdk.engine.dubbing.HAEAiDubbingSpeaker;

public class TextToSpeechStyleBean{

    private HAEAiDubbingSpeaker speaker;

    private boolean isSelect;

    public TextToSpeechStyleBean(HAEAiDubbingSpeaker speaker, boolean isSelect) {
        this.speaker = speaker;
        this.isSelect = isSelect;
    }

    public HAEAiDubbingSpeaker getSpeaker() {
        return speaker;
    }

    /**
     * Reads the isSelect field. setChecked writes the same field.
     */
    public boolean isChecked() {
        return isSelect;
    }

    public void setChecked(boolean isSelect) {
        this.isSelect = isSelect;
    }

    /**
     * Replaces the speaker and leaves the checked state unchanged.
     */
    public void setSpeaker(HAEAiDubbingSpeaker speaker) {
        this.speaker = speaker;
    }
}
