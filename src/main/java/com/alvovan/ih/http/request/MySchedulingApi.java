/*
 * Names the currentDoctorSkd path; it carries no fields, and getData simply returns this instance.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class MySchedulingApi implements IRequestApi, Serializable {
    @Override
    public String getApi() {
        return "/hospital-doctor/skdOnline/currentDoctorSkd";
    }

    public MySchedulingApi getData() {
        return this;
    }
}
