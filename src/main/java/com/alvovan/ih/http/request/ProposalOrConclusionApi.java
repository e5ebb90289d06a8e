/*
 * Names the path for submitting a remote consultation proposal or conclusion; proposalOrConclusion
 * takes order number, role type, content and doctor id in that order, which differs from the field
 * order, and returns this instance.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class ProposalOrConclusionApi implements IRequestApi, Serializable {
    String content;

    String doctorId;

    String orderNo;

    String currentDoctorRoleType;

    public ProposalOrConclusionApi proposalOrConclusion(String orderNo, String currentDoctorRoleType,String content,String doctorId){
        this.orderNo=orderNo;
        this.currentDoctorRoleType=currentDoctorRoleType;
        this.content=content;
        this.doctorId=doctorId;
        return this;
    }

    @Override
    public String getApi() {
        return "/hospital-doctor/remoteConsultation/submit/proposalOrConclusion";
    }

}
