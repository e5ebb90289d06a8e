/*
 * Names the inquiry call path and holds an order number, a type and a call type name; inquiryCall
 * sets all three together and returns this instance, so reusing an instance overwrites the earlier
 * values.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class InquiryCallApi implements IRequestApi, Serializable {
    private String callTypeName;
    private String orderNo;
    private String type;

    public InquiryCallApi inquiryCall(String orderNo, String type, String callTypeName) {
        this.orderNo = orderNo;
        this.type = type;
        this.callTypeName = callTypeName;
        return this;
    }

    @Override
    public String getApi() {
        return "/hospital-doctor/doctor/inquiry/call";
    }

}
