// Stand-in for the NetEase IM SDK's InvocationFuture: the pending result of a service call. The
// result may come before or after the callback is set; it is handed on once both are there.
package com.netease.nimlib.sdk;

public class InvocationFuture<T> {

    private RequestCallback<T> callback;
    private boolean done;
    private int code;
    private T result;
    private Throwable exception;

    public void setCallback(RequestCallback<T> callback) {
        this.callback = callback;
        deliver();
    }

    /** Called by the stand-in services. */
    public void success(T result) {
        finish(200, result, null);
    }

    public void failed(int code) {
        finish(code, null, null);
    }

    public void exception(Throwable exception) {
        finish(-1, null, exception);
    }

    private void finish(int code, T result, Throwable exception) {
        if (done) {
            return;
        }
        this.done = true;
        this.code = code;
        this.result = result;
        this.exception = exception;
        deliver();
    }

    private void deliver() {
        if (!done || callback == null) {
            return;
        }
        RequestCallback<T> cb = callback;
        callback = null;
        if (exception != null) {
            cb.onException(exception);
        } else if (code == 200) {
            cb.onSuccess(result);
        } else {
            cb.onFailed(code);
        }
    }
}
