/*
 * Carries a doctor id and a patient id to a fixed drug detail path; getData sets both and returns
 * this instance. Unlike GetDataToImApi, no order number is appended.
 */
package com.alvovan.ih.http.request

import com.alvovan.mphttp.config.IRequestApi

class DrugDetailApi : IRequestApi, java.io.Serializable {

    private var doctorId: String? = null
    private var patientId: String? = null

    override fun getApi(): String {
        return "/hospital-doctor/drug/detail"
    }


    fun getData(doctorId: String,
                patientId: String): DrugDetailApi {
        this.doctorId = doctorId
        this.patientId = patientId
        return this
    }
}
