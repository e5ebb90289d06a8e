/*
 * Carries the order number and medical card number of a new referral as two plain strings, each
 * null until set or deserialized, with no checks.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * The result of creating a referral.
 */
public class ReferralCreateBean implements Serializable {
    private String orderNo;
    private String medicalCardNum;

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
}
