/*
 * Carries a phone number and a doctor name as two independent, unvalidated strings, each null
 * until set.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * A patient without a verified name.
 */
public class PatientNoRealNameBean implements Serializable {
    private String phone;
    private String doctorName;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }
}
