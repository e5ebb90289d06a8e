/*
 * Fixed-path request with no fields; getData returns the same instance, so nothing varies between
 * calls.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

//首页联系方式
public class DoctorServerApi implements IRequestApi, Serializable {
    @Override
    public String getApi() {
        return "/hospital-doctor/homePage/doctorServer";
    }

    public DoctorServerApi getData() {
        return this;
    }
}
