/*
 * Holds one page of appointments as a list of flat entries, each with an order number, a status
 * code, a visit time and doctor, department and patient names. The page wrapper has only the list,
 * so paging position and totals are not part of this object. The getter returns the stored list
 * itself, so adding or removing entries through it changes the page the bean holds.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of appointment orders.
 */
public class RegisterOrderBean implements Serializable {
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    /** One appointment: registerStatus 0 cancelled, 1 waiting, 2 seen */
    public static class ListDTO implements Serializable {
        private String orderNo;
        /**
         * Because registerStatus is a primitive int, an entry whose status was never set reads 0,
         * which the listed codes treat as cancelled; values outside 0 to 2 are stored without
         * complaint.
         */
        private int registerStatus;
        /**
         * visitTime is raw text with no parsing.
         */
        private String visitTime;
        private String iconUrl;
        private String doctorName;
        private String titlesDictName;
        private String firstDeptName;
        private String patientMdlName;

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

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public void setDoctorName(String doctorName) {
            this.doctorName = doctorName;
        }

        public String getTitlesDictName() {
            return titlesDictName;
        }

        public void setTitlesDictName(String titlesDictName) {
            this.titlesDictName = titlesDictName;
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
    }
}
