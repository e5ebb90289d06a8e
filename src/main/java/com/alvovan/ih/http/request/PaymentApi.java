/*
 * Names the remote consultation pay path; getData sets channel, order number and trade type, while
 * wxAuthCode keeps its initial value because no method here assigns it.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class PaymentApi implements IRequestApi, Serializable {
    String wxAuthCode = "";
    String channel;
    String orderNo;
    String tradeType;

    public PaymentApi getData(String channel,String orderNo,String tradeType){
        this.channel=channel;
        this.orderNo=orderNo;
        this.tradeType=tradeType;
        return this;
    }

    @Override
    public String getApi() {
        return "/hospital-doctor/remoteConsultation/payment/pay";
    }
}
