/*
 * Builds the request that deletes one referral, identified by its order number.
 */
package com.alvovan.ih.http.request

import com.alvovan.mphttp.config.IRequestApi

class DeleteReferralApi : IRequestApi, java.io.Serializable {

    private var orderNo: String? = null

    override fun getApi(): String {
        // The order number goes into the path, so sendData must run first; otherwise the path ends
        // in the text null.
        return "/hospital-doctor/referral/delete/$orderNo"
    }

    fun sendData(orderNo: String): DeleteReferralApi {
        this.orderNo = orderNo
        return this
    }
}
