/*
 * Holds the parts of a doctor's shareable code page: two URL strings and the doctor's icon, name,
 * department, title and hospital name. prefixUrl and shareUrl are stored separately and are not
 * joined here; prefixUrl, shareUrl, doctorIcon and department have getters only, so they come from
 * field population and are read-only to callers.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * The doctor's promotion QR code.
 */
public class ShareBindingBean implements Serializable {
    private String prefixUrl;
    private String shareUrl;
    private String doctorIcon;
    private String doctorName;
    private String department;
    private String title;
    private String hospitalName;

    public String getPrefixUrl() {
        return prefixUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getDoctorIcon() {
        return doctorIcon;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDepartment() {
        return department;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }
}
