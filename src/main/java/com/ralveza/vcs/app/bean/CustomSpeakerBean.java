/*
 * Extends the SDK dubbing speaker with two app-side flags, a VIP marker and a selection state,
 * which the constructor leaves at their defaults for callers to set afterwards.
 */
package com.ralveza.vcs.app.bean;

import com.huawei.hms.audioeditor.sdk.engine.dubbing.HAEAiDubbingSpeaker;

public class CustomSpeakerBean extends HAEAiDubbingSpeaker {

    /**
     * Boxed, so it stays null until setVip is called; callers that unbox getVip() must check for
     * null first.
     */
    private Boolean vip;

    private boolean isSelected;

    public CustomSpeakerBean(String speakerId, String displayName, String languageCode, String gender) {
        super(speakerId, displayName, languageCode, gender);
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
