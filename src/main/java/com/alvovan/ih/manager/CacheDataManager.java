/*
 * Measures and clears the app's internal and external cache folders. Size is the sum of every file
 * length found by walking each folder recursively, turned into a short text. Clearing walks the
 * same folders and deletes what is inside them but keeps the folders themselves.
 */
package com.alvovan.ih.manager;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The app's cache (internal and external cache folders): its size and clearing it.
 */
public class CacheDataManager {

    /** The cache's size, e.g. "0KB", "512.00KB", "3.25MB". */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        size += getFolderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        // An absent folder, such as a null external cache directory, counts as 0 bytes; a null
        // listFiles result is treated as empty.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first because File.delete fails on a directory that is not empty; a
                // failed delete is ignored.
                deleteContents(child);
                child.delete();
            }
        }
    }

    private static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes == 0 ? "0KB" : bytes + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        // Example: 3,407,872 bytes is 3328 KB, which is at least 1024, so it divides again to 3.25
        // and prints "3.25MB"; TB is the last unit however large the value grows.
        double value = bytes / 1024d;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString() + units[unit];
    }
}
