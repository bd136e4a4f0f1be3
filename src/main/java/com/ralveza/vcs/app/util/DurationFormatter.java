package com.ralveza.vcs.app.util;

import java.util.Locale;

/**
 * Formats a duration in milliseconds as "mm:ss" for the recording and playback labels.
 */
public class DurationFormatter {

    public static String formatDuration(long millis) {
        // Negative input counts as zero. 125900 ms gives "02:05", and minutes are not capped:
        // 3600000 ms gives "60:00".
        long totalSeconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }
}
