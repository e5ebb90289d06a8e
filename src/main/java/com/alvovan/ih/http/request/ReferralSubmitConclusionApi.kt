/*
 * Carries an order number and conclusion text for a fixed path. sendData sets both and returns the
 * same instance for chaining.
 */
package com.alvovan.ih.http.request

import com.alvovan.mphttp.config.IRequestApi

import java.io.Serializable

class ReferralSubmitConclusionApi : IRequestApi, Serializable {

    override fun getApi(): String {
        return "/hospital-doctor/referral/submitConclusion"
    }

    /**
     * These fields are initialized at declaration, so unlike lateinit fields they can be read
     * before sendData without throwing.
     */
    private var orderNo = ""
    private var refConclusion = ""

    fun sendData(orderNo:String,refConclusion:String): ReferralSubmitConclusionApi {
        this.orderNo = orderNo
        this.refConclusion = refConclusion
        return this
    }
}
