// Stand-in for iFlytek MSC's SpeechUtility (com.iflytek.cloud, vendor SDK with a native library):
// the engine set-up that the recognizers need first.
package com.iflytek.cloud;

import android.content.Context;

public final class SpeechUtility {

    /** Code reported to InitListeners while no utility was created. */
    static final int ERROR_NOT_INITIALIZED = 21001;
    private static SpeechUtility sUtility;

    private SpeechUtility() {
    }

    /** params as "appid=..."; returns null without an appid. */
    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (params == null || !params.contains("appid=")) {
            return null;
        }
        sUtility = new SpeechUtility();
        return sUtility;
    }

    /** The created utility, or null before createUtility. */
    public static synchronized SpeechUtility getUtility() {
        return sUtility;
    }
}
