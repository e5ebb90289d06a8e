/*
 * Request whose path ends with the hospital id given to getData. The id field is marked HttpIgnore
 * and appended in getApi.
 */
package com.alvovan.ih.http.request

import com.alvovan.mphttp.annotation.HttpIgnore
import com.alvovan.mphttp.config.IRequestApi

import java.io.Serializable

class ReferralDeptQueryApi : IRequestApi, Serializable{
    override fun getApi(): String {
        return "/hospital-doctor/manage/dept/selectByHospitalIdAllOpen/"+hospitalId
    }

    /**
     * This field is nullable and defaults to null. Kotlin string concatenation turns null into the
     * text null, so calling getApi before getData yields a path ending in null.
     */
    @HttpIgnore
    var hospitalId: String? = null
    fun getData(hospitalId: String?):ReferralDeptQueryApi{
        this.hospitalId = hospitalId
        return this
    }
}
