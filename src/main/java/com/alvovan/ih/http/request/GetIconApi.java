/*
 * Asks for account icons by patientAccids. getData stores a single String under that plural name,
 * and nothing here splits or joins it.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class GetIconApi implements IRequestApi, Serializable {
    private String patientAccids;

    public GetIconApi getData(String patientAccids) {
        this.patientAccids = patientAccids;
        return this;
    }

    @Override
    public String getApi() {
        return "/hospital-doctor/doctor/manage/getAccountIconByPatientAccid";
    }
}
