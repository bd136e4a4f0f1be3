/*
 * Serializable holder of one voice pack's id, name, cover address and clip count, each with a
 * getter and setter; fields start as 0 or null until they are set.
 */
package com.welsalia.frame.bean;

import java.io.Serializable;

/**
 * A voice pack of the server's list (getVoiceList, getCollectVoices). Passed between pages as
 * a Serializable extra ("voice_to_details").
 */
public class VoiceBean implements Serializable {
    private int id;
    private String name;
    private String titleCover;
    /**
     * A count of clips as reported with the pack; no list of those clips is held in this class.
     */
    private int contentCount;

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

    public String getTitleCover() {
        return titleCover;
    }

    public void setTitleCover(String titleCover) {
        this.titleCover = titleCover;
    }

    public int getContentCount() {
        return contentCount;
    }

    public void setContentCount(int contentCount) {
        this.contentCount = contentCount;
    }
}
