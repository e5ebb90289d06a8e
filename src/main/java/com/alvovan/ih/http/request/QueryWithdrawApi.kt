/*
 * Parameterless request for a fixed path. getData returns the same instance without changing
 * anything.
 */
package com.alvovan.ih.http.request

import com.alvovan.mphttp.config.IRequestApi

import java.io.Serializable

class QueryWithdrawApi : IRequestApi, Serializable{

    override fun getApi(): String {
        return "/hospital-doctor/withdraw/query/doctor"
    }

    fun getData(): QueryWithdrawApi {
        return this
    }
}
