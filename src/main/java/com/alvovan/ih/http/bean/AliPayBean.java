package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * 支付宝支付：签好的订单串。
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
