package com.alvovan.ih.netease.nim.uikit.common;

import android.content.Context;
import android.widget.Toast;

/**
 * UIKit 的提示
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
     * 新提示替换还在显示的旧提示
     */
    private static void show(Context context, String text, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), text, duration);
        toast.show();
    }
}
