/*
 * Builds the request for a paged patient list. getData fills four string fields and returns the
 * same instance, while getApi always returns one fixed path.
 */
package com.alvovan.ih.http.request

import com.alvovan.mphttp.config.IRequestApi

import java.io.Serializable

class PatientListPageApi : IRequestApi, Serializable{
    override fun getApi(): String {
       return "/hospital-doctor/thirdOrder/patient/listPage"
    }

    private lateinit var pageNum: String
    private lateinit var pageSize: String
    private lateinit var patientMdlId:String
    private lateinit var status:String
    /**
     * All four fields are lateinit, so reading one before this call throws. Page number and size
     * are stored as given, with no range check.
     */
    fun getData(pageNum:String,pageSize:String,patientMdlId:String,status:String): PatientListPageApi {
        this.pageNum=pageNum;
        this.pageSize=pageSize;
        this.patientMdlId=patientMdlId;
        this.status=status;
        return this;
    }
}
