/*
 * Holds one doctor for a request body as five strings, set and read through plain accessors with
 * no checks. The fields match those of WriteProposalBean's doctor record, except that doctorId and
 * hospitalId are Strings here where that record has ints. So an id of 42 must become "42" when a
 * record is copied into this bean.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * A doctor asked for a proposal (an element of the request body).
 */
public class WriteProposalDoctorListBean implements Serializable {
    private String doctorId;
    private String hospitalId;
    private String hospitalName;
    private String secondaryDeptName;
    private String titlesDictName;

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getSecondaryDeptName() {
        return secondaryDeptName;
    }

    public void setSecondaryDeptName(String secondaryDeptName) {
        this.secondaryDeptName = secondaryDeptName;
    }

    public String getTitlesDictName() {
        return titlesDictName;
    }

    public void setTitlesDictName(String titlesDictName) {
        this.titlesDictName = titlesDictName;
    }
}
