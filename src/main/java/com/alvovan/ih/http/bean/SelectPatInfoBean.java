/*
 * Serializable pair of patient identifiers, one String and one int, with plain accessors and no
 * validation.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;

public class SelectPatInfoBean implements Serializable {


    private String patientMdlAccId;

    /**
     * Kept as an int, so an unset id reads as 0 rather than null, and callers cannot tell an
     * absent value from 0.
     */
    private int patientMdlId;

    public String getPatientMdlAccId() {
        return patientMdlAccId;
    }

    public void setPatientMdlAccId(String patientMdlAccId) {
        this.patientMdlAccId = patientMdlAccId;
    }

    public int getPatientMdlId() {
        return patientMdlId;
    }

    public void setPatientMdlId(int patientMdlId) {
        this.patientMdlId = patientMdlId;
    }
}
