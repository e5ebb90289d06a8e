/*
 * Requests the attachment list for one order. getData stores the order number and returns this,
 * while the path itself stays fixed.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class AttachmentListApi implements IRequestApi, Serializable {
    String orderNo;

    public AttachmentListApi getData(String orderNo) {
        this.orderNo = orderNo;
        return this;
    }

    @Override
    public String getApi() {
        return "/hospital-doctor/remoteConsultation/list/attachment";
    }
}
