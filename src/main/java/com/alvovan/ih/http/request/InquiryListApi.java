/*
 * Names the inquiry requisition list path; getData records the type string on this instance and
 * returns it.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class InquiryListApi implements IRequestApi, Serializable {
    String type;

    public InquiryListApi getData(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "/hospital-doctor/doctor/inquiry/requisition/list";
    }

}
