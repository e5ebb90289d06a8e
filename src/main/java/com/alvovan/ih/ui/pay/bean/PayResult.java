/*
 * Copies the two keys this app reads out of Alipay's raw result map and leaves both fields
 * non-null.
 */
package com.alvovan.ih.ui.pay.bean;

import android.text.TextUtils;

import java.util.Map;

/**
 * Alipay's answer to a payment: resultStatus ("9000" paid, "8000" being confirmed, else failed)
 * and memo (the message to show).
 */
public class PayResult {

    private String resultStatus = "";
    private String memo = "";

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves both fields as empty strings.
        if (rawResult == null) {
            return;
        }
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            // Null values become "" and other keys are ignored, e.g.
            // {"resultStatus":"9000","result":x} gives status "9000" and memo "".
            String value = entry.getValue() == null ? "" : entry.getValue();
            if (TextUtils.equals(entry.getKey(), "resultStatus")) {
                resultStatus = value;
            } else if (TextUtils.equals(entry.getKey(), "memo")) {
                memo = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}
