/*
 * Carries one patient id for a fixed path. getData stores it and returns the same instance.
 */
package com.alvovan.ih.http.request

import com.alvovan.mphttp.config.IRequestApi

import java.io.Serializable

class ThirdOrderStatusApi : IRequestApi, Serializable{

    /**
     * This field is lateinit and is set only by getData.
     */
    private lateinit var patientid:String
    fun getData(patientid:String) : ThirdOrderStatusApi{
        this.patientid = patientid
        return this;
    }

    override fun getApi(): String {
        return "/hospital-doctor/thirdOrder/status"
    }
}
