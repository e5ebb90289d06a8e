/*
 * Converts dp to pixels with the system display density, rounded to the nearest pixel.
 */
package com.alvovan.ih.netease.nim.uikit.common.util.sys;

import android.content.res.Resources;

/**
 * Screen size conversions.
 */
public class ScreenUtil {

    public static int dip2px(float dipValue) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds the result: 10dp at density 2.75 is 27.5, plus 0.5
        // gives 28.0, so 28.
        return (int) (dipValue * density + 0.5f);
    }
}
