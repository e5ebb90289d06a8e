/*
 * Collects five nullable strings for a referral creation request under a fixed path. createData
 * overwrites all five at once and returns the same instance.
 */
package com.alvovan.ih.http.request

import com.alvovan.mphttp.config.IRequestApi

import java.io.Serializable

class ReferralCreateApi : IRequestApi, Serializable {

    /**
     * These fields are public and nullable, so callers can also set them directly. A null passed
     * to createData replaces any earlier value.
     */
    var medicalCardNum: String? = null
    var orderNo: String? = null
    var patientMdlName: String? = null
    var refInDoctorId: String? = null
    var referralType: String? = null
    override fun getApi(): String {
        return "/hospital-doctor/referral/create"
    }

    /**
     * Every argument is assigned even when it is null, so a second call fully replaces the values
     * from the first call.
     */
    fun createData(
        medicalCardNum: String?, orderNo: String?, patientMdlName: String?, refInDoctorId: String?, referralType: String?,
    ): ReferralCreateApi {
        this.medicalCardNum = medicalCardNum
        this.orderNo = orderNo
        this.patientMdlName = patientMdlName
        this.refInDoctorId = refInDoctorId
        this.referralType = referralType
        return this
    }
}
