/*
 * Requests the whole patient list from a fixed path; it has no fields, and getData only returns
 * this instance to keep the usual building style.
 */
package com.alvovan.ih.http.request

import com.alvovan.mphttp.config.IRequestApi

class GetPatientAllApi : IRequestApi, java.io.Serializable {

    override fun getApi(): String {
        return "/hospital-doctor/patientGroup/patientAll"
    }

    fun getData(): GetPatientAllApi {
        return this
    }
}
