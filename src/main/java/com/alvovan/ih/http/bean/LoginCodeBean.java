package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * The login code, exchanged for a token.
 */
public class LoginCodeBean implements Serializable {
    private String loginCode;

    public String getLoginCode() {
        return loginCode;
    }
}
