package com.alvovan.ih.http.request;

import com.alvovan.ih.http.bean.AddDoctorItemListBean;
import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;
import java.util.List;

public class TeamAddDoctorApi implements IRequestApi, Serializable {
    String orderNo;
    List<AddDoctorItemListBean> addDoctorList;
    String mdtGroupId;

    /**
     * Adds the listed doctors, or the members of the MDT team mdtGroupId, to the consultation
     * orderNo. Either may be null or empty.
     */
    public TeamAddDoctorApi add(String orderNo, List<AddDoctorItemListBean> addDoctorList, String mdtGroupId) {
        this.orderNo = orderNo;
        this.addDoctorList = addDoctorList;
        this.mdtGroupId = mdtGroupId;
        return this;
    }

    @Override
    public String getApi() {
        return "/hospital-doctor/remoteConsultation/add/doctor";
    }
}
