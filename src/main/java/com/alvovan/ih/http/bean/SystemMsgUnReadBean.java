/*
 * Holds a doctor id string and an int named msg, with plain accessors. Unlike its sibling beans it
 * does not implement Serializable.
 */
package com.alvovan.ih.http.bean;

public class SystemMsgUnReadBean {

    private String doctorId;
    /**
     * Kept as an int, so a value that is never set reads as 0.
     */
    private int msg;

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public int getMsg() {
        return msg;
    }

    public void setMsg(int msg) {
        this.msg = msg;
    }
}
