/*
 * Holds one withdrawal record as five nullable strings, and implements Serializable so it can be
 * stored or passed whole.
 */
package com.alvovan.ih.http.bean

import java.io.Serializable

class WithdrawalsRecordBean : Serializable {
    var withdrawType: String? = null
    var status: String? = null
    var withdrawMoney: String? = null
    var handleTime: String? = null
    var icon: String? = null
}
