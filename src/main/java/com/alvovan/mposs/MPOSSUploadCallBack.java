package com.alvovan.mposs;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * The outcome of an upload, in three forms; override the one you use.
 * <ul>
 * <li>onSuccess(request, result) / onFailure(...): the SDK's own answer, on the upload thread;</li>
 * <li>onSuccess(url) / onFail(msg): the CDN url from the callback server's answer, on the upload
 * thread;</li>
 * <li>success(url) / fail(message): the same, on the main thread.</li>
 * </ul>
 */
public interface MPOSSUploadCallBack {

    default void onSuccess(PutObjectRequest request, PutObjectResult result) {
    }

    default void onFailure(PutObjectRequest request, ClientException clientException,
                           ServiceException serviceException) {
    }

    default void onSuccess(String url) {
    }

    default void onFail(String msg) {
    }

    default void success(String url) {
    }

    default void fail(String message) {
    }
}
