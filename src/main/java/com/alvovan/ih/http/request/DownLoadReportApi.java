/*
 * Exports a remote consultation report for one order. downLoad stores the order number and returns
 * this, while the path stays the same for every order.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

/**
 * 导出报告
 */
public class DownLoadReportApi implements IRequestApi, Serializable {

    private String orderNo;

    public DownLoadReportApi downLoad(String orderNo) {
        this.orderNo = orderNo;
        return this;
    }

    @Override
    public String getApi() {
        return "/hospital-doctor/remoteConsultation/report/export";
    }
}
