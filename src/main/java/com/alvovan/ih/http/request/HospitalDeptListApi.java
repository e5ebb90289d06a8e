/*
 * Builds a path that ends with the hospital id given to getData, so getData must run before getApi
 * or the path ends in null.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.annotation.HttpIgnore;
import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class HospitalDeptListApi implements IRequestApi, Serializable {
    @HttpIgnore
    String hospitalId;

    @Override
    public String getApi() {
        return "/hospital-doctor/remoteConsultation/list/hospital/dept/"+hospitalId;
    }
    
    public HospitalDeptListApi getData(String hospitalId){
        this.hospitalId=hospitalId;
        return this;
    }
}
