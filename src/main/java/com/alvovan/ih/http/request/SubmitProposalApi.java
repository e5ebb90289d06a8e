/*
 * Names the submitProposal remind path; submitProposal takes the order number first and the doctor
 * id second, stores both, and returns this instance.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class SubmitProposalApi implements IRequestApi, Serializable {

    String doctorId;

    String orderNo;

    public SubmitProposalApi submitProposal(String orderNo,String doctorId){
        this.orderNo=orderNo;
        this.doctorId=doctorId;
        return this;
    }

    @Override
    public String getApi() {
        return "/hospital-doctor/remoteConsultation/remind/submitProposal";
    }

}
