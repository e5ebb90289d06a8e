/*
 * Shows a profile screen. initView binds the layout's views and wires each row to open another
 * screen or a web page. Every onResume fetches the profile from MineApi through MPHttp. On a
 * success code, the callback fills in the name, phone, hospital, department, work number, balance
 * and avatar. It also copies the signature URL, phone, CA status and avatar URL into static
 * holders in AppConstants and NimCache.
 */
package com.alvovan.ih.ui.mine

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.hjq.toast.ToastUtils
import com.alvovan.ih.R
import com.alvovan.ih.base.BaseFragment
import com.alvovan.ih.config.AppConstants
import com.alvovan.ih.http.bean.MineBean
import com.alvovan.ih.http.request.MineApi
import com.alvovan.ih.manager.GlideManager
import com.alvovan.ih.nim.NimCache
import com.alvovan.ih.ui.mine.setting.AboutUsActivity
import com.alvovan.ih.ui.mine.setting.AccountBalanceActivity
import com.alvovan.ih.ui.mine.setting.SettingActivity
import com.alvovan.ih.ui.mine.sign.SignListActivity
import com.alvovan.ih.ui.work.ServiceSettingActivity
import com.alvovan.ih.utils.StringUtils
import com.alvovan.ih.widget.webview.BrowserActivity
import com.alvovan.mphttp.MPHttp
import com.alvovan.mphttp.base.model.HttpData
import com.alvovan.mphttp.listener.HttpCallback

import java.text.DecimalFormat

/**
 * 个人页面
 */

