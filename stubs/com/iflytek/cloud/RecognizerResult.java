// Stand-in for iFlytek MSC's RecognizerResult (com.iflytek.cloud, vendor SDK): one dictation
// result in the SDK's JSON form.
package com.iflytek.cloud;

public class RecognizerResult {

    private final String mResult;

    public RecognizerResult(String result) {
        mResult = result;
    }

    public String getResultString() {
        return mResult;
    }
}
