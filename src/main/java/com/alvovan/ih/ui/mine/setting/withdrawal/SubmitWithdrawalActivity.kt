/*
 * Confirmation screen that ApplyWithdrawalCallback opens after a withdrawal request succeeds; its
 * button closes it, and initData loads nothing.
 */
package com.alvovan.ih.ui.mine.setting.withdrawal

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import com.alvovan.ih.R
import com.alvovan.ih.base.BaseActivity

class SubmitWithdrawalActivity : BaseActivity() {

    companion object {
        /**
         * Starts the screen from any Context with a plain Intent; the callback calls this just
         * before it finishes the apply screen.
         */
        @JvmStatic
        fun to(context: Context) {
            val intent = Intent(context, SubmitWithdrawalActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayout(): Int = R.layout.activity_submit_withdrawal

    override fun initView() {
        findViewById<Button>(R.id.bt_submit_withdrawal).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // By this point the apply screen has already finished, so closing returns to
                // whatever was below it.
                finish()
            }
        })

    }

    override fun setTitleBar() {
        titleBar.setTitleMainText("申请提现")
    }

    override fun initData() {
    }
}
