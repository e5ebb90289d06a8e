/*
 * Carries a doctor name and a query type, both nullable, for a fixed path. getData sets both and
 * returns the same instance.
 */
package com.alvovan.ih.http.request

import com.alvovan.mphttp.config.IRequestApi

import java.io.Serializable

class ReferralSearchDoctorApi : IRequestApi, Serializable {
    override fun getApi(): String {
        return "/hospital-doctor/doctor/manage/search/doctorInfo"
    }

    var doctorName: String? = null
    var queryType:String? = null
    /**
     * Both arguments are assigned exactly as given, including null.
     */
    fun getData(doctorName: String?, queryType:String?) : ReferralSearchDoctorApi {
        this.doctorName = doctorName
        this.queryType = queryType
        return this
    }
}
