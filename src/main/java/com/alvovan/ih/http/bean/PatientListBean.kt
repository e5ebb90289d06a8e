/*
 * One page of order entries, plus its paging counters and sort orders. Unlike ByOrderNoBean, none
 * of these types implement Serializable.
 */
package com.alvovan.ih.http.bean

class PatientListBean {
    /**
     * The paging counters are plain values; nothing here keeps current, pageSize, total and
     * totalPage consistent with each other or with list.
     */
    var current: Int = 0

    var list: List<ListDTO>? = null

    var orders: List<OrdersDTO>? = null

    var pageSize: Int = 0

    var total: Int = 0

    var totalPage: Int = 0
    class OrdersDTO {
        var column: String? = null

        /**
         * Because the Kotlin name starts with is, the JVM accessors are isAsc() and setAsc(),
         * which matters to mappers that use bean accessors.
         */
        var isAsc: Boolean = false
    }

    class ListDTO {
        var age: String? = null

        var autoendtime: String? = null

        var businesstypeid: Int = 0

        var businesstypename: String? = null

        var channelSource: Int = 0

        var deptid: Int = 0

        var deptname: String? = null

        var doctoraccid: String? = null

        var doctorid: Int = 0

        var doctorname: String? = null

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

        var orderno: String? = null

        var ordertime: String? = null

        var patientaccid: String? = null

        var patientid: Int = 0

        var patientname: String? = null

        var payChannel: String? = null

        var payPrice: Int = 0

        var paystatus: Int = 0

        var phone: String? = null

        var refund: Int = 0

        var refundtime: String? = null

        var startclinicaltime: String? = null

        var titlesdictname: String? = null
        /**
         * This is a separate type from ByOrderNoBean.HistoryVoDTO despite having the same fields,
         * so an instance of one cannot be assigned to the other.
         */
        class HistoryVoDTO {
            var code: Int = 0

            var msgs: List<*>? = null

            var size: Int = 0
        }
    }
}
