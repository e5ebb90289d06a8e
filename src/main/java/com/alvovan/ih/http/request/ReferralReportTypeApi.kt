/*
 * Parameterless request for a fixed path. getData returns this instance unchanged.
 */
package com.alvovan.ih.http.request

import com.alvovan.mphttp.config.IRequestApi

import java.io.Serializable

class ReferralReportTypeApi : IRequestApi, Serializable {
    override fun getApi(): String {
        return "/hospital-doctor/orderReport/reportType"
    }

    fun getData(): ReferralReportTypeApi {
        return this
    }
}
