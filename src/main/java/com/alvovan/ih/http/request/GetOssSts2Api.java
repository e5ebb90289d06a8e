/*
 * Fixed-path request for the sts2 endpoint with no fields; getData returns this unchanged.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class GetOssSts2Api implements IRequestApi, Serializable {
    @Override
    public String getApi() {
        return "/hospital-doctor/oss/sts2";
    }

    public GetOssSts2Api getData() {
        return this;
    }
}
