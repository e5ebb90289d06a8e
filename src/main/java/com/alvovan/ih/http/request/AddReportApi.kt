/*
 * Describes the request that adds a report to an order: getApi gives a fixed path, and sendData
 * sets the case, check, order fields and image urls, then returns this instance for chaining.
 */
package com.alvovan.ih.http.request

import com.alvovan.mphttp.config.IRequestApi

class AddReportApi : IRequestApi, java.io.Serializable {
    private var caseNo: String? = null
    private var checkDesc: String? = null
    private var checkType: String? = null
    private var orderNo: String? = null
    private var orderType: String? = null
    /**
     * Starts as an empty list, not null, but sendData replaces it with the caller's own list
     * object rather than a copy, so later changes to that list show up here.
     */
    private var url: List<String>? = ArrayList()

    override fun getApi(): String {
        return "/hospital-doctor/orderReport/addReport"
    }

    fun sendData(caseNo: String,
                 checkDesc: String,
                 checkType: String,
                 orderNo: String,
                 orderType: String,
                 url: List<String>): AddReportApi {
        this.caseNo = caseNo
        this.checkDesc = checkDesc
        this.checkType = checkType
        this.orderNo = orderNo
        this.orderType = orderType
        this.url = url
        return this
    }

}
