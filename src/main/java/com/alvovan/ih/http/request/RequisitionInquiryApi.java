/*
 * Builds a path that appends the requisition number, so getData("Q5") gives
 * .../inquiry/requisition/Q5; getData must run first or the path ends in null.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;

public class RequisitionInquiryApi implements IRequestApi, Serializable {
    String requisitionNo;

    @Override
    public String getApi() {
        return "/hospital-doctor/doctor/inquiry/requisition/"+requisitionNo;
    }

   public RequisitionInquiryApi getData(String requisitionNo){
        this.requisitionNo=requisitionNo;
        return this;
    }
}
