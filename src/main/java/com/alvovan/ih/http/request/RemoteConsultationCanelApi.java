/*
 * Builds a path that ends with the order number passed to cancel, so cancel("R7") gives
 * .../apply/cancel/R7; without that call the path ends in null.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class RemoteConsultationCanelApi implements IRequestApi, Serializable {
    String orderNo;

    @Override
    public String getApi() {
        return "/hospital-doctor/remoteConsultation/apply/cancel/"+orderNo;
    }
    public RemoteConsultationCanelApi cancel(String orderNo) {
        this.orderNo = orderNo;
        return this;
    }
}
