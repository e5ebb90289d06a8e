/*
 * Names the doctorHomeApply path and holds no fields; getData only returns this instance so the
 * call can be chained.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class GetWorkNomeApi implements IRequestApi, Serializable {
    @Override
    public String getApi() {
        return "/hospital-doctor/homePage/doctorHomeApply";
    }
    public GetWorkNomeApi getData() {
        return this;
    }
}
