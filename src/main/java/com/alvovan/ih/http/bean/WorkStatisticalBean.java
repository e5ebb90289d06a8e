/*
 * Serializable set of five independent int counters for consults, inquiries, prescriptions,
 * referrals and registrations, with plain accessors. An unset counter reads as 0.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;

public class WorkStatisticalBean implements Serializable {


    /**
     * consultNum : 2
     * inquiryNum : 8
     * prescriptionNum : 5
     * referralNum : 15
     * registerNum : 11
     */

    private int consultNum;
    private int inquiryNum;
    private int prescriptionNum;
    private int referralNum;
    private int registerNum;

    /**
     * Nothing here sums or cross-checks the counters, so any total must be computed by the caller.
     * For example, the sample values 2 + 8 + 5 + 15 + 11 give 41.
     */
    public int getConsultNum() {
        return consultNum;
    }

    public void setConsultNum(int consultNum) {
        this.consultNum = consultNum;
    }

    public int getInquiryNum() {
        return inquiryNum;
    }

    public void setInquiryNum(int inquiryNum) {
        this.inquiryNum = inquiryNum;
    }

    public int getPrescriptionNum() {
        return prescriptionNum;
    }

    public void setPrescriptionNum(int prescriptionNum) {
        this.prescriptionNum = prescriptionNum;
    }

    public int getReferralNum() {
        return referralNum;
    }

    public void setReferralNum(int referralNum) {
        this.referralNum = referralNum;
    }

    public int getRegisterNum() {
        return registerNum;
    }

    public void setRegisterNum(int registerNum) {
        this.registerNum = registerNum;
    }
}
