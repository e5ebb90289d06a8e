/*
 * Fixed-path request without fields; getList takes no arguments and returns this unchanged.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

//分组可添加的患者列表
public class GetAddPatientListApi implements IRequestApi, Serializable {

    public GetAddPatientListApi getList(){
        return this;
    }

    @Override
    public String getApi() {
        return "/hospital-doctor/patientGroup/usableAllPatients";
    }
}
