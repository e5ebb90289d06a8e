/*
 * Names the doctor ca sava sign path; upLoad stores the caSign string and returns this instance so
 * the call can be chained.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class SaveSignApi implements IRequestApi, Serializable {
    String caSign;

    public SaveSignApi upLoad(String caSign){
        this.caSign=caSign;
        return this;
    }

    @Override
    public String getApi() {
        return "/hospital-doctor/doctor/ca/sava/sign";
    }
}
