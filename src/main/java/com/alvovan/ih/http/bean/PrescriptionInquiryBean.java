/*
 * Serializable carrier for the data used to enter a remote prescription session: the applying
 * doctor's ids, name, hospital and department, the patient's ids, name, age and sex, plus origin,
 * platform and network-space fields. Every field except patientSex is a String, and the accessors
 * store and return values with no parsing or checks.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * effect : H5 进入 远程处方环境所需Bean
 */
public class PrescriptionInquiryBean implements Serializable {
    /**
     * The applying doctor has several identifiers here (account id, doctor id, department id,
     * hospital id); each is set on its own, and nothing keeps them consistent.
     */
    private String applyDoctorAccid;
    private String applyDoctorDepartmentId;
    private String applyDoctorHospitalId;
    private String applyDoctorHospitalName;
    private String applyDoctorId;
    private String applyDoctorName;
    /**
     * applyDoctorNameUrl is a separate string from applyDoctorName; setting the name does not set
     * it.
     */
    private String applyDoctorNameUrl;
    private String internetSpace; //Smart Link 网络空间
    private String origin;
    private String patientAccid; //用药患者云信ID
    /**
     * patientAge is text rather than a number, so age comparisons need parsing first, e.g. "35"
     * must become 35.
     */
    private String patientAge;
    /**
     * patientId, patientIdentityId, patientAccid and platformId are four independent strings; none
     * is derived from another.
     */
    private String patientId;
    private String patientIdentityId;
    private String patientName;
    /**
     * The only int field, so an unset sex reads 0 while every unset String reads null.
     */
    private int patientSex;
    private String platformId; //患者平台ID
    private String stateOrigin;

    public String getApplyDoctorAccid() {
        return applyDoctorAccid;
    }

    public void setApplyDoctorAccid(String applyDoctorAccid) {
        this.applyDoctorAccid = applyDoctorAccid;
    }

    public String getApplyDoctorDepartmentId() {
        return applyDoctorDepartmentId;
    }

    public void setApplyDoctorDepartmentId(String applyDoctorDepartmentId) {
        this.applyDoctorDepartmentId = applyDoctorDepartmentId;
    }

    public String getApplyDoctorHospitalId() {
        return applyDoctorHospitalId;
    }

    public void setApplyDoctorHospitalId(String applyDoctorHospitalId) {
        this.applyDoctorHospitalId = applyDoctorHospitalId;
    }

    public String getApplyDoctorHospitalName() {
        return applyDoctorHospitalName;
    }

    public void setApplyDoctorHospitalName(String applyDoctorHospitalName) {
        this.applyDoctorHospitalName = applyDoctorHospitalName;
    }

    /**
     * The doctor id is a String here, unlike the int doctorId in DrugDetailMessageBean, so moving
     * a value between the two needs conversion, e.g. String.valueOf(12) gives "12".
     */
    public String getApplyDoctorId() {
        return applyDoctorId;
    }

    public void setApplyDoctorId(String applyDoctorId) {
        this.applyDoctorId = applyDoctorId;
    }

    public String getApplyDoctorName() {
        return applyDoctorName;
    }

    public void setApplyDoctorName(String applyDoctorName) {
        this.applyDoctorName = applyDoctorName;
    }

    public String getApplyDoctorNameUrl() {
        return applyDoctorNameUrl;
    }

    public void setApplyDoctorNameUrl(String applyDoctorNameUrl) {
        this.applyDoctorNameUrl = applyDoctorNameUrl;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getPatientAccid() {
        return patientAccid;
    }

    public void setPatientAccid(String patientAccid) {
        this.patientAccid = patientAccid;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getPatientAge() {
        return patientAge;
    }

    public void setPatientAge(String patientAge) {
        this.patientAge = patientAge;
    }

    public int getPatientSex() {
        return patientSex;
    }

    public void setPatientSex(int patientSex) {
        this.patientSex = patientSex;
    }

    public String getPatientIdentityId() {
        return patientIdentityId;
    }

    public void setPatientIdentityId(String patientIdentityId) {
        this.patientIdentityId = patientIdentityId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getStateOrigin() {
        return stateOrigin;
    }

    public void setStateOrigin(String stateOrigin) {
        this.stateOrigin = stateOrigin;
    }

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public String getInternetSpace() {
        return internetSpace;
    }

    public void setInternetSpace(String internetSpace) {
        this.internetSpace = internetSpace;
    }
}
