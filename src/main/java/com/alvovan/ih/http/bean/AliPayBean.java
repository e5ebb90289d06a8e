package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * Alipay payment: the signed order string.
 */
public class AliPayBean implements Serializable {
    private String order;

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
