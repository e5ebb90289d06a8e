/*
 * Generic request whose path and parameters are both supplied at runtime. setUrl sets what getApi
 * returns and setParameter_2 sets a Gson JsonObject; both return the same instance, so they can be
 * chained.
 */
package com.alvovan.ih.http.request

import com.google.gson.JsonObject
import com.alvovan.mphttp.annotation.HttpIgnore
import com.alvovan.mphttp.config.IRequestApi

import java.io.Serializable

class UnifiedQueryApi : IRequestApi, Serializable {


    /**
     * This field is marked HttpIgnore and is the only source of getApi's result, so setUrl should
     * run before the request path is read.
     */
    @HttpIgnore
    private var url = ""
    var parameter: JsonObject? = null

    override fun getApi(): String {
        return url
    }

    fun setUrl(url: String): UnifiedQueryApi {
        this.url = url
        return this
    }

    /**
     * This assigns the public property directly and accepts null.
     */
    fun setParameter_2(parameter: JsonObject?): UnifiedQueryApi {
        this.parameter = parameter
        return this
    }
}
