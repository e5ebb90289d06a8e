/*
 * A serializable holder for one appointment's order number, status, times, doctor, hospital,
 * department, patient and card number. Every field has a getter and setter except orderTime, which
 * only has a getter.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * An appointment's details: registerStatus 0 cancelled, 1 waiting, 2 seen.
 */
public class AppointmentInfoBean implements Serializable {
    private String orderNo;
    /**
     * An int, so a missing value reads 0, the same value the class comment gives for cancelled.
     */
    private int registerStatus;
    /**
     * Both times are kept as text, with no parsing here.
     */
    private String visitTime;
    private String orderTime;
    private String doctorName;
    private String hospitalName;
    private String firstDeptName;
    private String patientMdlName;
    /**
     * Kept as text, so no numeric conversion happens.
     */
    private String medicalCardNum;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getRegisterStatus() {
        return registerStatus;
    }

    public void setRegisterStatus(int registerStatus) {
        this.registerStatus = registerStatus;
    }

    public String getVisitTime() {
        return visitTime;
    }

    public void setVisitTime(String visitTime) {
        this.visitTime = visitTime;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getFirstDeptName() {
        return firstDeptName;
    }

    public void setFirstDeptName(String firstDeptName) {
        this.firstDeptName = firstDeptName;
    }

    public String getPatientMdlName() {
        return patientMdlName;
    }

    public void setPatientMdlName(String patientMdlName) {
        this.patientMdlName = patientMdlName;
    }

    public String getMedicalCardNum() {
        return medicalCardNum;
    }

    public void setMedicalCardNum(String medicalCardNum) {
        this.medicalCardNum = medicalCardNum;
    }
}
