package com.alvovan.ih.utils;

import android.view.View;

/**
 * View helpers.
 */
public class ViewUtil {

    /**
     * Sets the view's pivot as a fraction of its size (0.5, 0.5 = the centre), now or, when it
     * has no size yet, once it is laid out.
     */
    public static void setViewPivotRatio(View view, float ratioX, float ratioY) {
        if (view == null) {
            return;
        }
        if (view.getWidth() > 0) {
            view.setPivotX(view.getWidth() * ratioX);
            view.setPivotY(view.getHeight() * ratioY);
        } else {
            view.post(() -> {
                view.setPivotX(view.getWidth() * ratioX);
                view.setPivotY(view.getHeight() * ratioY);
            });
        }
    }
}
