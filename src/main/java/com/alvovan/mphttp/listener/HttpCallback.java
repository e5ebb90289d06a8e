package com.alvovan.mphttp.listener;

import android.util.Log;

import okhttp3.Call;

/**
 * The answer of a request, on the main thread. T is what the body is parsed into with Gson
 * (usually HttpData&lt;X&gt;; String gives the raw body). onEnd follows onSucceed or onFail.
 */
public abstract class HttpCallback<T> {

    public HttpCallback() {
    }

    public abstract void onSucceed(T result);

    /** A transport or parse failure. */
    public void onFail(Exception e) {
        Log.w("MPHttp", "request failed", e);
    }

    public void onEnd(Call call) {
    }
}
