package com.alvovan.ih.utils;

import android.text.TextUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times and countdowns.
 */
public class TimeUtils {

    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
            "yyyyMMddHHmmss", "yyyy/MM/dd HH:mm:ss"};

    /** The current time in epoch seconds. */
    public static long getCurSec() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * A date such as "2024-05-01 10:30:00" (also without seconds or time, or "20240501103000") in
     * epoch milliseconds; 0 when it can't be read.
     */
    public static long dateToStamp(String date) {
        if (TextUtils.isEmpty(date)) {
            return 0;
        }
        String text = date.trim();
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date parsed = format.parse(text, position);
            if (parsed != null && position.getIndex() == text.length()) {
                return parsed.getTime();
            }
        }
        return 0;
    }

    /** Same as {@link #dateToStamp(String)}. */
    public static long getTimeMillis(String date) {
        return dateToStamp(date);
    }

    /** A countdown as "HH:mm:ss", or "mm:ss" under an hour. */
    public static String generateTime(long ms) {
        long totalSeconds = Math.max(0, ms) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds / 60 % 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
    }

    /** A countdown as "mm分ss秒" (minutes in total). */
    public static String generateTime2(long ms) {
        long totalSeconds = Math.max(0, ms) / 1000;
        return String.format(Locale.CHINA, "%02d分%02d秒", totalSeconds / 60, totalSeconds % 60);
    }

    /**
     * The time from one moment to another (ms) as "3天5小时", "5小时20分钟" or "20分钟"; "0分钟"
     * once it has passed.
     */
    public static String getDistanceTime(long from, long to) {
        long minutesTotal = Math.max(0, to - from) / 60000;
        long days = minutesTotal / (24 * 60);
        long hours = minutesTotal / 60 % 24;
        long minutes = minutesTotal % 60;
        if (days > 0) {
            return days + "天" + hours + "小时";
        }
        if (hours > 0) {
            return hours + "小时" + minutes + "分钟";
        }
        return minutes + "分钟";
    }
}
