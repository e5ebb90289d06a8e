/*
 * Carries a description, an id and a list of URL strings for a fixed path. sendData sets all three
 * and returns the same instance.
 */
package com.alvovan.ih.http.request

import com.alvovan.mphttp.config.IRequestApi

import java.io.Serializable

class UpdateReportApi : IRequestApi, Serializable{
    override fun getApi(): String {
        return "/hospital-doctor/orderReport/updateReport"
    }

    private lateinit var checkDesc: String
    private lateinit var id: String
    private lateinit var url: List<String>

    /**
     * The list is stored by reference, not copied. Later changes through a mutable reference the
     * caller still holds show up here.
     */
    fun sendData(checkDesc:String,id:String,url:List<String>):UpdateReportApi{
        this.checkDesc = checkDesc
        this.id = id
        this.url = url
        return this
    }
}
