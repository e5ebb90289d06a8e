/*
 * Creates a patient group from a single name. createGroup stores it without checks, so a null or
 * empty name is passed on as given.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class CreatePatientGroupApi implements IRequestApi, Serializable {
    String groupName;

    public CreatePatientGroupApi createGroup(String groupName){
        this.groupName = groupName;
        return this;
    }

    @Override
    public String getApi() {
        return "/hospital-doctor/patientGroup/create";
    }
}
