/*
 * Serializable requisition record of six Strings. requisitionNo, genderName and checkTypeDes have
 * only getters, while patientMdlName, age and createTime also have setters. age and createTime are
 * text, and nothing here parses them into numbers or dates.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * A check or lab requisition: checkTypeDes is "检查" or "检验".
 */
public class InquiryListBean implements Serializable {
    /**
     * requisitionNo has no setter, so no method in this class changes it.
     */
    private String requisitionNo;
    private String patientMdlName;
    private String genderName;
    private String age;
    private String checkTypeDes;
    private String createTime;

    public String getRequisitionNo() {
        return requisitionNo;
    }

    public String getPatientMdlName() {
        return patientMdlName;
    }

    public void setPatientMdlName(String patientMdlName) {
        this.patientMdlName = patientMdlName;
    }

    public String getGenderName() {
        return genderName;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getCheckTypeDes() {
        return checkTypeDes;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
