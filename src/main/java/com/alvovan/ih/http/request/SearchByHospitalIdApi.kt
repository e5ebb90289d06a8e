/*
 * Request whose path ends with the hospital id from getData, inserted by a string template in
 * getApi. The field is marked HttpIgnore.
 */
package com.alvovan.ih.http.request

import com.alvovan.mphttp.annotation.HttpIgnore
import com.alvovan.mphttp.config.IRequestApi

import java.io.Serializable

class SearchByHospitalIdApi : IRequestApi, Serializable {
    override fun getApi(): String {
        return "/hospital-doctor/manage/dept/selectByHospitalIdAllOpen/$hospitalId"
    }

    /**
     * The field is lateinit and non-null, so getApi throws before getData. Unlike
     * ReferralDeptQueryApi, getData here cannot take null.
     */
    @HttpIgnore
    private lateinit var hospitalId: String

    fun getData(hospitalId: String): SearchByHospitalIdApi {
        this.hospitalId = hospitalId
        return this
    }

}
