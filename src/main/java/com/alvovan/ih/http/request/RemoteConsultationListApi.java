/*
 * Names the status-filtered remote consultation list path; getData takes doctor id, session type,
 * page number, page size and status in that order, which differs from the field order, so callers
 * must match the parameter list.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class RemoteConsultationListApi implements IRequestApi, Serializable {

    String doctorId;
    int pageNum;
    int pageSize;
    String status;
    int sessionType;

    public RemoteConsultationListApi getData(String doctorId, int sessionType, int pageNum, int pageSize, String status) {
        this.doctorId = doctorId;
        this.sessionType = sessionType;
        this.pageNum = pageNum;
        this.status = status;
        this.pageSize = pageSize;
        return this;
    }
    @Override
    public String getApi() {
        return "/hospital-doctor/remoteConsultation/list/status";
    }

}
