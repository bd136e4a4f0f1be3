// Stand-in for Huawei HMS Audio Editor SDK (not served): com.huawei.hms.audioeditor.sdk.util.SmartLog.
package com.huawei.hms.audioeditor.sdk.util;

import android.util.Log;

public class SmartLog {
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
