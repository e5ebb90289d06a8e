package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * 支付单：status 为 CREATED/PENDING 时可支付。
 */
public class PaymentQueryBean implements Serializable {
    private String status;
    private String payPrice;
    private String payExpireTime;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public String getPayExpireTime() {
        return payExpireTime;
    }
}
