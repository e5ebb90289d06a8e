/*
 * Creates a patient label from a single name. createTag stores it without checks, so a null or
 * empty name is passed on as given.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class CreatePatientTagApi implements IRequestApi, Serializable {
    String labelName;

    public CreatePatientTagApi createTag(String labelName){
        this.labelName = labelName;
        return this;
    }

    @Override
    public String getApi() {
        return "/hospital-doctor/patientLabel/create";
    }
}
