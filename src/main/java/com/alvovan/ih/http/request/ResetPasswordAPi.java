/*
 * Names the personal restPwd path; setPassword takes the confirmation first, then the new
 * password, then the login code, so its argument order differs from the field order.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class ResetPasswordAPi implements IRequestApi, Serializable {
    private String confirmNewPwd;
    private String loginCode;
    private String newPwd;

    public ResetPasswordAPi setPassword(String confirmNewPwd, String newPwd, String loginCode) {
        this.confirmNewPwd = confirmNewPwd;
        this.newPwd = newPwd;
        this.loginCode = loginCode;
        return this;
    }

    @Override
    public String getApi() {
        return "/hospital-doctor/personal/restPwd";
    }
}
