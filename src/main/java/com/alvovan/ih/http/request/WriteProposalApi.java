package com.alvovan.ih.http.request;

import com.alvovan.ih.http.bean.ConsDoctorItemDtoListBean;
import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;
import java.util.ArrayList;

public class WriteProposalApi implements IRequestApi, Serializable {
    private ArrayList<ConsDoctorItemDtoListBean> consDoctorItemDtoList;
    private String mdtGroupId;

    /**
     * The hospitals and departments of the chosen consultation doctors, or of the MDT team
     * mdtGroupId; either may be null or empty.
     */
    public WriteProposalApi getData(ArrayList<ConsDoctorItemDtoListBean> consDoctorItemDtoList, String mdtGroupId) {
        this.consDoctorItemDtoList = consDoctorItemDtoList;
        this.mdtGroupId = mdtGroupId;
        return this;
    }

    @Override
    public String getApi() {
        return "/hospital-doctor/remoteConsultation/writeProposal/dept/list";
    }
}
