// Stand-in for iFlytek MSC's RecognizerDialogListener (com.iflytek.cloud.ui, vendor SDK).
package com.iflytek.cloud.ui;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

public interface RecognizerDialogListener {

    void onResult(RecognizerResult results, boolean isLast);

    void onError(SpeechError error);
}
