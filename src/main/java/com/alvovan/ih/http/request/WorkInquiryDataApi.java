/*
 * Describes the consultation page request: getData stores the status filter, page number, type
 * filter and page size, then returns the same object for chaining.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class WorkInquiryDataApi implements IRequestApi, Serializable {
    private String inquiryStatus;
    /**
     * These are ints, so a request sent without getData carries 0 for both numbers.
     */
    private int pageNum;
    private String inquiryTypeId;
    private int pageSize;

    /**
     * pageNum is 1-based; an empty inquiryStatus or inquiryTypeId means all.
     */
    public WorkInquiryDataApi getData(String inquiryStatus, int pageNum, String inquiryTypeId, int pageSize) {
        this.inquiryStatus = inquiryStatus;
        this.pageNum = pageNum;
        this.inquiryTypeId = inquiryTypeId;
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "/hospital-doctor/doctor/inquiry/page";
    }
}
