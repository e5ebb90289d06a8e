/*
 * Reports the device brand, model and Android release as the platform's Build fields give them.
 */
package com.alvovan.ih.utils;

import android.os.Build;

/**
 * The phone's make and system.
 */
public class SystemUtil {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
