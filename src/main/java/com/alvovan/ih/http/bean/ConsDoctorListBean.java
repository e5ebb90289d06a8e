package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * A consultation doctor of a new remote consultation (an element of the request body).
 */
public class ConsDoctorListBean implements Serializable {
    private String doctorId;
    private String doctorName;
    private String yxAccid;

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getYxAccid() {
        return yxAccid;
    }

    public void setYxAccid(String yxAccid) {
        this.yxAccid = yxAccid;
    }
}
