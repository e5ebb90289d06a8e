/*
 * Names the inquiry records submit path; it carries no fields, and submitInquiry just returns this
 * instance.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class SubmitInquiryApi implements IRequestApi, Serializable {

    @Override
    public String getApi() {
        return "/hospital-doctor/doctor/inquiry/records/submit";
    }

    public SubmitInquiryApi submitInquiry() {
        return this;
    }
}
