/*
 * Names the patientLabel labels path; it carries no fields, and getData returns this instance.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class PatientTagApi implements IRequestApi, Serializable {

    @Override
    public String getApi() {
        return "/hospital-doctor/patientLabel/labels";
    }

    public PatientTagApi getData() {
        return this;
    }
}
