/*
 * Describes one page of referral records: paging counters, the records themselves in list, and the
 * sort orders in orders. Every field is a mutable property with a default, so an instance can be
 * built empty and filled in one property at a time.
 */
package com.alvovan.ih.http.bean

class ReferralPageBean {
    var total = 0
    var current = 0
    var pageSize = 0
    var totalPage = 0
    /**
     * Starts as null rather than empty, so code reading a page must handle a null list as well as
     * an empty one.
     */
    var list: List<ListDTO>? = null
    var orders: List<OrdersDTO>? = null

    class ListDTO {
        var id = 0
        var orderNo: String? = null
        var patientGenderName: String? = null
        var type = 0
        var patientMdlName: String? = null
        var patientAge: String? = null
        var patientGender = 0
        var status = 0
        var checkStatus = 0
        var refOutDeptId = 0
        var reserveStatus = 0
        var reserveTime: String? = null
        var refOutHospitalId = 0
        var refOutHospitalName: String? = null
        var refOutDeptName: String? = null
        var refOutDoctorId = 0
        var refOutDoctorName: String? = null
        var refOutDoctorPhone: String? = null
        var refInHospitalId = 0
        var refInHospitalName: String? = null
        var refInDeptId = 0
        var refInDeptName: String? = null
        var refInDoctorId = 0
        var refInDoctorName: String? = null
        var refInDoctorPhone: String? = null
        var refInDoctorImId: String? = null
        var submitTime: String? = null
        var createTime: String? = null
        var referralType = 0
        var medicalCardNum: String? = null
        var idCardNum: String? = null
        var refOutFirstDeptId = 0
        var refOutFirstDeptName: String? = null
        var refInFirstDeptId = 0
        var refInFirstDeptName: String? = null
        /**
         * Kotlin names the JVM accessors of is-prefixed properties isAllowCheck and setAllowCheck,
         * and likewise for isAllowDelete and isAsc below.
         */
        var isAllowCheck = false
        var isAllowDelete = false
    }

    class OrdersDTO {
        var column: String? = null
        var isAsc = false
    }
}
