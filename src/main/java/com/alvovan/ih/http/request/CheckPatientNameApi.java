/*
 * Pairs a medical number with a patient name for the name check; getData sets both and returns
 * this, and the path ignores both values.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class CheckPatientNameApi implements IRequestApi, Serializable {
    String medicalNo;
    String patientName;

    public CheckPatientNameApi getData(String medicalNo, String patientName) {
        this.medicalNo = medicalNo;
        this.patientName = patientName;
        return this;
    }

    @Override
    public String getApi() {
        return "/hospital-doctor/remoteConsultation/checkPatientName";
    }
}
