package com.alvovan.ih.http.request

import com.alvovan.mphttp.config.IRequestApi

import java.io.Serializable

class ReferralHospitalQueryApi : IRequestApi, Serializable {
    override fun getApi(): String {
        return "/hospital-doctor/referral/hospital/list"
    }

    var queryType: String? = null

    /**
     * queryType is the referral direction ("1" or "2"), as ReferralSearchDoctorApi sends it.
     */
    fun getData(queryType: String?): ReferralHospitalQueryApi {
        this.queryType = queryType
        return this
    }
}
