/*
 * Collects the data for creating a remote consultation: appeal text, the applying doctor's two
 * ids, consType, mdtGroupId, medicalCardNum, patientMdlName, proposalWriteType and sessionType. It
 * also holds three lists: consulting doctors, proposal-writing departments and proposal-writing
 * doctors. getData assigns all twelve values in one call and returns this; there is no way to set
 * them one at a time.
 */
package com.alvovan.ih.http.request;

import com.alvovan.ih.http.bean.ConsDoctorListBean;
import com.alvovan.ih.http.bean.WriteProposalDeptListBean;
import com.alvovan.ih.http.bean.WriteProposalDoctorListBean;
import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;
import java.util.ArrayList;

//上传远程详情
public class CreateRemoteConsultationApi implements IRequestApi, Serializable {
    String appealDes;
    String applDoctorAccId;
    String applDoctorId;
    String consType;
    String mdtGroupId;
    String medicalCardNum;
    String patientMdlName;
    String proposalWriteType;
    /**
     * sessionType is the only primitive, so it is 0 if getData never runs, while every other field
     * is null.
     */
    int sessionType;
    /**
     * The lists are stored by reference, so later edits the caller makes to them show up here.
     */
    ArrayList<ConsDoctorListBean> consDoctorList;
    ArrayList<WriteProposalDoctorListBean> writeProposalDoctorList;
    ArrayList<WriteProposalDeptListBean> writeProposalDeptList;

    /**
     * Argument order differs from field order: the consulting doctor list comes fourth, and the
     * department list precedes the doctor list at the end. Positional calls must follow this
     * signature.
     */
    public CreateRemoteConsultationApi getData(String appealDes, String applDoctorAccId, String applDoctorId,
                                               ArrayList<ConsDoctorListBean> consDoctorList, String consType,
                                               String mdtGroupId, String medicalCardNum, String patientMdlName,
                                               String proposalWriteType, int sessionType, ArrayList<WriteProposalDeptListBean> writeProposalDeptList,
                                               ArrayList<WriteProposalDoctorListBean> writeProposalDoctorList) {
        this.appealDes = appealDes;
        this.applDoctorAccId = applDoctorAccId;
        this.applDoctorId = applDoctorId;
        this.consDoctorList = consDoctorList;
        this.consType = consType;
        this.mdtGroupId = mdtGroupId;
        this.medicalCardNum = medicalCardNum;
        this.patientMdlName = patientMdlName;
        this.proposalWriteType = proposalWriteType;
        this.sessionType = sessionType;
        this.writeProposalDeptList = writeProposalDeptList;
        this.writeProposalDoctorList = writeProposalDoctorList;

        return this;
    }


    @Override
    public String getApi() {
        return "/hospital-doctor/remoteConsultation/v2/create";
    }
}
