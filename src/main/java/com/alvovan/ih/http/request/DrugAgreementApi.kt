/*
 * Builds the request for the drug agreement step of one order.
 */
package com.alvovan.ih.http.request

import com.alvovan.mphttp.annotation.HttpIgnore
import com.alvovan.mphttp.config.IRequestApi

class DrugAgreementApi : IRequestApi, java.io.Serializable {

    @HttpIgnore
    private var orderNo: String? = null

    override fun getApi(): String {
        return "/hospital-doctor/drug/agreement/" + orderNo
    }

    fun sendData(orderNo: String): DrugAgreementApi {
        this.orderNo = orderNo
        return this
    }
}
