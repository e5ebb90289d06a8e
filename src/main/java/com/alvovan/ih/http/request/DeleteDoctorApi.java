/*
 * Removes doctors from a remote consultation order. deleteDoctor takes the order number and the
 * doctors to remove and returns this. The list is kept by reference, not copied.
 */
package com.alvovan.ih.http.request;

import com.alvovan.ih.http.bean.AddDoctorItemListBean;
import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;
import java.util.List;

public class DeleteDoctorApi implements IRequestApi, Serializable {
    String orderNo;
    List<AddDoctorItemListBean> delDoctorList;

    public DeleteDoctorApi deleteDoctor(String orderNo, List<AddDoctorItemListBean> delDoctorList) {
        this.orderNo = orderNo;
        this.delDoctorList = delDoctorList;
        return this;
    }

    @Override
    public String getApi() {
        return "/hospital-doctor/remoteConsultation/delete/doctor";

    }
}
