/*
 * Requests all hospitals from a fixed path, with a keyword that getData stores before returning
 * this instance for chaining.
 */
package com.alvovan.ih.http.request

import com.alvovan.mphttp.config.IRequestApi

class GetAllHospitalApi : IRequestApi, java.io.Serializable {
    private var keyword: String? = null
    override fun getApi(): String {
        return "/hospital-doctor/hospital/getAllHospital"
    }

    fun getData(keyword: String): GetAllHospitalApi {
        this.keyword = keyword
        return this
    }
}
