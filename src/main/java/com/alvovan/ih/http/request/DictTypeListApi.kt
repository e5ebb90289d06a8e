/*
 * Requests the list for one dictionary type.
 */
package com.alvovan.ih.http.request

import com.alvovan.mphttp.annotation.HttpIgnore
import com.alvovan.mphttp.config.IRequestApi

class DictTypeListApi : IRequestApi, java.io.Serializable {

    /**
     * Marked HttpIgnore; its value goes into the path segment before /list instead, so getData
     * must run before getApi or that segment reads null.
     */
    @HttpIgnore
    private var dictType: String? = null

    override fun getApi(): String {
        return "/hospital-doctor/public/$dictType/list"
    }

    fun getData(dictType: String): DictTypeListApi {
        this.dictType = dictType
        return this
    }
}
