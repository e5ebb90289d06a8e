/*
 * Names the auth-service send code path; send sets client id, mobile, sign name and template code
 * in one call and returns this instance for chaining.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class SendCodeApi implements IRequestApi, Serializable {

    private String clientId;
    private String mobile;
    private String signName;
    private String templateCode;

    public SendCodeApi send(String clientId, String mobile, String signName, String templateCode) {
        this.clientId = clientId;
        this.mobile = mobile;
        this.signName = signName;
        this.templateCode = templateCode;
        return this;
    }

    @Override
    public String getApi() {
        return "/auth-service/login/send/code";
    }
}
