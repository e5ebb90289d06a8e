package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class UpdatePatientTagApi implements IRequestApi, Serializable {
    /**
     * Carries no fields: the caller sends the UpdateTagBean as the JSON body.
     */
    public UpdatePatientTagApi update() {
        return this;
    }

    @Override
    public String getApi() {
        return "/hospital-doctor/patientLabel/update";
    }
}
