/*
 * Fixed-path request for the doctorMdt list with no fields; getData returns this unchanged.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class DoctorMdtApi implements IRequestApi, Serializable {
    @Override
    public String getApi() {
        return "/hospital-doctor/remoteConsultation/doctorMdt/list";
    }

    public DoctorMdtApi getData() {
        return this;
    }
}
