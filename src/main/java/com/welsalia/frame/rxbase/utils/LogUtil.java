/*
 * Static wrappers over android.util.Log. Each message passes through String.valueOf, so a null
 * message is logged as the text null. The longer-named debug, log, info and error forward to d, i
 * and e under TAG.
 */
package com.welsalia.frame.rxbase.utils;

import android.util.Log;

/**
 * The app's one log helper. Messages without a tag go out under TAG.
 */
public class LogUtil {
    public static final String TAG = "VoiceChanger";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void log(String msg) {
        d(msg);
    }

    public static void info(String msg) {
        i(msg);
    }

    public static void error(String msg) {
        e(msg);
    }
}
