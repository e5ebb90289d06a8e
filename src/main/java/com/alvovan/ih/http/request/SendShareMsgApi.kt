/*
 * Carries one phone number for a fixed path. sendData stores it and returns the same instance.
 */
package com.alvovan.ih.http.request

import com.alvovan.mphttp.config.IRequestApi

import java.io.Serializable

class SendShareMsgApi : IRequestApi, Serializable {
    override fun getApi(): String {
        return "/hospital-doctor/doctor/inquiry/send/share/msg"
    }

    /**
     * This field is lateinit, so it has no value until sendData runs.
     */
    private lateinit var phone : String
    fun sendData(phone:String):SendShareMsgApi{
        this.phone = phone
        return this
    }
}
