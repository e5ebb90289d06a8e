/*
 * Names the patient group list path; it has no fields, and getData returns this instance for
 * chaining.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class PatientGroupApi implements IRequestApi, Serializable {
    @Override
    public String getApi() {
        return "/hospital-doctor/patientGroup/groups";
    }

    public PatientGroupApi getData() {
        return this;
    }
}
