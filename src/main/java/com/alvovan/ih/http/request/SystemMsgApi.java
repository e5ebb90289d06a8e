package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class SystemMsgApi implements IRequestApi, Serializable {
    private String lastTime;

    /**
     * lastTime is the pushDatetime of the last message shown; empty asks for the newest page.
     */
    public SystemMsgApi getData(String lastTime) {
        this.lastTime = lastTime;
        return this;
    }

    @Override
    public String getApi() {
        return "/hospital-doctor/sysMsg/list";
    }
}
