/*
 * Parameterless request for a fixed path. getData returns this instance without changes.
 */
package com.alvovan.ih.http.request

import com.alvovan.mphttp.config.IRequestApi

import java.io.Serializable

class ShareBindingApi : IRequestApi, Serializable {
    override fun getApi(): String {
        return "/hospital-doctor/workbench/share/binding"
    }

    fun getData(): ShareBindingApi {
        return this
    }
}
