/*
 * Names the notice list path; it holds no fields, and getData returns this instance unchanged.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class NoticeListApi implements IRequestApi, Serializable {

    @Override
    public String getApi() {
        return "/hospital-doctor/notice/list";
    }
    public NoticeListApi getData() {
        return this;
    }
}
