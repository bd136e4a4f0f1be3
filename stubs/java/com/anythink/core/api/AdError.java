// Stand-in for the AnyThink/TopOn ad SDK (com.anythink.sdk, hosted on the vendor's own repository,
// not served): com.anythink.core.api.AdError. The stand-in never fails, so this is only carried.
package com.anythink.core.api;

public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getFullErrorInfo() {
        return "code[ " + code + " ],desc[ " + desc + " ]";
    }
}
