/*
 * Names the paged inspection check list path; getData sets page number, page size and type in one
 * call, and each of these ints stays 0 until then.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class InspectionCheckApi implements IRequestApi, Serializable {

    int pageNum;
    int pageSize;
    int type;

    public InspectionCheckApi getData(int pageNum, int pageSize, int type) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "/hospital-doctor/doctor/inquiry/inspectionCheck/page";
    }

}
