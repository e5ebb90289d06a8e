/*
 * Builds the time labels of the message list from epoch milliseconds, using the device's default
 * calendar and time zone.
 */
package com.alvovan.ih.netease.nim.uikit.common.util.sys;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time tools.
 */
public class TimeUtil {

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * A message list time: today just hours and minutes, yesterday with "昨天", this year month and
     * day, earlier the full date.
     */
    public static String getTimeShowString(long milliseconds) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(milliseconds);
        Date date = new Date(milliseconds);
        String hm = new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        Calendar yesterday = Calendar.getInstance();
        // Yesterday is tested before the year. So a message sent on the last day of a year and
        // seen on the first day of the next still reads "昨天" with the time, not the full date.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (yesterday.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return "昨天 " + hm;
        }
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return new SimpleDateFormat("yyyy-MM-dd ", Locale.CHINA).format(date) + hm;
        }
        // Reached only when the message is in the current year, where a difference of 0 means
        // today. Any other day, including one later this year, gets the month and day.
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (days == 0) {
            return hm;
        }
        return new SimpleDateFormat("M月d日 ", Locale.CHINA).format(date) + hm;
    }
}
