/*
 * Builds the request that closes one order, placing the order number in the path and asking for a
 * form body through getType.
 */
package com.alvovan.ih.http.request

import com.alvovan.mphttp.config.IRequestApi
import com.alvovan.mphttp.config.IRequestType
import com.alvovan.mphttp.model.BodyType

class MyPatientCloseOrderApi : IRequestApi, IRequestType, java.io.Serializable {

    /**
     * Not marked HttpIgnore, though getApi also appends it to the path; if closeInquiry has not
     * run, the path ends in null.
     */
    private var orderNo: String? = null

    override fun getApi(): String {
        return "/hospital-doctor/thirdOrder/close/" + orderNo
    }

    fun closeInquiry(orderNo: String): MyPatientCloseOrderApi {
        this.orderNo = orderNo
        return this
    }

    /**
     * This is the only request in this set that overrides getType.
     */
    override fun getType(): BodyType? {
        return BodyType.FORM
    }

}
