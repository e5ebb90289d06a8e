package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class WriteProposalDoctorListApi implements IRequestApi, Serializable {
    private String mdtGroupId;

    /**
     * The doctors who may write the proposal for the MDT team mdtGroupId.
     */
    public WriteProposalDoctorListApi getData(String mdtGroupId) {
        this.mdtGroupId = mdtGroupId;
        return this;
    }

    @Override
    public String getApi() {
        return "/hospital-doctor/remoteConsultation/writeProposal/doctor/list";
    }
}
