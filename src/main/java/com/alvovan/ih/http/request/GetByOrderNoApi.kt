/*
 * Requests one patient order record by its order number; getData stores the number, and the path
 * stays fixed.
 */
package com.alvovan.ih.http.request

import com.alvovan.mphttp.config.IRequestApi

class GetByOrderNoApi : IRequestApi, java.io.Serializable {

    private var orderNo: String? = null

    override fun getApi(): String {
        return "/hospital-doctor/thirdOrder/patient/voByOrderNo"
    }

    fun getData(orderNo: String): GetByOrderNoApi {
        this.orderNo = orderNo
        return this
    }
}
