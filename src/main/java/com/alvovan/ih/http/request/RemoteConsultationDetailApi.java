/*
 * Names the remote consultation record detail path; getData stores the order number privately and
 * returns this instance for chaining.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class RemoteConsultationDetailApi implements IRequestApi, Serializable {
    private String orderNo;

    public RemoteConsultationDetailApi getData(String orderNo) {
        this.orderNo = orderNo;
        return this;
    }

    @Override
    public String getApi() {
        return "/hospital-doctor/remoteConsultation/record/detail";
    }
}
