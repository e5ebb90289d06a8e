// Stand-in for the NetEase IM SDK's StatusCode: the login state of the IM connection.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN,
    LOGINING,
    LOGINED,
    KICKOUT;

    /** True for the states after which the SDK does not log in again by itself. */
    public boolean wontAutoLogin() {
        return this == KICKOUT;
    }
}
