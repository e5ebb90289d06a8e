/*
 * Carries a mobile number and an SMS code to the registration code check endpoint; getData sets
 * both and returns this instance for chaining.
 */
package com.alvovan.ih.http.request

import com.alvovan.mphttp.config.IRequestApi

class CheckRegisterCodeApi : IRequestApi, java.io.Serializable {

    private var mobile: String? = null
    private var code: String? = null

    override fun getApi(): String {
        return "/hospital-doctor/smsCode/check/register"
    }


    fun getData(mobile: String,
                code: String): CheckRegisterCodeApi {
        this.mobile = mobile
        this.code = code
        return this
    }
}
