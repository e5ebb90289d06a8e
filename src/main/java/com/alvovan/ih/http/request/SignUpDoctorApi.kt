/*
 * Collects fifteen non-null strings for a sign-up request under a fixed path. sendData takes them
 * all by position, stores each in the field of the same name, and returns the same instance.
 */
package com.alvovan.ih.http.request

import com.alvovan.mphttp.config.IRequestApi

import java.io.Serializable

class SignUpDoctorApi : IRequestApi, Serializable {

    override fun getApi(): String {
        return "/hospital-doctor/doctor/manage/signUp"
    }

    /**
     * Every field is lateinit and only sendData sets them, so an instance is complete only after
     * that call. None of the fields is read inside this class.
     */
    private lateinit var frontIdCard: String
    private lateinit var iconUrl: String
    private lateinit var name: String
    private lateinit var phone: String
    private lateinit var practiceUrl: String
    private lateinit var qualificationUrl: String
    private lateinit var reverseIdCard: String
    private lateinit var hospitalId: String
    private lateinit var firstDeptId: String
    private lateinit var firstDeptName: String
    private lateinit var secondaryDeptId: String
    private lateinit var secondaryDeptName: String
    private lateinit var titlesDictId: String
    private lateinit var titlesDictName: String
    private lateinit var idCardNum: String
    /**
     * All fifteen parameters are Strings, so the compiler cannot catch two swapped arguments, such
     * as firstDeptId and firstDeptName. Calling with named arguments keeps the mapping explicit.
     * Ids and their paired display names arrive as separate strings.
     */
    fun sendData(
        frontIdCard: String, iconUrl: String, name: String, phone: String, practiceUrl: String, qualificationUrl: String,
        reverseIdCard: String, hospitalId: String, firstDeptId: String, firstDeptName: String, secondaryDeptId: String,
        secondaryDeptName: String, titlesDictId: String, titlesDictName: String, idCardNum: String
    ): SignUpDoctorApi {
        // The assignments mirror the parameter list one to one. Adding a field means adding it to
        // the declarations, to the parameter list and here.
        this.frontIdCard = frontIdCard
        this.iconUrl = iconUrl
        this.name = name
        this.phone = phone
        this.practiceUrl = practiceUrl
        this.qualificationUrl = qualificationUrl
        this.reverseIdCard = reverseIdCard
        this.hospitalId = hospitalId
        this.firstDeptId = firstDeptId
        this.firstDeptName = firstDeptName
        this.secondaryDeptId = secondaryDeptId
        this.secondaryDeptName = secondaryDeptName
        this.titlesDictId = titlesDictId
        this.titlesDictName = titlesDictName
        this.idCardNum = idCardNum
        return this
    }
}
