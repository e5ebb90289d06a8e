/*
 * Request whose path ends with the mobile number from getData. The field is marked HttpIgnore and
 * read by getApi.
 */
package com.alvovan.ih.http.request

import com.alvovan.mphttp.annotation.HttpIgnore
import com.alvovan.mphttp.config.IRequestApi

import java.io.Serializable

class SendSignCodeApi : IRequestApi, Serializable {
    /**
     * Because the field is lateinit, reading it in getApi before getData throws.
     */
    @HttpIgnore
    private lateinit var mobile:String
    override fun getApi(): String {
        return "/hospital-doctor/smsCode/register/"+mobile
    }

    fun getData(mobile:String):SendSignCodeApi{
        this.mobile = mobile
        return this
    }
}
