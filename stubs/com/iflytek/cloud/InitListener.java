// Stand-in for iFlytek MSC's InitListener (com.iflytek.cloud, vendor SDK).
package com.iflytek.cloud;

public interface InitListener {

    /** code is ErrorCode.SUCCESS when the engine is ready. */
    void onInit(int code);
}
