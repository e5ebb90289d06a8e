package com.alvovan.ih.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Texts for display.
 */
public class StringUtils {

    /** The text, or "" for none. */
    public static String checkEmpty(String text) {
        return TextUtils.isEmpty(text) ? "" : text;
    }

    /** The text, or a note that the field is still to be filled in. */
    public static String checkEmptyToAdd(String text) {
        return TextUtils.isEmpty(text) ? "待补充" : text;
    }

    /** The text, or a note that there is none (medical histories). */
    public static String checkEmptyToAdd2(String text) {
        return TextUtils.isEmpty(text) ? "暂无" : text;
    }

    /** A price with two decimals ("50.0" gives "50.00"); text that is not a number gives "0.00". */
    public static String strDecimalFormat(String text) {
        try {
            return new BigDecimal(text.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException | NullPointerException e) {
            return "0.00";
        }
    }
}
