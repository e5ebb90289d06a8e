package com.alvovan.ih.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter for amounts: digits with one point, at most {@link #getDecimalLength()} decimals
 * and no more than {@link #getMaxValue()}.
 */
public class MoneyInputFilter implements InputFilter {

    private int decimalLength = 2;
    private double maxValue = Double.MAX_VALUE;

    public int getDecimalLength() {
        return decimalLength;
    }

    public void setDecimalLength(int decimalLength) {
        this.decimalLength = decimalLength;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (start == end) {
            // Deleting is always allowed.
            return null;
        }
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // Digits with at most one point, no leading point and no leading zero before a digit.
        if (!result.matches("\\d+(\\.\\d*)?") || result.matches("0\\d.*")) {
            return "";
        }
        int point = result.indexOf('.');
        if (point >= 0 && result.length() - point - 1 > decimalLength) {
            return "";
        }
        if (Double.parseDouble(result) > maxValue) {
            return "";
        }
        return null;
    }
}
