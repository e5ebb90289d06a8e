/*
 * Names the remote consultation hospital list path; it carries no fields, and getData returns this
 * instance unchanged.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class HospitalListApi implements IRequestApi, Serializable {
    @Override
    public String getApi() {
        return "/hospital-doctor/remoteConsultation/hospital/list";
    }

    public HospitalListApi getData() {
        return this;
    }
}
