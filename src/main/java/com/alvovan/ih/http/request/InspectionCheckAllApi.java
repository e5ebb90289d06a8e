/*
 * Names the unpaged inspection check list path; getData stores an int type, which stays 0 if
 * getData is never called.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class InspectionCheckAllApi implements IRequestApi, Serializable {
    int type;

    public InspectionCheckAllApi getData(int type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "/hospital-doctor/doctor/inquiry/inspectionCheck/list/all";
    }

}
