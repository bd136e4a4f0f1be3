package com.ralveza.vcs.app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Wall-clock time as stored in VoiceContBean.time. The list query orders by that column as text, so the
 * format is "yyyy-MM-dd HH:mm:ss" (text order = time order).
 */
public class TimeUtils {

    public static String formatTime(long millis) {
        // A new SimpleDateFormat is made on each call because the class is not thread-safe. The
        // default time zone applies.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }
}
