/*
 * Names the inquiry status path and carries one patientMdlId value, which getData sets before it
 * returns this same instance for chaining.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class InquiryStatusApi implements IRequestApi, Serializable {
    private String patientMdlId;

    public InquiryStatusApi getData(String patientMdlId) {
        this.patientMdlId = patientMdlId;
        return this;
    }

    @Override
    public String getApi() {
        return "/hospital-doctor/doctor/inquiry/status";
    }

}
