/*
 * Carries one card number for a fixed path. getData stores it and returns the same instance for
 * chaining.
 */
package com.alvovan.ih.http.request

import com.alvovan.mphttp.config.IRequestApi

import java.io.Serializable

class QueryWithdrawBankApi : IRequestApi , Serializable {

    fun getData(cardNo: String) : QueryWithdrawBankApi{
        this.cardNo = cardNo
        return this
    }

    override fun getApi(): String {
       return "/hospital-doctor/withdraw/query/bank"
    }

    /**
     * The field is declared after getData uses it, which Kotlin allows because member order does
     * not limit access.
     */
    private  lateinit var  cardNo :String
}
