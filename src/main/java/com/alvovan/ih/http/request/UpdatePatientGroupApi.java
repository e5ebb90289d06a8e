package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class UpdatePatientGroupApi implements IRequestApi, Serializable {
    /**
     * Carries no fields: the caller sends the UpdateGroupBean as the JSON body.
     */
    public UpdatePatientGroupApi update() {
        return this;
    }

    @Override
    public String getApi() {
        return "/hospital-doctor/patientGroup/update";
    }
}
