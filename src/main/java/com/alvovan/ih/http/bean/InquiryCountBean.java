/*
 * Carries two counts, waiting and in-progress inquiries, as plain ints; both start at 0 through
 * the empty constructor until set, so an unfilled bean reads as no inquiries.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * @Description: 获取待问诊 问诊中 数量
 */
public class InquiryCountBean  implements Serializable {
    private int waitInquiry; //待问诊数量
    private int inquiring;//问诊中数量

    public InquiryCountBean() {
    }

    public int getWaitInquiry() {
        return waitInquiry;
    }

    public void setWaitInquiry(int waitInquiry) {
        this.waitInquiry = waitInquiry;
    }

    public int getInquiring() {
        return inquiring;
    }

    public void setInquiring(int inquiring) {
        this.inquiring = inquiring;
    }


}
