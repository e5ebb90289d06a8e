/*
 * Names the login getUsername path; getData stores the mobile value on this instance and returns
 * it so the call can be chained.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class GetUserNameApi implements IRequestApi, Serializable {
    private String mobile;

    public GetUserNameApi getData(String mobile) {
        this.mobile = mobile;
        return this;
    }

    @Override
    public String getApi() {
        return "/hospital-doctor/login/getUsername";
    }
}
