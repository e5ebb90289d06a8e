/*
 * Builds the drug pickup request for one order.
 */
package com.alvovan.ih.http.request

import com.alvovan.mphttp.annotation.HttpIgnore
import com.alvovan.mphttp.config.IRequestApi

class DrugPickupApi : IRequestApi, java.io.Serializable {
    @HttpIgnore
    private var orderNo: String? = null

    override fun getApi(): String {
        return "/hospital-doctor/drug/pickup/" + orderNo
    }

    fun pickupInquiry(orderNo: String): DrugPickupApi {
        this.orderNo = orderNo
        return this
    }
}
