/*
 * Parameterless request whose getApi returns a fixed path and whose getData returns the instance
 * unchanged.
 */
package com.alvovan.ih.http.request

import com.alvovan.mphttp.config.IRequestApi

import java.io.Serializable

class QueryWithdrawDoctorApi : IRequestApi, Serializable{
    override fun getApi(): String {
        return "/hospital-doctor/withdraw/query/doctor"
    }

    fun getData(): QueryWithdrawDoctorApi {
        return this
    }
}
