// Stand-in for iFlytek MSC's ErrorCode (com.iflytek.cloud, vendor SDK with a native library).
package com.iflytek.cloud;

public final class ErrorCode {

    public static final int SUCCESS = 0;

    private ErrorCode() {
    }
}
