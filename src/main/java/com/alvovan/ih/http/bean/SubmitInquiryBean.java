/*
 * Serializable carrier for a submitted inquiry. It holds diagnosis and illness text, two lists of
 * annex strings, an int id, an order number and a patient account id. Setters store values as
 * given and getters return them, with no checks or conversion.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @description:提交问诊
 */
public class SubmitInquiryBean implements Serializable {


    private String diagnosis;
    /**
     * Both annex lists are stored by reference and stay null until set. The setters accept
     * List<String> but the getters return List<?>, so callers reading elements get Object and must
     * cast to String.
     */
    private List<String> disposalAnnexList;
    /**
     * An unset id reads as 0.
     */
    private int id;
    private String illnessDescription;
    private List<String> inquiryAnnexList;
    private String orderNo;
    private String patientMdlAccId;

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public List<?> getDisposalAnnexList() {
        return disposalAnnexList;
    }

    public void setDisposalAnnexList(List<String> disposalAnnexList) {
        this.disposalAnnexList = disposalAnnexList;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIllnessDescription() {
        return illnessDescription;
    }

    public void setIllnessDescription(String illnessDescription) {
        this.illnessDescription = illnessDescription;
    }

    public List<?> getInquiryAnnexList() {
        return inquiryAnnexList;
    }

    public void setInquiryAnnexList(List<String> inquiryAnnexList) {
        this.inquiryAnnexList = inquiryAnnexList;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPatientMdlAccId() {
        return patientMdlAccId;
    }

    public void setPatientMdlAccId(String patientMdlAccId) {
        this.patientMdlAccId = patientMdlAccId;
    }
}
