/*
 * Serializable record of one inquiry's details: business type, doctor and patient identities and
 * avatars, order number, start and end times, remaining seconds, a status and a button flag. Every
 * member is a plain field with a getter and setter, with no checks or conversions between fields.
 * Times and the remaining seconds are kept as text, while ids, status and the button flag are
 * ints.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * effect : 处方问诊详情 信息
 */
public class DrugDetailMessageBean implements Serializable {
    /**
     * 记录业务唯一标识
     */
    private String businessTypeCode;
    /**
     * 类型: 用药申请, 保险审核
     */
    private String businessTypeName;
    /**
     * 医生YX ID
     */
    private String doctorAccId;
    /**
     * 医生头像
     */
    private String doctorAvatar;
    /**
     * 医生ID
     */
    private int doctorId;
    /**
     * 医生IM ID
     */
    private int doctorImId;
    /**
     * 医生名称
     */
    private String doctorName;
    /**
     * 过期时间
     */
    private String endTime;
    /**
     * 问诊状态 0待问诊 1问诊中 2 已问诊 3 中断 4 去支付 5 取消
     */
    private int inquiryStatus;
    /**
     * 支付订单
     */
    private String orderNo;
    /**
     * 患者头像
     */
    private String patientAvatar;
    /**
     * 患者ID
     */
    private int patientId;
    /**
     * 患者IM ID
     */
    private int patientImId;
    /**
     * 患者名称
     */
    private String patientName;
    /**
     * 患者YX ID
     */
    private String patientYxAccId;
    /**
     * 问诊剩余时间 秒 空字符串
     */
    private String second;
    /**
     * 显示按钮 0不显示  1显示
     */
    private int showButton;
    /**
     * 问诊开始时间
     */
    private String startTime;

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

    public String getDoctorAccId() {
        return doctorAccId;
    }

    public void setDoctorAccId(String doctorAccId) {
        this.doctorAccId = doctorAccId;
    }

    public String getDoctorAvatar() {
        return doctorAvatar;
    }

    public void setDoctorAvatar(String doctorAvatar) {
        this.doctorAvatar = doctorAvatar;
    }

    /**
     * Doctor identity comes as both an int id and a String account id; each has its own setter, so
     * updating one leaves the other unchanged.
     */
    public int getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public int getDoctorImId() {
        return doctorImId;
    }

    public void setDoctorImId(int doctorImId) {
        this.doctorImId = doctorImId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Returns 0 for a bean whose status was never set, which the field's note lists as waiting for
     * inquiry, so an unfilled bean cannot be told apart from a waiting one.
     */
    public int getInquiryStatus() {
        return inquiryStatus;
    }

    /**
     * No range check: values outside 0 to 5 are stored as given.
     */
    public void setInquiryStatus(int inquiryStatus) {
        this.inquiryStatus = inquiryStatus;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPatientAvatar() {
        return patientAvatar;
    }

    public void setPatientAvatar(String patientAvatar) {
        this.patientAvatar = patientAvatar;
    }

    /**
     * patientId and patientImId are ints while patientYxAccId is a String, and each is set
     * independently.
     */
    public int getPatientId() {
        return patientId;
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    public int getPatientImId() {
        return patientImId;
    }

    public void setPatientImId(int patientImId) {
        this.patientImId = patientImId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientYxAccId() {
        return patientYxAccId;
    }

    public void setPatientYxAccId(String patientYxAccId) {
        this.patientYxAccId = patientYxAccId;
    }

    /**
     * The remaining time is a String that may be empty, so callers must check for empty before
     * parsing, e.g. "90" parses to 90 but "" makes Integer.parseInt throw NumberFormatException.
     */
    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    /**
     * Like the status, this reads 0 until set, so the button stays in the not-shown state unless a
     * 1 is stored.
     */
    public int getShowButton() {
        return showButton;
    }

    public void setShowButton(int showButton) {
        this.showButton = showButton;
    }

    /**
     * Start and end times are raw strings with no format enforced, so any comparison or countdown
     * needs parsing outside this class.
     */
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
