/*
 * Describes the patient-info request under the patient group path; getData stores one patient id
 * as a String and returns the same object for chaining.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class patientInfoApi implements IRequestApi, Serializable {
    private String patientMdlId;

    /**
     * patientMdlId picks the patient whose health record is read.
     */
    public patientInfoApi getData(String patientMdlId) {
        this.patientMdlId = patientMdlId;
        return this;
    }

    @Override
    public String getApi() {
        return "/hospital-doctor/patientGroup/patientInfo";
    }
}
