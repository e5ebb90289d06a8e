package com.alvovan.ih.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.alvovan.ih.App;
import com.hjq.toast.ToastUtils;

/**
 * Small app tools.
 */
public class ToolUtil {

    /** Puts the text on the clipboard and tells the user with the given message. */
    public static void copyToClipboardAndToast(String text, String toastMsg) {
        ClipboardManager clipboard = (ClipboardManager) App.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        ToastUtils.show(toastMsg);
    }
}
