/*
 * Names the login hospitalInfo path; it holds no fields, and getData just returns this instance.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class HospitalInfoApi implements IRequestApi, Serializable {
    @Override
    public String getApi() {
        return "/hospital-doctor/login/hospitalInfo";
    }

    public HospitalInfoApi getData() {
        return this;
    }
}
