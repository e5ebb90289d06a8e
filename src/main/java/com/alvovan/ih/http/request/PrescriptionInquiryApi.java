/*
 * Holds an order number and a type; getApi appends the type to the prescription path, so type "2"
 * gives .../inquiry/prescription/2, and that type field carries @HttpIgnore.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.annotation.HttpIgnore;
import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class PrescriptionInquiryApi implements IRequestApi, Serializable {
    String orderNo;
    @HttpIgnore
    String type;

    @Override
    public String getApi() {
        return "/hospital-doctor/doctor/inquiry/prescription/"+type;
    }

    public PrescriptionInquiryApi getData(String orderNo,String type){
        this.orderNo=orderNo;
        this.type=type;
        return this;
    }
}
