/*
 * Request whose path ends with the mobile number passed to getData, so getApi is only usable after
 * getData has run.
 */
package com.alvovan.ih.http.request

import com.alvovan.mphttp.config.IRequestApi

import java.io.Serializable

class QueryDoctorApi : IRequestApi, Serializable  {
    override fun getApi(): String {
        return "/hospital-doctor/doctor/manage/queryDoctor/" +mobile
    }

    /**
     * This field is lateinit, so getApi throws UninitializedPropertyAccessException if it is
     * called before getData.
     */
    private lateinit var mobile: String

    fun getData(mobile: String):QueryDoctorApi{
        this.mobile = mobile
        return this
    }

}
