/*
 * Builds the pickup request for one patient order.
 */
package com.alvovan.ih.http.request

import com.alvovan.mphttp.config.IRequestApi

class MyPatientPickupOrderApi : IRequestApi, java.io.Serializable {
    /**
     * Appended to the path by getApi without an HttpIgnore mark; if pickupInquiry has not run, the
     * path ends in null.
     */
    private var orderNo: String? = null

    override fun getApi(): String {
        return "/hospital-doctor/thirdOrder/pickup/" + orderNo
    }

    fun pickupInquiry(orderNo: String): MyPatientPickupOrderApi {
        this.orderNo = orderNo
        return this
    }
}
