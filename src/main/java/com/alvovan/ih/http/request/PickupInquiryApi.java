/*
 * Builds a path that ends with the order number set by pickupInquiry. It also implements
 * IRequestType, so getType reports BodyType.FORM, and it is the only descriptor shown here that
 * picks a body type.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;
import com.alvovan.mphttp.config.IRequestType;
import com.alvovan.mphttp.model.BodyType;

import java.io.Serializable;

public class PickupInquiryApi implements IRequestApi, Serializable,IRequestType {
    String orderNo;

    @Override
    public String getApi() {
        return "/hospital-doctor/doctor/inquiry/pickup/"+orderNo;
    }

     public PickupInquiryApi pickupInquiry(String orderNo){
        this.orderNo=orderNo;
        return this;
    }
    @Override
    public BodyType getType() {
        return BodyType.FORM;
    }
}
