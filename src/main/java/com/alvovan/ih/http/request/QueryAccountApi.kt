/*
 * Parameterless request whose getApi returns a fixed path. getData hands back this instance
 * unchanged.
 */
package com.alvovan.ih.http.request

import com.alvovan.mphttp.config.IRequestApi

import java.io.Serializable

class QueryAccountApi : IRequestApi, Serializable{

    override fun getApi(): String {
      return "/hospital-doctor/withdraw/query/account"
    }

    fun getData(): QueryAccountApi {
        return this
    }
}
