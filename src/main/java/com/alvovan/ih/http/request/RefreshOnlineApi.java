/*
 * Names the personal online refresh path; it has no fields, and refresh simply returns this
 * instance.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class RefreshOnlineApi implements IRequestApi, Serializable {

    @Override
    public String getApi() {
        return "/hospital-doctor/personal/online/refresh";
    }
    public RefreshOnlineApi refresh(){
        return this;
    }
}
