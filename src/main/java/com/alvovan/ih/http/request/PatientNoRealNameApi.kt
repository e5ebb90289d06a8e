/*
 * Request with no parameters for a fixed path. getData only returns the same instance, so calls
 * can be chained.
 */
package com.alvovan.ih.http.request

import com.alvovan.mphttp.config.IRequestApi

import java.io.Serializable

class PatientNoRealNameApi : IRequestApi, Serializable{
    override fun getApi(): String {
        return "/hospital-doctor/patientGroup/patientNoRealName"
    }
    fun getData(): PatientNoRealNameApi  {
        return this;
    }
}
