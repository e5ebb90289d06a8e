/*
 * Builds a path that appends the order number, so getData("A1") yields
 * /hospital-doctor/doctor/inquiry/records/A1; without getData the path ends in null.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class PatientRecordsApi implements IRequestApi, Serializable {

    private String  orderNo;

    @Override
    public String getApi() {
        return "/hospital-doctor/doctor/inquiry/records/"+orderNo;
    }

    public PatientRecordsApi getData(String  orderNo) {
        this.orderNo=orderNo;
        return this;
    }
}
