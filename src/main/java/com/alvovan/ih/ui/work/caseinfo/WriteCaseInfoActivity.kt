/*
 * Shows the "填写病历信息" screen with layout activity_case_info, opened through the static to(context).
 * It only sets the title, and its view and data hooks are empty.
 */
package com.alvovan.ih.ui.work.caseinfo

import android.content.Context
import android.content.Intent
import com.alvovan.ih.R
import com.alvovan.ih.base.BaseActivity

class WriteCaseInfoActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun to(context: Context) {
            val intent = Intent(context, WriteCaseInfoActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun setTitleBar() {
        titleBar.titleMainText = "填写病历信息"
    }

    override fun getLayout(): Int {
        return R.layout.activity_case_info
    }

    override fun initView() {

    }

    override fun initData() {

    }
}
