package com.welsalia.frame.bean;

import java.io.Serializable;

/**
 * One ad placement of the ad-op reply (AdData): where the ad comes from and its address.
 */
public class AdExtraVo implements Serializable {
    /**
     * Both fields stay null unless the reply or a setter fills them.
     */
    private String adSource;
    private String adUrl;

    public String getAdSource() {
        return adSource;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }
}
