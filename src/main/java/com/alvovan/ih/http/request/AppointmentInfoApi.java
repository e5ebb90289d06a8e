/*
 * Looks up one appointment whose order number is placed in the path.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

//预约详情
public class AppointmentInfoApi implements IRequestApi, Serializable {
    String orderNo;

    @Override
    public String getApi() {
        // Built on each call, so getData must run first; otherwise concatenation gives
        // .../getByOrderNo/null.
        return "/hospital-doctor/registerOrder/getByOrderNo/" + orderNo;
    }

    public AppointmentInfoApi getData(String orderNo) {
        this.orderNo = orderNo;
        return this;
    }
}
