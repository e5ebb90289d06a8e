/*
 * Carries one int flag for whether a refund can be requested; if never set it stays 0, which the
 * field's note reads as not allowed.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * effect :   申请退款
 */
public class PaymentApplyRefundBean implements Serializable {
    /**
     * orderCancel : 1  是否可申请退款  1 可申请 0 不可申请
     */
    private int orderCancel;

    public int getOrderCancel() {
        return orderCancel;
    }

    public void setOrderCancel(int orderCancel) {
        this.orderCancel = orderCancel;
    }
}
