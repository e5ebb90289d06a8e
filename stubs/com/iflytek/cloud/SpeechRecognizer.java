// Stand-in for iFlytek MSC's SpeechRecognizer (com.iflytek.cloud, vendor SDK with a native library):
// keeps the dictation parameters until destroyed; tells the InitListener whether the engine is set up.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    private final Map<String, String> mParams = new HashMap<>();

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            int code = SpeechUtility.getUtility() != null ? ErrorCode.SUCCESS : SpeechUtility.ERROR_NOT_INITIALIZED;
            new Handler(Looper.getMainLooper()).post(() -> listener.onInit(code));
        }
        return recognizer;
    }

    /** Sets a parameter; a null value clears it. */
    public boolean setParameter(String key, String value) {
        if (key == null) {
            return false;
        }
        if (value == null) {
            mParams.remove(key);
        } else {
            mParams.put(key, value);
        }
        return true;
    }

    /** Stops a dictation in progress; this stand-in never starts one. */
    public void cancel() {
    }

    /** Releases the recognizer: its parameters are dropped. */
    public boolean destroy() {
        mParams.clear();
        return true;
    }
}
