// Stand-in for iFlytek MSC's SpeechError (com.iflytek.cloud, vendor SDK).
package com.iflytek.cloud;

public class SpeechError extends Exception {

    private final int mErrorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        mErrorCode = errorCode;
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + "(错误码:" + mErrorCode + ")" : getMessage();
    }
}
