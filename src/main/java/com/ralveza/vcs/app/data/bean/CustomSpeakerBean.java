/*
 * Extends the dubbing speaker with a VIP flag and a selection state for list display.
 */
package com.ralveza.vcs.app.data.bean;

import com.huawei.hms.audioeditor.sdk.engine.dubbing.HAEAiDubbingSpeaker;

public class CustomSpeakerBean extends HAEAiDubbingSpeaker {

    /**
     * This is a boxed value that stays null until setVip is called. Unboxing getVip before that
     * throws.
     */
    private Boolean vip;
    private boolean isSelected;
    public CustomSpeakerBean(String speakerId, String speaker, String language, String style) {
        super(speakerId, speaker, language, style);
    }

    public Boolean getVip() {
        return vip;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setVip(Boolean vip) {
        this.vip = vip;
    }
}
