/*
 * Describes the referral page request: getData stores status, type, page number and page size as
 * strings and returns the same object, so it can be built and sent in one chain.
 */
package com.alvovan.ih.http.request

import com.alvovan.mphttp.config.IRequestApi

import java.io.Serializable

class ReferralPageApi : IRequestApi, Serializable {
    override fun getApi(): String {
        return "/hospital-doctor/referral/page"
    }

    /**
     * These lateinit fields hold nothing until getData has run.
     */
    private lateinit var status: String
    private lateinit var type: String
    private lateinit var pageNum: String
    private lateinit var pageSize: String

    /**
     * pageNum is 1-based; an empty status or type means all.
     */
    fun getData(status: String, type: String, pageNum: String, pageSize: String): ReferralPageApi {
        this.status = status
        this.type = type
        this.pageNum = pageNum
        this.pageSize = pageSize
        return this
    }
}
