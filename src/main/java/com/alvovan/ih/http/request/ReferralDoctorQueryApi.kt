/*
 * Holds a hospital id and a list of integer department ids for a fixed path. getData replaces both
 * and returns the same instance.
 */
package com.alvovan.ih.http.request

import com.alvovan.mphttp.config.IRequestApi

import java.io.Serializable

class ReferralDoctorQueryApi : IRequestApi, Serializable{
    override fun getApi(): String {
        return "/hospital-doctor/doctor/manage/list/doctorInfo/ByDeptId";
    }

    var hospitalId: String? = null
    /**
     * The list is nullable, and getData stores the reference it is given. Later changes the caller
     * makes to a mutable list passed in are visible here.
     */
    var deptIdList: List<Int>? = null
    fun getData(hospitalId: String?,deptIdList: List<Int>?):ReferralDoctorQueryApi{
        this.hospitalId = hospitalId
        this.deptIdList = deptIdList
        return this
    }
}
