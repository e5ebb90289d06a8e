package com.alvovan.ih.http.bean

import java.io.Serializable

/**
 * Serializable account list with the selected account id, a total amount and an addStatus flag.
 */
class QueryAccountBean: Serializable {
    var accountInfoList: List<AccountInfoListDTO>? = null

    var addStatus: Boolean = false

    var selectAccountId: Int = 0

    var totalMoney: Double = 0.0

    class AccountInfoListDTO: Serializable {
        var accountId: Int = 0

        var cardHolder: String? = null

        var cardNo: String? = null

        var cardTypeName: String? = null

        /**
         * Nullable, so a null stays distinct from false.
         */
        var isSelect: Boolean? = false
    }
}
