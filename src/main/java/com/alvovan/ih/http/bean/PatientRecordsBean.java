/*
 * Gathers one consultation into a single serializable object: order and patient identity, the
 * visit's department, doctor and time, the diagnosis, the ten health-record fields also found in
 * PatientInfoBean, and three attachment lists. Values are stored exactly as given and returned by
 * reference, with no derived fields, so list getters hand out the bean's own list and a caller
 * that changes it changes the record. Some fields expose only a getter, so code using the class
 * cannot assign them; they carry values placed by field-level population such as deserialization,
 * and keep their default otherwise.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The record of a consultation.
 */
public class PatientRecordsBean implements Serializable {
    /**
     * id and patientMdlId are primitive ints, so an absent value reads as 0 and cannot be told
     * apart from a real 0.
     */
    private int id;
    private String orderNo;
    private int patientMdlId;
    private String patientMdlName;
    /**
     * gender is kept as a String here, while PatientTagBean's patient entry stores gender as an
     * int, so the two cannot be compared or copied without a conversion.
     */
    private String gender;
    /**
     * birthday has a getter but no setter, and is returned as raw text with no date parsing.
     */
    private String birthday;
    private String medicalCardNum;
    private String businessTypeName;
    private String deptName;
    /**
     * startClinicalTime is likewise read-only to callers and unparsed.
     */
    private String startClinicalTime;
    private String doctorName;
    private String illnessDescription;
    private String diagnosis;
    private String patientHeight;
    private String patientWeight;
    private String nationName;
    private String marriageTypeName;
    private String bloodTypeName;
    private String fertilityName;
    private String allergicHistory;
    private String presentHisTaking;
    private String pastHistory;
    private String familyHistory;
    /**
     * prescriptionAnnexList holds bare strings, whereas the inquiry and disposal lists hold
     * InquiryAnnexListDTO objects that wrap a url, so code rendering attachments must read the two
     * shapes differently; the prescription list also has no setter.
     */
    private List<String> prescriptionAnnexList;
    private List<InquiryAnnexListDTO> inquiryAnnexList;
    private List<InquiryAnnexListDTO> disposalAnnexList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getMedicalCardNum() {
        return medicalCardNum;
    }

    public void setMedicalCardNum(String medicalCardNum) {
        this.medicalCardNum = medicalCardNum;
    }

    public String getBusinessTypeName() {
        return businessTypeName;
    }

    public void setBusinessTypeName(String businessTypeName) {
        this.businessTypeName = businessTypeName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getStartClinicalTime() {
        return startClinicalTime;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getIllnessDescription() {
        return illnessDescription;
    }

    public void setIllnessDescription(String illnessDescription) {
        this.illnessDescription = illnessDescription;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public String getPatientHeight() {
        return patientHeight;
    }

    public void setPatientHeight(String patientHeight) {
        this.patientHeight = patientHeight;
    }

    public String getPatientWeight() {
        return patientWeight;
    }

    public void setPatientWeight(String patientWeight) {
        this.patientWeight = patientWeight;
    }

    public String getNationName() {
        return nationName;
    }

    public void setNationName(String nationName) {
        this.nationName = nationName;
    }

    public String getMarriageTypeName() {
        return marriageTypeName;
    }

    public void setMarriageTypeName(String marriageTypeName) {
        this.marriageTypeName = marriageTypeName;
    }

    public String getBloodTypeName() {
        return bloodTypeName;
    }

    public void setBloodTypeName(String bloodTypeName) {
        this.bloodTypeName = bloodTypeName;
    }

    public String getFertilityName() {
        return fertilityName;
    }

    public void setFertilityName(String fertilityName) {
        this.fertilityName = fertilityName;
    }

    public String getAllergicHistory() {
        return allergicHistory;
    }

    public void setAllergicHistory(String allergicHistory) {
        this.allergicHistory = allergicHistory;
    }

    public String getPresentHisTaking() {
        return presentHisTaking;
    }

    public void setPresentHisTaking(String presentHisTaking) {
        this.presentHisTaking = presentHisTaking;
    }

    public String getPastHistory() {
        return pastHistory;
    }

    public void setPastHistory(String pastHistory) {
        this.pastHistory = pastHistory;
    }

    public String getFamilyHistory() {
        return familyHistory;
    }

    public void setFamilyHistory(String familyHistory) {
        this.familyHistory = familyHistory;
    }

    public List<String> getPrescriptionAnnexList() {
        return prescriptionAnnexList;
    }

    public List<InquiryAnnexListDTO> getInquiryAnnexList() {
        return inquiryAnnexList;
    }

    /**
     * Setters replace the whole list reference; they do not merge with or copy the list passed in.
     */
    public void setInquiryAnnexList(List<InquiryAnnexListDTO> inquiryAnnexList) {
        this.inquiryAnnexList = inquiryAnnexList;
    }

    public List<InquiryAnnexListDTO> getDisposalAnnexList() {
        return disposalAnnexList;
    }

    public void setDisposalAnnexList(List<InquiryAnnexListDTO> disposalAnnexList) {
        this.disposalAnnexList = disposalAnnexList;
    }

    /** One attachment (an image) */
    public static class InquiryAnnexListDTO implements Serializable {
        /**
         * url is this class's only field; the nested class implements Serializable itself, which
         * the enclosing bean needs, because serializing a list whose element is not Serializable
         * throws NotSerializableException.
         */
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
