/*
 * Shows the outcome of a doctor's onboarding application, chosen by an integer type passed in the
 * launching Intent along with a mobile number. The companion's to() starts the screen, and
 * initView reads both extras back. initData then queries the doctor record for that mobile and
 * keeps any rejection reason in the reason field. When the request ends, the scroll view is
 * revealed and showType fills the title, description and button from myType, using reason only for
 * the rejection case. The button and the title bar's left text either go back to a fresh login
 * task or reopen the application form.
 */
package com.alvovan.ih.ui.login

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ScrollView
import android.widget.TextView

import com.alvovan.ih.R
import com.alvovan.ih.base.BaseActivity
import com.alvovan.ih.config.AppConstants
import com.alvovan.ih.http.bean.QueryDoctorBean
import com.alvovan.ih.http.request.QueryDoctorApi
import com.alvovan.mphttp.MPHttp
import com.alvovan.mphttp.base.model.HttpData
import com.alvovan.mphttp.listener.HttpCallback

import okhttp3.Call

class AuditResultsActivity : BaseActivity() {
    /**
     * Overwritten from the "type" extra in initView; only the values 1032 and 1033 change the page
     * text or give the button an action.
     */
    private var myType = 1
    /**
     * Set in onSucceed with a label prefix; it stays empty when the server returns no rejection
     * reason, and then showType leaves tv_dec2 alone.
     */
    private var reason: String = ""
    private var mobile: String = ""
    companion object {
        @JvmStatic
        fun to(context: Context, type: Int,mobile: String) {
            val intent = Intent(context, AuditResultsActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("mobile", mobile)
            context.startActivity(intent)
        }
    }

    override fun setTitleBar() {
        titleBar!!.titleMainText = "审核结果"
        titleBar!!.setOnLeftTextClickListener {
            // NEW_TASK together with CLEAR_TASK removes every activity of the task, so back cannot
            // return here; note the "type" extra is sent as the String "1", not an Int.
            val intent = Intent(mContext, LoginActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.putExtra("type", "1")
            startActivity(intent)
            finish()
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_audit_results
    }

    override fun initView() {
        myType = getInt("type")
        mobile = getString("mobile")
        findViewById<TextView>(R.id.bt_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // For any type other than 1032 or 1033 the button does nothing.
                if (myType == 1032) {
                    val intent = Intent(mContext, LoginActivity::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    intent.putExtra("type", "1")
                    startActivity(intent)
                    finish()
                } else if (myType == 1033) {
                    // Passes the same mobile on so the application can be resubmitted for that
                    // number; this screen is not finished, so back returns to it.
                    AuditInformationActivity.to(mContext, 1033, mobile)
                }
            }
        })
    }

    override fun initData() {
        getData()
    }


    private fun getData() {
        showLoadingDialog()
        MPHttp.get(mContext)
            .api(QueryDoctorApi().getData(mobile))
            .request(object : HttpCallback<HttpData<QueryDoctorBean?>>() {
            override fun onSucceed(result: HttpData<QueryDoctorBean?>) {
                if (result.code == AppConstants.HTTP_SUCCESS_CODE && result.data != null) {
                    if (TextUtils.isEmpty(result.data!!.approveFailReason)  ) {
                        findViewById<TextView>(R.id.tv_dec2).visibility = View.GONE
                    }else {
                        findViewById<TextView>(R.id.tv_dec2).visibility = View.VISIBLE
                        reason   = "拒绝原因：" + result.data!!.approveFailReason
                    }
                }
            }

            override fun onFail(e: Exception) {
                super.onFail(e)
            }

            override fun onEnd(call: Call?) {
                super.onEnd(call)
                findViewById<ScrollView>(R.id.srcoll_main).visibility = View.VISIBLE
                // Called in onEnd rather than onSucceed so the page is built only once the request
                // is over, after reason may already have been filled.
                showType(myType)
                dismissLoadingDialog()
            }
        })
    }

    private fun showType(type: Int) {
        when (type) {
            1032 -> {
                findViewById<TextView>(R.id.tv_title).text = "入驻申请已提交"
                findViewById<TextView>(R.id.tv_dec).text = "我们将在1-3个工作日以短信的方式 告知审核结果，请耐心等待"
                findViewById<TextView>(R.id.bt_ok).text = "知道了"
                findViewById<View>(R.id.view1).visibility = View.GONE
                findViewById<TextView>(R.id.tv_dec2).visibility = View.GONE
            }
            1033 -> {
                findViewById<TextView>(R.id.tv_title).text = "入驻申请未通过"
                findViewById<TextView>(R.id.tv_dec).text = "您提交的资料不符合要求，请重新申请修改后再提交"
                findViewById<TextView>(R.id.bt_ok).text = "重新提交"
                findViewById<View>(R.id.view1).visibility = View.VISIBLE
                if (!TextUtils.isEmpty(reason)) {
                    findViewById<TextView>(R.id.tv_dec2).visibility = View.VISIBLE
                    var spannableBuilder: android.text.SpannableStringBuilder = SpannableStringBuilder(reason)
                    // The span covers indexes 0 to 5, exactly the five-character label prefix
                    // added in onSucceed, so only that label is coloured and the reason text keeps
                    // the default colour.
                    spannableBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#FFFE7F40")),
                        0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                    findViewById<TextView>(R.id.tv_dec2).setText(spannableBuilder)
                }
            }
        }
    }
}
