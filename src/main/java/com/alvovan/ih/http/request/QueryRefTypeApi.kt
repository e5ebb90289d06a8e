/*
 * Builds a request whose path carries the order number set by sendData. The field is marked
 * HttpIgnore and read by getApi.
 */
package com.alvovan.ih.http.request

import com.alvovan.mphttp.annotation.HttpIgnore
import com.alvovan.mphttp.config.IRequestApi

import java.io.Serializable

class QueryRefTypeApi : IRequestApi, Serializable{
    override fun getApi(): String {
        return "/hospital-doctor/referral/queryRefType/"+orderNo
    }

    /**
     * This must be set through sendData before getApi runs, because reading an unset lateinit
     * field throws.
     */
    @HttpIgnore
    private lateinit var orderNo:String

    fun sendData(orderNo:String) : QueryRefTypeApi {
        this.orderNo = orderNo
        return this
    }
}
