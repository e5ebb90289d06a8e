/*
 * Fixed-path request for the sts endpoint, separate from sts2, with no fields; getData returns
 * this unchanged.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

//获取oss操作权限
public class GetOssStsApi implements IRequestApi, Serializable {
    @Override
    public String getApi() {
        return "/hospital-doctor/oss/sts";
    }

    public GetOssStsApi getData() {
        return this;
    }
}