class MineFragment : BaseFragment() {
    /**
     * newInstance attaches an empty Bundle as arguments, so arguments is non-null even though this
     * class reads nothing from it.
     */
    companion object {
        @JvmStatic
        fun newInstance(): MineFragment {
            val fragment = MineFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * All view fields are lateinit and are only assigned in initView. Reading any of them before
     * that throws UninitializedPropertyAccessException, and the response callback in getData
     * writes to them, so initView must have run before a response arrives.
     */
    private lateinit var mineIvUser: ImageView
    private lateinit var mineTvName: TextView
    private lateinit var tv_sign_type: TextView
    private lateinit var mineTvPhone: TextView
    private lateinit var mineTvHospital: TextView
    private lateinit var mineTvAdministrative: TextView
    private lateinit var mineTvWorkNum: TextView
    private lateinit var mineTvMoney: TextView
    private lateinit var rlTvCheckMoneyDetails: RelativeLayout
    private lateinit var rlDoctorSign: RelativeLayout
    private lateinit var rlAboutUs: RelativeLayout
    private lateinit var rlSetting: RelativeLayout
    private lateinit var rl_url: RelativeLayout
    private lateinit var rl_service: RelativeLayout
    private lateinit var rl_bind: RelativeLayout
    private lateinit var rl_doctor_text: RelativeLayout
    private lateinit var rl_doctor_service: RelativeLayout
    /**
     * Holds the last formatted balance string; it stays empty until the first successful load and
     * is overwritten on each later one.
     */
    private var price = ""
    override fun onResume() {
        super.onResume()
        // Reloading on every resume means values changed on screens opened from here show up when
        // the user returns, at the cost of one request per resume.
        getData()
    }

    override fun getContentLayout(): Int {
        return R.layout.fragment_mine
    }

    override fun initView() {
        mineIvUser = mContentView.findViewById(R.id.mine_iv_user)
        mineTvName = mContentView.findViewById(R.id.mine_tv_name)
        tv_sign_type = mContentView.findViewById(R.id.tv_sign_type)
        mineTvPhone = mContentView.findViewById(R.id.mine_tv_phone)
        mineTvHospital = mContentView.findViewById(R.id.mine_tv_hospital)
        mineTvAdministrative = mContentView.findViewById(R.id.mine_tv_administrative)
        mineTvWorkNum = mContentView.findViewById(R.id.mine_tv_work_num)
        mineTvMoney = mContentView.findViewById(R.id.mine_tv_money)
        rlTvCheckMoneyDetails = mContentView.findViewById(R.id.rl_tv_check_money_details)
        rlDoctorSign = mContentView.findViewById(R.id.rl_doctor_sign)
        rlAboutUs = mContentView.findViewById(R.id.rl_about_us)
        rlSetting = mContentView.findViewById(R.id.rl_setting)
        rl_url = mContentView.findViewById(R.id.rl_url)
        rl_service = mContentView.findViewById(R.id.rl_service)
        rl_bind = mContentView.findViewById(R.id.rl_bind)
        rl_doctor_text = mContentView.findViewById(R.id.rl_doctor_text)
        // Web rows open BrowserActivity with a URL and a title; this row passes an empty title.
        rl_doctor_text.setOnClickListener {
            BrowserActivity.start(
                mContext,
                "https://records.app.example/#/pages/article/MyArticle",
                ""
            )
        }
        rl_doctor_service = mContentView.findViewById(R.id.rl_doctor_service)
        // This row builds an explicit Intent from the host activity, while the rows below use each
        // screen's static to helper with mContext.
        rl_doctor_service.setOnClickListener {
            startActivity(
                Intent(
                    activity,
                    ServiceSettingActivity::class.java
                )
            )
        }
        rlSetting.setOnClickListener { SettingActivity.to(mContext) }
        rlAboutUs.setOnClickListener { AboutUsActivity.to(mContext) }
        rlTvCheckMoneyDetails.setOnClickListener { AccountBalanceActivity.to(mContext) }
        rlDoctorSign.setOnClickListener { SignListActivity.to(mContext) }

        rl_url.setOnClickListener {
            BrowserActivity.start(
                mContext,
                "https://www.app.example//static/doctorAgreement/PrivacyPolicy.html",
                "隐私政策"
            )
        }
        rl_service.setOnClickListener {
            BrowserActivity.start(
                mContext,
                "https://www.app.example//static/doctorAgreement/Agreement.html",
                getString(R.string.service_agreement)
            )
        }
        rl_bind.setOnClickListener {
            MyCodeActivity.to(mContext)
        }
    }

    /**
     * Passing the activity to MPHttp.get ties the request to it. There are four outcomes: a
     * success code with data fills the views, a success code with null data changes nothing, any
     * other code toasts the server message, and an exception shows a long toast.
     */
    private fun getData() {
        MPHttp.get(activity)
            .api(MineApi().getData())
            .request(object : HttpCallback<HttpData<MineBean>>() {
                override fun onSucceed(result: HttpData<MineBean>) {
                    if (result.code == AppConstants.HTTP_SUCCESS_CODE) {
                        val data = result.data
                        if (data != null) {
                            AppConstants.signUrl =
                                StringUtils.checkEmpty(data.signatureUrl)
                            // TextUtils.isEmpty treats null and an empty string alike, so either
                            // shows 未设置 (not set), and any other value shows 已设置 (set).
                            if (TextUtils.isEmpty(AppConstants.signUrl)) {
                                tv_sign_type.text = "未设置"
                            } else {
                                tv_sign_type.text = "已设置"
                            }
                            NimCache.nowDoctorImg = data.iconUrl
                            AppConstants.myPhoneNumber = data.phone
                            GlideManager.loadCircleImg(data.iconUrl, mineIvUser)
                            mineTvName.text = StringUtils.checkEmpty(data.name)
                            mineTvPhone.text = StringUtils.checkEmpty(data.phone)
                            mineTvHospital.text = StringUtils.checkEmpty(data.hospitalName)
                            mineTvAdministrative.text =
                                StringUtils.checkEmpty(data.secondaryDeptName)
                            mineTvWorkNum.text =
                                "工号：" + StringUtils.checkEmpty(data.showWorkNo)
                            // The pattern gives at least one integer digit, exactly two decimals
                            // and no grouping separators. For example, 0.5 becomes "0.50" and
                            // 1234.567 rounds to "1234.57" under DecimalFormat's default half-even
                            // rounding.
                            val format = DecimalFormat("######0.00")
                            price = StringUtils.checkEmpty(
                                format.format(data.price)
                            )
                            // The CA status is stored globally but is not shown on this screen.
                            AppConstants.caStatus = data.caStatus
                            mineTvMoney.text = price
                            // A null or empty avatar URL falls back to the bundled default
                            // drawable, so the image view never keeps an empty image after a
                            // successful load.
                            if (!TextUtils.isEmpty(data.iconUrl)) {
                                GlideManager.loadCircleImg(data.iconUrl, mineIvUser)
                            } else {
                                GlideManager.loadCircleImg(R.drawable.default_doctor_big, mineIvUser)
                            }
                        }
                    } else {
                        ToastUtils.show(result.message)
                    }
                }

                override fun onFail(e: Exception) {
                    super.onFail(e)
                    // The toast text is the "请求失败" (request failed) prefix followed by the
                    // exception message, which may print as "null" when the exception has none.
                    Toast.makeText(activity, "请求失败" + e.message, Toast.LENGTH_LONG).show()
                }
            })
    }

}
