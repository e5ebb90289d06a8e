package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * 登录授权码，用来换取 token。
 */
public class LoginCodeBean implements Serializable {
    private String loginCode;

    public String getLoginCode() {
        return loginCode;
    }
}
