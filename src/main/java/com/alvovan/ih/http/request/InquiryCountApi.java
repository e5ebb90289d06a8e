/*
 * Names the workbench inquiry count path; it has no fields, and getData returns this instance for
 * chaining.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class InquiryCountApi implements IRequestApi, Serializable {

    @Override
    public String getApi() {
        return "/hospital-doctor/workbench/inquiry/count";
    }
    
    public InquiryCountApi getData(){
        return this;
    }

}
