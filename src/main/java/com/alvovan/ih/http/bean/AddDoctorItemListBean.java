/*
 * A serializable holder for one doctor's id, name and the two yx-prefixed strings, with a getter
 * and setter for each and no checks.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * A doctor added to a remote consultation (an element of the request body).
 */
public class AddDoctorItemListBean implements Serializable {
    /**
     * An int, so it reads 0 when never set.
     */
    private int doctorId;
    private String doctorName;
    private String yxAccid;
    private String yxToken;

    public int getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(int doctorId) {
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

    public String getYxToken() {
        return yxToken;
    }

    public void setYxToken(String yxToken) {
        this.yxToken = yxToken;
    }
}
