/*
 * Names the remote consultation doctor search path; getData stores the name and the given hospital
 * id list by reference, so later changes to that list show through this instance.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchDoctorApi implements IRequestApi,Serializable {
    String doctorName;
    ArrayList<Integer> hospitalIdList;

    public SearchDoctorApi getData(String doctorName,ArrayList<Integer> hospitalIdList){
        this.doctorName=doctorName;
        this.hospitalIdList=hospitalIdList;
        return this;
    }
    @Override
    public String getApi() {
        return "/hospital-doctor/remoteConsultation/search/doctor";
    }

}
