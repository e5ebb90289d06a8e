/*
 * Immutable row model for one balance entry, holding both an integer payPrice and the display
 * string showPayPrice.
 */
package com.alvovan.ih.ui.mine.setting.bean

data class QueryPriceDetailBean(
    val businesstypeid: Int,
    val businesstypename: String,
    val doctorid: Int,
    val doctorname: String,
    val hospitalid: Int,
    val hospitalname: String,
    val icon: String,
    val id: Int,
    val orderno: String,
    val ordertime: String,
    val payPrice: Int,
    val showPayPrice: String,
    val type: Int
)
