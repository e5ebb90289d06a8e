// Stand-in for the NetEase IM SDK's StatusCode: the login state of the IM connection.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN,
    LOGINING,
    LOGINED,
    KICKOUT,
    KICK_BY_OTHER_CLIENT,
    FORBIDDEN,
    PWD_ERROR;

    /** True for the states after which the SDK does not log in again by itself. */
    public boolean wontAutoLogin() {
        return this == KICKOUT || this == KICK_BY_OTHER_CLIENT || this == FORBIDDEN || this == PWD_ERROR;
    }
}
