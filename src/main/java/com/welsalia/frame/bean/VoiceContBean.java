package com.welsalia.frame.bean;

import java.io.Serializable;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A voice clip: from the server (state 0, url, content) or made by the user (state 1 recording,
 * 2 text to speech; path, name, time). The user's clips are rows of the voice_cont table
 * (db/FileBeanHelper through xUtils); id is generated there, so id <= 0 means not saved yet.
 */
@Table(name = "voice_cont")
public class VoiceContBean implements Serializable {
    /**
     * autoGen: xUtils assigns id on save; until then it is the int default 0, which means not
     * saved.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "name")
    private String name;
    @Column(name = "path")
    private String path;
    @Column(name = "url")
    private String url;
    @Column(name = "content")
    private String content;
    /**
     * Chooses the source: 0 server (url, content), 1 recording, 2 text to speech (path, name,
     * time).
     */
    @Column(name = "state")
    private int state;
    /**
     * A String column, kept exactly as stored; it is never parsed here.
     */
    @Column(name = "time")
    private String time;
    /**
     * A new clip starts as not collected (false).
     */
    @Column(name = "collectFlag")
    private boolean collectFlag;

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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isCollectFlag() {
        return collectFlag;
    }

    public void setCollectFlag(boolean collectFlag) {
        this.collectFlag = collectFlag;
    }
}
