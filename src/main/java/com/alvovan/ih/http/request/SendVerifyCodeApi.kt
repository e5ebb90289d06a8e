/*
 * Builds a path by inserting the mobile number from getData into a string template. The field is
 * marked HttpIgnore.
 */
package com.alvovan.ih.http.request

import com.alvovan.mphttp.annotation.HttpIgnore
import com.alvovan.mphttp.config.IRequestApi

import java.io.Serializable

class SendVerifyCodeApi : IRequestApi, Serializable {
    override fun getApi(): String {
        return "/hospital-doctor/smsCode/sendCode/$mobile"
    }
    /**
     * The field is lateinit, so getApi must follow getData or it throws
     * UninitializedPropertyAccessException.
     */
    @HttpIgnore
    private lateinit var mobile:String

    fun getData(mobile:String):SendVerifyCodeApi{
        this.mobile = mobile
        return this
    }
}
