/*
 * Carries a card name, number and type for adding a withdrawal account under a fixed path.
 * sendData sets all three and returns the same instance.
 */
package com.alvovan.ih.http.request

import com.alvovan.mphttp.config.IRequestApi

import java.io.Serializable

class WithdrawAddAccountApi : IRequestApi, Serializable {
    override fun getApi(): String {
        return "/hospital-doctor/withdraw/add/account"
    }

    private lateinit var cardName: String
    private lateinit var cardNo: String
    private lateinit var cardType: String

    /**
     * All three values are non-null Strings stored as given, with no format check on the card
     * number here.
     */
    fun sendData(cardName: String, cardNo: String, cardType: String): WithdrawAddAccountApi {
        this.cardName = cardName
        this.cardNo = cardNo
        this.cardType = cardType
        return this
    }
}
