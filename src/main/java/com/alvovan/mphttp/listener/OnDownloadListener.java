package com.alvovan.mphttp.listener;

import java.io.File;

/**
 * Progress of a download, on the main thread. onEnd follows onComplete or onError.
 */
public interface OnDownloadListener {

    void onStart(File file);

    /** progress in percent, 0..100 */
    void onProgress(File file, int progress);

    void onComplete(File file);

    void onError(File file, Exception e);

    void onEnd(File file);
}
