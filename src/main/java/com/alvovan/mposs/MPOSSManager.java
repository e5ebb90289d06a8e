/*
 * Uploads a local file to an OSS bucket through one shared client, which setOSSClient must build
 * from STS credentials before syncUpload can succeed. syncUpload copies the optional callback maps
 * into a put request and starts it asynchronously, so it returns before the upload ends. On
 * success the SDK result is reported first, then data.cdnUrl is pulled from the callback server's
 * answer and reported on the upload thread and again on the main thread. A missing client or an
 * SDK failure goes through failed(), while an answer without that URL goes straight to onFail and
 * fail.
 */
package com.alvovan.mposs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads files to OSS with STS credentials. The upload callback (callbackParam / callbackVars)
 * makes OSS call the app's server, whose answer {"data":{"cdnUrl":...}} comes back as the
 * result's callback body.
 */
public class MPOSSManager {

    private static final MPOSSManager INSTANCE = new MPOSSManager();

    /**
     * Volatile so a client set on one thread is seen by uploads started from another.
     */
    private volatile OSS mClient;

    private MPOSSManager() {
    }

    public static MPOSSManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sets up the client with STS credentials; host is the OSS endpoint.
     */
    public void setOSSClient(Context context, String accessKeyId, String accessKeySecret,
                             String stsToken, String host) {
        OSSStsTokenCredentialProvider provider =
                new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, stsToken);
        // The application context is passed so the client does not keep a reference to a
        // short-lived context such as an Activity.
        mClient = new OSSClient(context.getApplicationContext(), host, provider, new ClientConfiguration());
    }

    /**
     * Uploads the local file as bucket/objectKey; the callback hears of it when it is done.
     */
    public void syncUpload(String localPath, String bucket, String objectKey,
                           Map<String, String> callbackParam, Map<String, String> callbackVars,
                           final MPOSSUploadCallBack callBack) {
        PutObjectRequest request = new PutObjectRequest(bucket, objectKey, localPath);
        // Null or empty maps leave the request without an upload callback; non-empty ones are
        // copied, so later changes to the caller's map do not reach the request.
        if (callbackParam != null && !callbackParam.isEmpty()) {
            request.setCallbackParam(new HashMap<>(callbackParam));
        }
        if (callbackVars != null && !callbackVars.isEmpty()) {
            request.setCallbackVars(new HashMap<>(callbackVars));
        }
        // Read once, so a concurrent setOSSClient cannot swap the client between the null check
        // and the call.
        OSS client = mClient;
        if (client == null) {
            // Without a client the failure is reported right away on the calling thread, with only
            // a ClientException.
            failed(request, new ClientException("OSS client is not set up"), null, callBack);
            return;
        }
        client.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest req, PutObjectResult result) {
                // The SDK success is reported before the URL is checked, so one upload can produce
                // both this call and onFail.
                callBack.onSuccess(req, result);
                final String url = cdnUrl(result.getServerCallbackReturnBody());
                if (url == null) {
                    String msg = "no url in the callback answer";
                    callBack.onFail(msg);
                    postFail(msg, callBack);
                    return;
                }
                callBack.onSuccess(url);
                // success(url) is posted to the main looper after onSuccess(url) has already run
                // on the SDK's callback thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.success(url);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest req, ClientException clientException,
                                  ServiceException serviceException) {
                failed(req, clientException, serviceException, callBack);
            }
        });
    }

    private void failed(PutObjectRequest request, ClientException clientException,
                        ServiceException serviceException, MPOSSUploadCallBack callBack) {
        callBack.onFailure(request, clientException, serviceException);
        // A service error's message wins over a client error's; with neither message the text
        // falls back to the fixed default below.
        String msg = serviceException != null ? serviceException.getMessage()
                : clientException != null ? clientException.getMessage() : null;
        if (msg == null) {
            msg = "upload failed";
        }
        callBack.onFail(msg);
        postFail(msg, callBack);
    }

    private void postFail(final String msg, final MPOSSUploadCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.fail(msg);
            }
        });
    }

    /** data.cdnUrl of the callback server's answer, or null. */
    private static String cdnUrl(String body) {
        try {
            JsonElement root = JsonParser.parseString(body);
            // Only an object under data counts: {"data":{"cdnUrl":"u"}} gives "u", while
            // {"data":"u"} or a null cdnUrl gives null.
            if (root.isJsonObject() && root.getAsJsonObject().get("data") instanceof JsonObject) {
                JsonElement url = root.getAsJsonObject().getAsJsonObject("data").get("cdnUrl");
                if (url != null && url.isJsonPrimitive()) {
                    return url.getAsString();
                }
            }
        } catch (RuntimeException e) {
            // Text Gson cannot parse makes parseString throw; it is treated the same as an answer
            // with no URL.
            return null;
        }
        return null;
    }
}
