/*
 * Carries a phone number in the path and a doctor name as a separate field. getData sets both and
 * returns the same instance.
 */
package com.alvovan.ih.http.request

import com.alvovan.mphttp.annotation.HttpIgnore
import com.alvovan.mphttp.config.IRequestApi

import java.io.Serializable

class SmsReminderApi : IRequestApi, Serializable {
    override fun getApi(): String {
        return "/hospital-doctor/patientGroup/smsReminder/$phone"
    }

    /**
     * The phone number is marked HttpIgnore and inserted into the path by getApi. It is
     * initialized at declaration, so getApi never throws, but before getData the path ends with a
     * slash.
     */
    @HttpIgnore
    private var phone = ""
    private var doctorName = ""
    fun getData(phone: String, doctorName: String): SmsReminderApi {
        this.phone = phone
        this.doctorName = doctorName
        return this
    }
}
