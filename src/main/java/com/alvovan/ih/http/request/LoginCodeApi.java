/*
 * Names the auth-service login path and holds client id, code, grant type, mobile, password and
 * username; getData sets all six at once, in that argument order, and returns this instance.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class LoginCodeApi implements IRequestApi, Serializable {
    private String clientId;
    private String code;
    private String grantType;
    private String mobile;
    private String password;
    private String username;
    public LoginCodeApi getData(String clientId, String code, String grantType, String mobile, String password,String username) {
        this.clientId = clientId;
        this.code = code;
        this.grantType = grantType;
        this.mobile = mobile;
        this.password = password;
        this.username=username;
        return this;
    }
    @Override
    public String getApi() {
        return "/auth-service/login";
    }
}
