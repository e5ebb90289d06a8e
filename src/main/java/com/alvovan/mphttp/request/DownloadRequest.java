/*
 * Collects method, target file, URL and listener through chained setters, then start() sends the
 * request and streams the answer into the file on OkHttp's dispatcher. Each listener call is
 * posted to the main thread through MPHttp.runOnMain, so onStart comes first, progress follows in
 * order, and the result is reported once, followed by onEnd.
 */
package com.alvovan.mphttp.request;

import com.alvovan.mphttp.MPHttp;
import com.alvovan.mphttp.listener.OnDownloadListener;
import com.alvovan.mphttp.model.HttpMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL into a file on OkHttp's dispatcher; the listener hears of it on the main thread.
 */
public final class DownloadRequest {

    /**
     * GET unless method() says otherwise.
     */
    private HttpMethod mMethod = HttpMethod.GET;
    private File mFile;
    private String mUrl;
    private OnDownloadListener mListener;

    public DownloadRequest() {
    }

    public DownloadRequest method(HttpMethod method) {
        mMethod = method;
        return this;
    }

    public DownloadRequest file(File file) {
        mFile = file;
        return this;
    }

    public DownloadRequest url(String url) {
        mUrl = url;
        return this;
    }

    public DownloadRequest listener(OnDownloadListener listener) {
        mListener = listener;
        return this;
    }

    public void start() {
        // File and listener are read once here, so setter calls after start() do not change a
        // running download; start needs a url and a file set.
        final File file = mFile;
        final OnDownloadListener listener = mListener;
        Request.Builder builder = new Request.Builder().url(mUrl);
        if (mMethod == HttpMethod.POST) {
            // OkHttp requires a body for POST, so an empty one without a media type is sent.
            builder.post(RequestBody.create(null, new byte[0]));
        }
        for (Map.Entry<String, String> header : MPHttp.getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        // onStart is posted before the call is queued, so it reaches the main thread ahead of any
        // progress or result post.
        MPHttp.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart(file);
                }
            }
        });
        MPHttp.getClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    // A non-2xx status or a missing body fails the download through the catch
                    // below.
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    File dir = file.getParentFile();
                    if (dir != null && !dir.exists() && !dir.mkdirs()) {
                        throw new IOException("cannot create " + dir);
                    }
                    // contentLength is -1 when the server gives no length; then no percent is
                    // computed while reading.
                    long total = body.contentLength();
                    long done = 0;
                    int percent = -1;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            // done * 100 is computed in long: with total 2,000,000 and done
                            // 1,000,000 it gives 50. Only a changed value is posted, so there is
                            // at most one post per whole percent.
                            int now = total > 0 ? (int) (done * 100 / total) : -1;
                            if (now != percent && now >= 0) {
                                percent = now;
                                progress(now);
                            }
                        }
                    }
                    // An unknown length reports nothing during the loop, so 100 is posted here; a
                    // download that already reported 100 is not told twice.
                    if (percent != 100) {
                        progress(100);
                    }
                    finish(null);
                } catch (IOException e) {
                    // Removes the partial or empty file before reporting the error.
                    file.delete();
                    finish(e);
                }
            }

            private void progress(final int percent) {
                MPHttp.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onProgress(file, percent);
                        }
                    }
                });
            }

            private void finish(final Exception error) {
                MPHttp.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // Without a listener the result is dropped; otherwise onEnd follows
                        // onComplete or onError.
                        if (listener == null) {
                            return;
                        }
                        if (error == null) {
                            listener.onComplete(file);
                        } else {
                            listener.onError(file, error);
                        }
                        listener.onEnd(file);
                    }
                });
            }
        });
    }
}
