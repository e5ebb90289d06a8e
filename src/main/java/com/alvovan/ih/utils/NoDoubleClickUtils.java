package com.alvovan.ih.utils;

import android.os.SystemClock;

/**
 * Guards against repeated taps.
 */
public class NoDoubleClickUtils {

    /** Taps closer than this count as one. */
    private static final long CLICK_INTERVAL = 800;
    /** A second back press within this time leaves the app. */
    private static final long EXIT_INTERVAL = 2000;

    private static long sLastClickTime;
    private static long sLastExitTime;

    /** True when the previous tap was less than {@link #CLICK_INTERVAL} ago: drop this one. */
    public static synchronized boolean isDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean tooSoon = sLastClickTime != 0 && now - sLastClickTime < CLICK_INTERVAL;
        if (!tooSoon) {
            sLastClickTime = now;
        }
        return tooSoon;
    }

    /** True on a second press within {@link #EXIT_INTERVAL} of the first. */
    public static synchronized boolean isOnDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (sLastExitTime != 0 && now - sLastExitTime < EXIT_INTERVAL) {
            sLastExitTime = 0;
            return true;
        }
        sLastExitTime = now;
        return false;
    }
}
