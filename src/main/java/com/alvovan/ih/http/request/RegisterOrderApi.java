/*
 * Names the doctor register order page path; getData sets page number, page size and register
 * status together, and the two int fields read 0 until it is called.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class RegisterOrderApi implements IRequestApi,Serializable {

    private int pageNum;
    private int pageSize;
    private String registerStatus;

    public RegisterOrderApi getData(int pageNum, int pageSize, String registerStatus) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.registerStatus = registerStatus;
        return this;
    }

    @Override
    public String getApi() {
        return "/hospital-doctor/registerOrder/doctor/page";
    }
}
