/*
 * Names the login token path; getToken stores the login code on this instance and returns it for
 * chaining.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class LoginTokenApi implements IRequestApi, Serializable {
    private String loginCode;
    public LoginTokenApi getToken(String  loginCode) {
        this.loginCode = loginCode;
        return this;
    }
    @Override
    public String getApi() {
        return "/hospital-doctor/login/token";
    }
}
