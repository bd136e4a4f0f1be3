// Stand-in for Huawei HMS Audio Editor SDK (not served): com.huawei.hms.audioeditor.sdk.engine.dubbing.HAEAiDubbingCallback.
package com.huawei.hms.audioeditor.sdk.engine.dubbing;

import android.os.Bundle;
import android.util.Pair;

import java.util.List;

public interface HAEAiDubbingCallback {
    void onError(String taskId, HAEAiDubbingError error);

    void onWarn(String taskId, HAEAiDubbingWarn warn);

    void onRangeStart(String taskId, int start, int end);

    void onAudioAvailable(String taskId, HAEAiDubbingAudioInfo audioInfo, int offset, Pair<Integer, Integer> range, Bundle bundle);

    void onEvent(String taskId, int eventId, Bundle bundle);

    void onSpeakerUpdate(List<HAEAiDubbingSpeaker> speakerList, List<String> languageList, List<String> languageDescList);
}
