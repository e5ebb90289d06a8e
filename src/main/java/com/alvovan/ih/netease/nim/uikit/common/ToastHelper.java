/*
 * Shows short or long toasts through one shared Toast, so at most one of them is on screen at a
 * time.
 */
package com.alvovan.ih.netease.nim.uikit.common;

import android.content.Context;
import android.widget.Toast;

/**
 * The UIKit's toasts.
 */
public class ToastHelper {

    private static Toast toast;

    public static void showToast(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToastLong(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    /**
     * A new toast replaces one still showing.
     */
    private static void show(Context context, String text, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        // Using the application context keeps the toast from holding on to an activity.
        // Toast.makeText needs a thread with a Looper, normally the main thread.
        toast = Toast.makeText(context.getApplicationContext(), text, duration);
        toast.show();
    }
}
