/*
 * Integer registration review states; only the reviewed state is zero, and every other state is a
 * nonzero code.
 */
package com.alvovan.ih.config

object LoginCode {
    //已审核
    const val REGISTERED_REVIEWED = 0
    //注册审核中
    const val REGISTERED_UNDER_REVIEW = 1032
    //注册审核失败
    const val REGISTERED_AUDIT_FAILED = 1033
    //未审核
    const val REGISTERED_UNREVIEWED = 1035
    //未注册
    const val UNREGISTERED = 1036
}
