/*
 * Serializable holder for API.getCollectVoices results: a list of VoiceBean items, a count and the
 * urlPre string.
 */
package com.welsalia.frame.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of a non-null content list also needs VoiceBean itself to be serializable.
 */
public class MyCollectVoicesBean implements Serializable {
    private List<VoiceBean> content;

    public List<VoiceBean> getContent() {
        return content;
    }

    public void setContent(List<VoiceBean> content) {
        this.content = content;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getUrlPre() {
        return urlPre;
    }

    public void setUrlPre(String urlPre) {
        this.urlPre = urlPre;
    }

    /**
     * These fields are declared after the accessors but are ordinary instance fields, and count is
     * 0 until it is set.
     */
    private int count;
    private String urlPre;
}
