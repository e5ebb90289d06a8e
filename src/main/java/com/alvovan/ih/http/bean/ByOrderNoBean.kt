/*
 * Mutable holder for one order's patient, doctor, department, payment, refund and timing fields.
 * It implements Serializable, and so does its nested history type, because serializing the outer
 * object also writes historyVo.
 */
package com.alvovan.ih.http.bean

import java.io.Serializable

class ByOrderNoBean : Serializable {
    var age: String? = null

    var autoendtime: String? = null

    var businesstypecode: String? = null

    /**
     * Int fields such as this default to 0 when unset, so a zero cannot be told apart from a
     * missing value.
     */
    var businesstypeid: Int = 0

    var businesstypename: String? = null

    var channelSource: Int = 0

    var deptid: Int = 0

    var deptname: String? = null

    var doctoraccid: String? = null

    var doctorid: Int = 0

    var doctorname: String? = null

    var doctorsvatar: String? = null

    var endclinicaltime: String? = null

    var endway: Int = 0

    var firstDeptId: Int = 0

    var firstDeptName: String? = null

    var gender: String? = null

    var historyVo: HistoryVoDTO? = null

    var hospitalid: Int = 0

    var hospitalname: String? = null

    var id: Int = 0

    var inquirystatus: Int = 0

    var inquirystatusname: String? = null

    var medicalCardNum: String? = null

    var orderno: String? = null

    var ordertime: String? = null

    var patientMdlId: Int = 0

    var patientaccid: String? = null

    var patientid: Int = 0

    var patientname: String? = null

    var payChannel: String? = null

    var payPrice: Int = 0

    var payType: Int = 0

    var paystatus: Int = 0

    var phone: String? = null

    var refund: Int = 0

    var refundtime: String? = null

    var startclinicaltime: String? = null

    var titlesdictname: String? = null
    class HistoryVoDTO : Serializable {
        var code: Int = 0

        /**
         * The element type is unchecked; serializing the parent succeeds only if every element is
         * itself Serializable at runtime.
         */
        var msgs: List<*>? = null

        var size: Int = 0
    }
}
