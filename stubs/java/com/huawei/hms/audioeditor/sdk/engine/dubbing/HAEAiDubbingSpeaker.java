// Stand-in for Huawei HMS Audio Editor SDK (not served): com.huawei.hms.audioeditor.sdk.engine.dubbing.HAEAiDubbingSpeaker.
package com.huawei.hms.audioeditor.sdk.engine.dubbing;

public class HAEAiDubbingSpeaker {
    private String language;
    private String name;
    private String speakerDesc;
    private String languageDesc;

    public HAEAiDubbingSpeaker(String language, String name, String speakerDesc, String languageDesc) {
        this.language = language;
        this.name = name;
        this.speakerDesc = speakerDesc;
        this.languageDesc = languageDesc;
    }

    public String getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }

    public String getSpeakerDesc() {
        return speakerDesc;
    }

    public String getLanguageDesc() {
        return languageDesc;
    }
}
