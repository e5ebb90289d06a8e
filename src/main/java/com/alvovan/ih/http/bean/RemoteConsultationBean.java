/*
 * Holds three int values, each with a plain getter and setter and no validation; unset fields read
 * as 0, and the class is Serializable so instances can pass through Java serialization.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;

public class RemoteConsultationBean implements Serializable {

    private int hospitalId;
    private int proposalType;
    private int serviceDays;

    public int getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    public int getProposalType() {
        return proposalType;
    }

    public void setProposalType(int proposalType) {
        this.proposalType = proposalType;
    }

    public int getServiceDays() {
        return serviceDays;
    }

    public void setServiceDays(int serviceDays) {
        this.serviceDays = serviceDays;
    }
}
