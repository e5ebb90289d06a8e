/*
 * Names the notice detail path; getData records the notice id on this instance and returns it for
 * chaining.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class NoticeDetailApi implements IRequestApi, Serializable {
    String noticeId;

    public NoticeDetailApi getData(String noticeId) {
        this.noticeId = noticeId;
        return this;
    }

    @Override
    public String getApi() {
        return "/hospital-doctor/notice/detail";
    }
}
