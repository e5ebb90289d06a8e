/*
 * Builds a path that ends with the order number from getData, so getData("X9") gives
 * .../payment/applyRefund/X9; call getData before getApi.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class PaymentApplyRefundApi implements IRequestApi, Serializable {

    String orderNo;

    @Override
    public String getApi() {
        return "/hospital-doctor/remoteConsultation/payment/applyRefund/"+orderNo;
    }

    public PaymentApplyRefundApi getData(String orderNo){
        this.orderNo=orderNo;
        return this;
    }
}
