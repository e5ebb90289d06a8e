/*
 * Requests the workbench doctor-info path with no parameters; getData only returns the same object
 * so calls can chain.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class WorkBenchApi implements IRequestApi, Serializable {

    public WorkBenchApi getData() {
        return this;
    }

    @Override
    public String getApi() {
        return "/hospital-doctor/workbench/doctorInfo";
    }
}
