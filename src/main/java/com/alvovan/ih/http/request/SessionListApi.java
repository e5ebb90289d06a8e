/*
 * Names the inquiry session list path; getData sets the current page and the page size, and both
 * stay 0 until it is called.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class SessionListApi implements IRequestApi, Serializable {
    int current;
    int pageSize;

    public SessionListApi getData(int current,int pageSize){
        this.current=current;
        this.pageSize=pageSize;
        return this;
    }
    @Override
    public String getApi() {
        return "/hospital-doctor/doctor/inquiry/session/list";
    }

}
