// Stand-in for the NetEase IM SDK's Observer (com.netease.nimlib.sdk.Observer): one event callback.
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T t);
}
