/*
 * Request whose path is a fixed prefix plus the order number from getData. The order-number field
 * is marked HttpIgnore.
 */
package com.alvovan.ih.http.request

import com.alvovan.mphttp.annotation.HttpIgnore
import com.alvovan.mphttp.config.IRequestApi

import java.io.Serializable

class ReferralInfoApi : IRequestApi, Serializable {
    override fun getApi(): String {
        return "/hospital-doctor/referral/get/"+orderNo
    }

    /**
     * This field is lateinit, so getApi throws if getData has not been called first.
     */
    @HttpIgnore
    private  lateinit var orderNo:String

    fun getData(orderNo:String):ReferralInfoApi{
        this.orderNo = orderNo
        return this
    }
}
