/*
 * Points at the login getMe path with no parameters; getData returns this unchanged so it can be
 * chained.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class DoctorIdApi implements IRequestApi, Serializable {
    @Override
    public String getApi() {
        return "/hospital-doctor/login/getMe";
    }

    public DoctorIdApi getData() {
        return this;
    }
}
