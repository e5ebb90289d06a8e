/*
 * Serializable snapshot of one consultation. It groups the order and business type, the start and
 * end times, the patient's several identifiers (the patientMdl fields, patientName, patientid,
 * idCard, yxAccId, patientDangAnName), the doctor's identity and IM account, and two int flags.
 * Every field has a plain getter and setter except doctorAccToken, which has only a setter, so its
 * value can be written but not read through this class. No method checks one field against
 * another, so inquiryStatus and the times stay exactly as they were set.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * A consultation's state: inquiryStatus 0 not started, 1 under way, 2/3 over.
 */
public class InquiryStatusBean implements Serializable {
    private String orderNo;
    /**
     * inquiryStatus is an int, so an unset bean reads 0, the same value as a real "not started"
     * status.
     */
    private int inquiryStatus;
    private String businessTypeCode;
    private String businessTypeName;
    /**
     * startTime and endTime are Strings; nothing here parses them or checks that endTime falls
     * after startTime.
     */
    private String startTime;
    private String endTime;
    private int patientMdlId;
    private String patientMdlName;
    private String patientMdlAvatar;
    private String patientName;
    /**
     * yxAccId is spelled with a capital I, so its accessors are getYxAccId and setYxAccId, unlike
     * getYxAccid in the other beans of this package.
     */
    private String yxAccId;
    /**
     * patientid is all lower-case, so its accessors are getPatientid and setPatientid; a caller
     * looking for getPatientId will not find them.
     */
    private int patientid;
    private String idCard;
    private String patientDangAnName;
    private int doctorId;
    private String doctorName;
    private String doctorAvatar;
    private String doctorAccId;
    private String doctorAccToken;
    /**
     * showButton and showFile are ints, not booleans, so callers compare them against specific
     * values, and both read 0 until set.
     */
    private int showButton;
    private int showFile;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getInquiryStatus() {
        return inquiryStatus;
    }

    public void setInquiryStatus(int inquiryStatus) {
        this.inquiryStatus = inquiryStatus;
    }

    public String getBusinessTypeCode() {
        return businessTypeCode;
    }

    public void setBusinessTypeCode(String businessTypeCode) {
        this.businessTypeCode = businessTypeCode;
    }

    public String getBusinessTypeName() {
        return businessTypeName;
    }

    public void setBusinessTypeName(String businessTypeName) {
        this.businessTypeName = businessTypeName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getPatientMdlId() {
        return patientMdlId;
    }

    public void setPatientMdlId(int patientMdlId) {
        this.patientMdlId = patientMdlId;
    }

    public String getPatientMdlName() {
        return patientMdlName;
    }

    public void setPatientMdlName(String patientMdlName) {
        this.patientMdlName = patientMdlName;
    }

    public String getPatientMdlAvatar() {
        return patientMdlAvatar;
    }

    public void setPatientMdlAvatar(String patientMdlAvatar) {
        this.patientMdlAvatar = patientMdlAvatar;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getYxAccId() {
        return yxAccId;
    }

    public void setYxAccId(String yxAccId) {
        this.yxAccId = yxAccId;
    }

    public int getPatientid() {
        return patientid;
    }

    public void setPatientid(int patientid) {
        this.patientid = patientid;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getPatientDangAnName() {
        return patientDangAnName;
    }

    public void setPatientDangAnName(String patientDangAnName) {
        this.patientDangAnName = patientDangAnName;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorAvatar() {
        return doctorAvatar;
    }

    public void setDoctorAvatar(String doctorAvatar) {
        this.doctorAvatar = doctorAvatar;
    }

    public String getDoctorAccId() {
        return doctorAccId;
    }

    public void setDoctorAccId(String doctorAccId) {
        this.doctorAccId = doctorAccId;
    }

    public void setDoctorAccToken(String doctorAccToken) {
        this.doctorAccToken = doctorAccToken;
    }

    public int getShowButton() {
        return showButton;
    }

    public void setShowButton(int showButton) {
        this.showButton = showButton;
    }

    public int getShowFile() {
        return showFile;
    }

    public void setShowFile(int showFile) {
        this.showFile = showFile;
    }
}
