/*
 * Builds the drug rejection request for one order.
 */
package com.alvovan.ih.http.request

import com.alvovan.mphttp.annotation.HttpIgnore
import com.alvovan.mphttp.config.IRequestApi

class DrugRejectApi : IRequestApi, java.io.Serializable {

    @HttpIgnore
    private var orderNo: String? = null

    override fun getApi(): String {
        return "/hospital-doctor/drug/reject/" + orderNo
    }

    fun sendData(orderNo: String): DrugRejectApi {
        this.orderNo = orderNo
        return this
    }
}
