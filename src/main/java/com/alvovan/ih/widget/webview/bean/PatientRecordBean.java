/*
 * Holds patient-record identifiers and session details as plain strings with getters and setters,
 * and implements Serializable so the whole object can be passed through Java serialization.
 */
package com.alvovan.ih.widget.webview.bean;

import java.io.Serializable;

/**
 * Every field is null until its setter runs; no setter checks or trims its value, and
 * serialization copies all eight fields as they are.
 */
public class PatientRecordBean implements Serializable {

    /**
     * createId : string
     * hospitalId : string
     * imageNo : string
     * medicalRecordNo : string
     */

    private String createId;
    private String hospitalId;
    private String imageNo;
    private String medicalRecordNo;
    /**
     * heartNo, sessionType, orderNo and hospitalToken are not listed in the field comment above,
     * but they are stored and serialized the same way.
     */
    private String heartNo;
    private String sessionType;

    private String orderNo;
    /**
     * The token is kept as a plain string field and is written out with the other fields whenever
     * the object is serialized.
     */
    private String hospitalToken;

    public String getHeartNo() {
        return heartNo;
    }

    public void setHeartNo(String heartNo) {
        this.heartNo = heartNo;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getImageNo() {
        return imageNo;
    }

    public void setImageNo(String imageNo) {
        this.imageNo = imageNo;
    }

    public String getCreateId() {
        return createId;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public String getMedicalRecordNo() {
        return medicalRecordNo;
    }

    public void setMedicalRecordNo(String medicalRecordNo) {
        this.medicalRecordNo = medicalRecordNo;
    }

    public String getSessionType() {
        return sessionType;
    }

    public void setSessionType(String sessionType) {
        this.sessionType = sessionType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getHospitalToken() {
        return hospitalToken;
    }

    public void setHospitalToken(String hospitalToken) {
        this.hospitalToken = hospitalToken;
    }
}
