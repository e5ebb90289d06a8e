/*
 * Carries one requisition's patient, the names of the checks requested, its purpose, notes,
 * creation time, doctor and validity. patientMdlCardNum, checkNameList and validity have getters
 * only, so callers can read them but cannot assign them.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A check or lab requisition in detail; validity is in days.
 */
public class RequisitionInquiryBean implements Serializable {
    private String patientMdlName;
    private String patientMdlCardNum;
    private List<String> checkNameList;
    private String checkPurpose;
    private String checkNotes;
    private String createTime;
    private String doctorName;
    /**
     * validity is a plain count: a value of 7 means seven days, and the bean computes no expiry
     * date from createTime, which it keeps as unparsed text; an unset value reads 0.
     */
    private int validity;

    public String getPatientMdlName() {
        return patientMdlName;
    }

    public void setPatientMdlName(String patientMdlName) {
        this.patientMdlName = patientMdlName;
    }

    public String getPatientMdlCardNum() {
        return patientMdlCardNum;
    }

    public List<String> getCheckNameList() {
        return checkNameList;
    }

    public String getCheckPurpose() {
        return checkPurpose;
    }

    public void setCheckPurpose(String checkPurpose) {
        this.checkPurpose = checkPurpose;
    }

    public String getCheckNotes() {
        return checkNotes;
    }

    public void setCheckNotes(String checkNotes) {
        this.checkNotes = checkNotes;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public int getValidity() {
        return validity;
    }
}
