package com.alvovan.mphttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alvovan.mphttp.config.IRequestHeaders;
import com.alvovan.mphttp.config.IRequestServer;
import com.alvovan.mphttp.request.DownloadRequest;
import com.alvovan.mphttp.request.GetRequest;
import com.alvovan.mphttp.request.PostRequest;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * Entry point of the HTTP layer: MPHttp.get(ctx).api(api).request(callback). Requests run on
 * OkHttp's dispatcher; callbacks are delivered on the main thread. The context names the caller;
 * a request is not tied to its lifecycle.
 */
public final class MPHttp {

    private static IRequestServer sServer;
    private static IRequestHeaders sHeaders;
    private static OkHttpClient sClient;

    private MPHttp() {
    }

    /**
     * Sets the server of requests that name none, and the supplier of every request's headers.
     */
    public static void init(IRequestServer defaultServer, IRequestHeaders headers) {
        sServer = defaultServer;
        sHeaders = headers;
    }

    public static GetRequest get(Context context) {
        return new GetRequest();
    }

    public static PostRequest post(Context context) {
        return new PostRequest();
    }

    public static DownloadRequest download(Context context) {
        return new DownloadRequest();
    }

    /** The server set by init, or null before it. */
    public static IRequestServer getDefaultServer() {
        return sServer;
    }

    /** The headers of a request about to be sent. */
    public static Map<String, String> getHeaders() {
        Map<String, String> headers = new LinkedHashMap<>();
        if (sHeaders != null) {
            sHeaders.addHeaders(headers);
        }
        return headers;
    }

    public static synchronized OkHttpClient getClient() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }

    /** Runs the task on the main thread. */
    public static void runOnMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
