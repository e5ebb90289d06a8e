package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * One chat of the doctor with a patient and the order it is about. WorkFragment2 keeps the list in
 * NimCache.sessionListBean; the message tab opens a chat with its order from it.
 */
public class SessionListBean implements Serializable {

    private String orderNo;
    private String businessTypeCode;
    private String yxAccId;
    private int patientMdlId;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getBusinessTypeCode() {
        return businessTypeCode;
    }

    public void setBusinessTypeCode(String businessTypeCode) {
        this.businessTypeCode = businessTypeCode;
    }

    public String getYxAccId() {
        return yxAccId;
    }

    public void setYxAccId(String yxAccId) {
        this.yxAccId = yxAccId;
    }

    public int getPatientMdlId() {
        return patientMdlId;
    }

    public void setPatientMdlId(int patientMdlId) {
        this.patientMdlId = patientMdlId;
    }
}
