package com.alvovan.ih.netease.nim.uikit.common.util.sys;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtil {

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * 消息列表里的时间：今天只显示时分，昨天加“昨天”，今年显示月日，更早显示年月日
     */
    public static String getTimeShowString(long milliseconds) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(milliseconds);
        Date date = new Date(milliseconds);
        String hm = new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return new SimpleDateFormat("yyyy-MM-dd ", Locale.CHINA).format(date) + hm;
        }
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (days == 0) {
            return hm;
        } else if (days == 1) {
            return "昨天 " + hm;
        }
        return new SimpleDateFormat("M月d日 ", Locale.CHINA).format(date) + hm;
    }
}
