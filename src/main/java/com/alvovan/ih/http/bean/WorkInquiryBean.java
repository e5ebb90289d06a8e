/*
 * Holds one page of a doctor's consultations as parsed from the server. The outer list holds
 * ListDTO entries, and each entry carries the order number, a numeric status and the business type
 * as code and name. It also carries the patient's id, name, avatar, gender and age, an IM account
 * id, the illness description, and start and end times. Both classes only store and return values
 * through plain getters and setters, and nothing here checks or converts them. Being Serializable,
 * a page or a single entry can be put into an Intent or Bundle.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of consultations.
 */
public class WorkInquiryBean implements Serializable {
    /**
     * Null until setList runs or the parser fills it, so an empty page and an absent list are
     * separate cases for callers.
     */
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    /** One consultation: inquiryStatus 0 not started, 1 under way, 2/3 over */
    public static class ListDTO implements Serializable {
        private String orderNo;
        /**
         * An int, so an entry whose status was never set reads as 0, the same value as not
         * started.
         */
        private int inquiryStatus;
        private String businessTypeCode;
        private String businessTypeName;
        /**
         * Also an int that reads as 0 when unset; patientInfoApi.getData takes a String, so
         * passing this id there needs a conversion such as String.valueOf.
         */
        private int patientMdlId;
        private String patientMdlName;
        private String patientMdlAvatar;
        private int gender;
        /**
         * Age is text, not a number, so it can be shown as received but cannot be compared without
         * parsing.
         */
        private String age;
        private String yxAccId;
        private String illnessDescription;
        /**
         * Both times stay as the response's strings; nothing here parses them, so their format is
         * whatever the server sent.
         */
        private String startTime;
        private String endTime;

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

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getYxAccId() {
            return yxAccId;
        }

        public void setYxAccId(String yxAccId) {
            this.yxAccId = yxAccId;
        }

        public String getIllnessDescription() {
            return illnessDescription;
        }

        public void setIllnessDescription(String illnessDescription) {
            this.illnessDescription = illnessDescription;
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
    }
}
