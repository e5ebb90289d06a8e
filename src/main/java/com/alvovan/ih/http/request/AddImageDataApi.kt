/*
 * Describes the request that adds image data to an order report: getApi gives a fixed path, and
 * sendData fills the four fields.
 */
package com.alvovan.ih.http.request

import com.alvovan.mphttp.config.IRequestApi

class AddImageDataApi : IRequestApi, java.io.Serializable {
    private var caseNo: String? = null
    private var checkNo: String? = null
    private var orderNo: String? = null
    private var orderType: String? = null

    override fun getApi(): String {
        return "/hospital-doctor/orderReport/addImageData"
    }

    /**
     * Sets all four fields at once and returns this same instance, so building and sending can be
     * chained.
     */
    fun sendData(caseNo: String,
                 checkNo: String,
                 orderNo: String,
                 orderType: String): AddImageDataApi {
        this.caseNo = caseNo
        this.checkNo = checkNo
        this.orderNo = orderNo
        this.orderType = orderType
        return this
    }
}
