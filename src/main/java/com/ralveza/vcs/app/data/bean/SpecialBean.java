/*
 * Holds one voice-change effect entry: a mipmap icon name, a display name, VIP and selection
 * flags, a file type and the SDK voice type.
 */
package com.ralveza.vcs.app.data.bean;

import com.huawei.hms.audioeditor.sdk.ChangeVoiceOption;

public class SpecialBean {
    /**
     * A mipmap resource name, not an id. MyFloatWhineGridAdapter resolves it at bind time.
     */
    private String icon;
    private String name;
    private boolean vip;
    /**
     * Drives the visibility of iv_selected in MyFloatWhineGridAdapter.
     */
    private boolean selected;
    private int typeOfFile;
    /**
     * The SDK voice type associated with this effect entry.
     */
    private ChangeVoiceOption.VoiceType voiceType;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public boolean isVip() {
        return vip;
    }

    public boolean isSelected() {
        return selected;
    }
    public int getTypeOfFile() {
        return typeOfFile;
    }

    public ChangeVoiceOption.VoiceType getVoiceType() {
        return voiceType;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTypeOfFile(int typeOfFile) {
        this.typeOfFile = typeOfFile;
    }

    public void setVoiceType(ChangeVoiceOption.VoiceType voiceType) {
        this.voiceType = voiceType;
    }
}
