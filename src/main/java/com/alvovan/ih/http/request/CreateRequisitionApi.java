/*
 * Targets the requisition create path with no parameters. createRequisition returns this
 * unchanged.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class CreateRequisitionApi implements IRequestApi, Serializable {
    public CreateRequisitionApi createRequisition() {
        return this;
    }

    @Override
    public String getApi() {
        return "/hospital-doctor/doctor/inquiry/requisition/create";
    }
}
