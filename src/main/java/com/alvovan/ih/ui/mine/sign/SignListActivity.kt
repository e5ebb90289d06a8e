/*
 * Shows one of two signing entries chosen by AppConstants.caStatus and opens the matching screen.
 * A caStatus of 0 hides the CA entry and leaves the web signing canvas. Any other value hides the
 * canvas entry, leaving CaSignActivity as the route.
 */
package com.alvovan.ih.ui.mine.sign

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout

import com.alvovan.ih.R
import com.alvovan.ih.base.BaseActivity
import com.alvovan.ih.config.AppConstants
import com.alvovan.ih.widget.webview.BrowserActivity

class SignListActivity : BaseActivity() {

    override fun setTitleBar() {
        titleBar.setTitleMainText("签名设置")
    }

    override fun initView() {
        // Visibility is decided once in initView and never in onResume, so a caStatus changed
        // later by CaSignActivity shows only when this screen is built again.
        if (AppConstants.caStatus == 0){
            findViewById<RelativeLayout>(R.id.rl_ca_sign).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.rl_sign).visibility = View.GONE
        }

        findViewById<RelativeLayout>(R.id.rl_sign).setOnClickListener {
            // The canvas page opens in the shared browser screen, titled with the sign string
            // resource.
            BrowserActivity.start(
                mContext,
                "https://sign-canvas.example",
                getString(R.string.sign)
            )
        }
        findViewById<RelativeLayout>(R.id.rl_ca_sign).setOnClickListener {
            CaSignActivity.to(mContext)
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_sign_list
    }

    override fun initData() {

    }

    companion object{
        @JvmStatic
        fun to(context : Context) {
            context.startActivity(Intent(context, SignListActivity::class.java))
        }
    }
}
