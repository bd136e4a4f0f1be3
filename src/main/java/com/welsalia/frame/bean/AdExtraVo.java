package com.welsalia.frame.bean;

/** An extra ad entry of AdData: the ad source key and its URL. */
public class AdExtraVo {
    private String adSource;
    private String adUrl;

    public String getAdSource() {
        return adSource;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }
}
