/*
 * Asks for doctors of one hospital across a set of department ids. getData keeps the hospital id
 * as text and the id list by reference, then returns this.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;
import java.util.List;

public class DeptDoctorApi implements IRequestApi, Serializable {
    String hospitalId;
    List<Integer> deptIdList;

    public DeptDoctorApi getData(String hospitalId, List<Integer> deptIdList) {
        this.hospitalId = hospitalId;
        this.deptIdList = deptIdList;

        return this;
    }

    @Override
    public String getApi() {
        return "/hospital-doctor/remoteConsultation/list/dept/doctor";
    }
}
