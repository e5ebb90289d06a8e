package com.alvovan.ih.nim.avchatkit.common.util;

import java.util.Locale;

/**
 * Call durations for display.
 */
public class TimeUtil {

    /**
     * For example secToTime(65, "通话时长") gives "通话时长 01:05", over an hour "通话时长 01:01:05".
     */
    public static String secToTime(int seconds, String label) {
        if (seconds < 0) {
            seconds = 0;
        }
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        String time = hour > 0
                ? String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second)
                : String.format(Locale.CHINA, "%02d:%02d", minute, second);
        return label + " " + time;
    }
}
