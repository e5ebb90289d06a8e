/*
 * Holds an order number, a medical card number and an int type code for a system message's
 * referral; the strings start as null and type as 0, which cannot be told apart from a type of 0
 * that was actually sent.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * The referral of a system message.
 */
public class QueryRefTypeBean implements Serializable {
    private String orderNo;
    private String medicalCardNum;
    private int type;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getMedicalCardNum() {
        return medicalCardNum;
    }

    public void setMedicalCardNum(String medicalCardNum) {
        this.medicalCardNum = medicalCardNum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
