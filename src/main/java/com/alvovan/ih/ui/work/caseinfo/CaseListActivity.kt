/*
 * Shows the case-record list screen titled "病历查阅" with layout activity_case_list. The title bar's
 * "新建" action only shows a toast, and initView and initData do nothing. Callers open it through
 * the static to(context).
 */
package com.alvovan.ih.ui.work.caseinfo

import android.content.Context
import android.content.Intent
import com.hjq.toast.ToastUtils
import com.alvovan.ih.R
import com.alvovan.ih.base.BaseActivity
import com.alvovan.ih.utils.SizeUtil

class CaseListActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun to(context: Context) {
            val intent = Intent(context, CaseListActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun setTitleBar() {
        titleBar.titleMainText = "病历查阅"
        titleBar.rightText = "新建"
        titleBar.rightTextColor = mContentView.resources.getColor(R.color.FF00AE66)
        titleBar.rightTextSize = SizeUtil.getDimenSize(mContext, R.dimen.sp_14)
        titleBar.setOnRightTextClickListener {
            ToastUtils.show("新建")
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_case_list
    }

    override fun initView() {

    }

    override fun initData() {

    }
}
