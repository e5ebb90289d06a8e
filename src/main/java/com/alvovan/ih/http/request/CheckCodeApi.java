/*
 * Sends a client id, mobile number and code to a path under /auth-service, unlike the other
 * requests here; getData fills all three and returns this.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

/**
 * 验证验证码
 */
public class CheckCodeApi implements IRequestApi, Serializable {
    String clientId;
    String mobile;
    String code;

    public CheckCodeApi getData(String clientId, String mobile, String code) {
        this.clientId = clientId;
        this.mobile = mobile;
        this.code = code;
        return this;
    }

    @Override
    public String getApi() {
        return "/auth-service/login/check/code";
    }
}
