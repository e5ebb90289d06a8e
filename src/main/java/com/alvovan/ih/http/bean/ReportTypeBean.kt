/*
 * Holds one report type's code and name, plus a select flag.
 */
package com.alvovan.ih.http.bean

class ReportTypeBean {
    var typeCode = 0
    var typeName: String? = null
    var select = false
}
