/*
 * Builds the request that submits an order for a patient, sending a channel source, a doctor id
 * and an mp user id to a fixed path.
 */
package com.alvovan.ih.http.request

import com.alvovan.mphttp.config.IRequestApi

class MyPatientSubmitOrderApi : IRequestApi, java.io.Serializable {

    private var channelSource: String? = null
    private var doctorId: String? = null
    private var mpUserId: String? = null

    override fun getApi(): String {
        return "/hospital-doctor/thirdOrder/submit"
    }

    /**
     * Takes three non-null strings, so after this call none of the fields is null; before it all
     * three are still null.
     */
    fun sendData(channelSource: String,
                 doctorId: String,
                 mpUserId: String): MyPatientSubmitOrderApi {
        this.channelSource = channelSource
        this.doctorId = doctorId
        this.mpUserId = mpUserId
        return this
    }
}
