// Stand-in for Huawei HMS Audio Editor SDK (com.huawei.hms:audio-editor-sdk, hosted on Huawei's own
// repository, not served): com.huawei.hms.audioeditor.common.agc.HAEApplication. The stand-in needs no
// key; the one given is only kept.
package com.huawei.hms.audioeditor.common.agc;

public class HAEApplication {
    private static final HAEApplication INSTANCE = new HAEApplication();
    private String apiKey;

    public static HAEApplication getInstance() {
        return INSTANCE;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }
}
