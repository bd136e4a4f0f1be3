/*
 * Serializable holder for one category: its id, name, cover address and two nested lists, packs
 * and clips, each with a getter and setter. The nested VoiceBean and VoiceContBean are
 * Serializable too, so a whole category can travel as one extra.
 */
package com.welsalia.frame.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A voice-pack category of getVoiceList: its packs (appVoicePackages) and, where the server
 * sends them, clips (voiceContents).
 */
public class VoiceParentsBean implements Serializable {
    private int id;
    private String name;
    private String coverUrl;
    /**
     * Null until set, as is voiceContents, so a caller should check both lists before iterating
     * them.
     */
    private List<VoiceBean> appVoicePackages;
    private List<VoiceContBean> voiceContents;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public List<VoiceBean> getAppVoicePackages() {
        return appVoicePackages;
    }

    public void setAppVoicePackages(List<VoiceBean> appVoicePackages) {
        this.appVoicePackages = appVoicePackages;
    }

    public List<VoiceContBean> getVoiceContents() {
        return voiceContents;
    }

    public void setVoiceContents(List<VoiceContBean> voiceContents) {
        this.voiceContents = voiceContents;
    }
}
