/*
 * Builds the request for one order's drug detail.
 */
package com.alvovan.ih.http.request

import com.alvovan.mphttp.annotation.HttpIgnore
import com.alvovan.mphttp.config.IRequestApi

class GetDataToImApi : IRequestApi, java.io.Serializable {

    @HttpIgnore
    private var orderNo: String? = null

    override fun getApi(): String {
        return "/hospital-doctor/drug/detail/" + orderNo
    }


    fun getData(orderNo: String): GetDataToImApi {
        this.orderNo = orderNo
        return this
    }
}
