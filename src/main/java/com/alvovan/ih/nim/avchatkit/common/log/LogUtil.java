/*
 * Logs errors with every tag prefixed AVChat-, writing the text null for a null message.
 */
package com.alvovan.ih.nim.avchatkit.common.log;

import android.util.Log;

/**
 * The call module's log.
 */
public class LogUtil {

    private static final String PREFIX = "AVChat-";

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, msg == null ? "null" : msg);
    }
}
