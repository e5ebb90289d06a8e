package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * A payment order: it can be paid while status is CREATED or PENDING.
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
