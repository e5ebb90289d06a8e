/*
 * Carries an account id and a withdrawal amount for a fixed path. sendData sets both and returns
 * the same instance.
 */
package com.alvovan.ih.http.request

import com.alvovan.mphttp.config.IRequestApi

import java.io.Serializable

class WithdrawApplyForApi : IRequestApi, Serializable {
    override fun getApi(): String {
        return "/hospital-doctor/withdraw/applyFor"
    }

    private lateinit var accountId: String
    /**
     * The amount is a String stored as passed, with no parsing or range check in this class.
     */
    private lateinit var withdrawMoney: String

    fun sendData(accountId:String,withdrawMoney:String):WithdrawApplyForApi{
        this.accountId = accountId
        this.withdrawMoney = withdrawMoney
        return this
    }
}
