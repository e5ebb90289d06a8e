/*
 * Fixed-path request with no fields; getData returns this unchanged, so every call targets the
 * same data.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

//当前医生 发布中预约列表
public class DoctorAppointmentListApi implements IRequestApi, Serializable {
    @Override
    public String getApi() {
        return "/hospital-doctor/registerOrder/currentDoctorSkd";
    }

    public DoctorAppointmentListApi getData() {
        return this;
    }
}
