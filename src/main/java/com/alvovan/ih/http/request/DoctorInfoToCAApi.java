/*
 * Targets the doctor info sync path, which is fixed, and has no fields; getData returns this
 * unchanged.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class DoctorInfoToCAApi implements IRequestApi, Serializable {
    @Override
    public String getApi() {
        return "/hospital-doctor/personal/doctorInfoSynToCAPlatform";
    }

    public DoctorInfoToCAApi getData() {
        return this;
    }
}
