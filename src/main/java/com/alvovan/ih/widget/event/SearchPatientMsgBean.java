package com.alvovan.ih.widget.event;

import java.io.Serializable;

/**
 * Serializable holder of two integer counts, patient number and tag number, both set together
 * through its only constructor.
 */
public class SearchPatientMsgBean implements Serializable {
    public int patientNum = 0;
    public int tagNum = 0;

    public SearchPatientMsgBean(int patientNum, int tagNum) {
        this.patientNum = patientNum;
        this.tagNum = tagNum;

    }
}
