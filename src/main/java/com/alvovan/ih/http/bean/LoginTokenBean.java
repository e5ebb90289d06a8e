/*
 * Serializable holder of one access_token String, readable through getAccess_token, with no setter
 * in this class.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * The login token.
 */
public class LoginTokenBean implements Serializable {
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
