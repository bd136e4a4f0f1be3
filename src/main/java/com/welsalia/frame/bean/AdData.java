/*
 * Plain holder for the ad-configuration payload that API.getAdInfo returns inside HttpResult. The
 * fields are read and written only through the accessors below, and they have no defaults, so any
 * field not set stays null.
 */
package com.welsalia.frame.bean;

import java.util.List;

public class AdData {
    private String appStatus;

    private AdExtraVo adExtraVo;

    /**
     * The list is stored and returned as the same instance, so a caller that changes it changes
     * this bean's content too.
     */
    private List<AdExtraVo> adExtraVos;

    private List<AdOpList> adOpList;

    public AdExtraVo getAdExtraVo() {
        return adExtraVo;
    }

    public List<AdExtraVo> getAdExtraVos() {
        return adExtraVos;
    }

    public List<AdOpList> getAdOpList() {
        return adOpList;
    }

    public String getAppStatus() {
        return appStatus;
    }

    public void setAdExtraVo(AdExtraVo adExtraVo) {
        this.adExtraVo = adExtraVo;
    }

    public void setAdExtraVos(List<AdExtraVo> adExtraVos) {
        this.adExtraVos = adExtraVos;
    }

    public void setAdOpList(List<AdOpList> adOpList) {
        this.adOpList = adOpList;
    }

    public void setAppStatus(String appStatus) {
        this.appStatus = appStatus;
    }
}
