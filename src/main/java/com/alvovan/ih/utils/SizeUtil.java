/*
 * Gives sizes in pixels from dp, from dimension resources, or as the screen width.
 */
package com.alvovan.ih.utils;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.DimenRes;

/**
 * Sizes in pixels.
 */
public class SizeUtil {

    public static int dp2px(float dp) {
        // 10 dp at density 2.75 is 27.5, rounded to 28.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getDimenSize(Context context, @DimenRes int id) {
        return context.getResources().getDimensionPixelSize(id);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
