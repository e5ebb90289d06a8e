/*
 * Carries a mobile number and an SMS code to the verify code endpoint; getData sets both and
 * returns this instance so the call can be chained.
 */
package com.alvovan.ih.http.request

import com.alvovan.mphttp.config.IRequestApi

class CheckVerifyCodeApi : IRequestApi, java.io.Serializable {

    private var mobile: String? = null
    private var code: String? = null

    override fun getApi(): String {
        return "/hospital-doctor/smsCode/verifyCode"
    }


    fun getData(mobile: String,
                code: String): CheckVerifyCodeApi {
        this.mobile = mobile
        this.code = code
        return this
    }
}
