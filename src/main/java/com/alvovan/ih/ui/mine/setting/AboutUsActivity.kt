/*
 * Shows the app version, a logo and the hospital name saved in MMKV. Two ImageViews hold the logo.
 * A remote logoUrl goes into iv_logo, otherwise the launcher icon goes into iv_logo2, and exactly
 * one of them is visible. Only iv_logo2 opens an in-app browser page on tap. The class also holds
 * an HTTP call and an image-picker launcher.
 */
package com.alvovan.ih.ui.mine.setting

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.donkingliang.imageselector.utils.ImageSelector
import com.alvovan.ih.R
import com.alvovan.ih.base.BaseActivity
import com.alvovan.ih.config.AppConstants
import com.alvovan.ih.http.request.DrugRejectApi
import com.alvovan.ih.manager.GlideManager
import com.alvovan.ih.widget.webview.BrowserActivity
import com.alvovan.mphttp.MPHttp
import com.alvovan.mphttp.base.model.HttpData
import com.alvovan.mphttp.listener.HttpCallback
import com.tencent.mmkv.MMKV
import okhttp3.Call

/**
 * 关于我们
 */
class AboutUsActivity : BaseActivity() {
    companion object {
        /**
         * JvmStatic exposes to as a static method for Java callers.
         */
        @JvmStatic
        fun to(context: Context) {
            context.startActivity(Intent(context, AboutUsActivity::class.java))
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_about_us
    }

    override fun setTitleBar() {
        titleBar.setTitleMainText(R.string.about_us)
    }

    override fun initData() {
        // Joins the localized label, a space and AppConstants.appVersion into one string.
        val version = "${getString(R.string.current_version)} ${AppConstants.appVersion}"
        findViewById<TextView>(R.id.about_tv_version).text = version
        // Both views are toggled in each branch, so a non-empty logoUrl hides the launcher-icon
        // view, and an empty or null one shows it.
        if (!TextUtils.isEmpty(AppConstants.logoUrl)) {
            findViewById<ImageView>(R.id.iv_logo2).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_logo).visibility = View.VISIBLE
            GlideManager.loadRoundImg2(
                AppConstants.logoUrl,
                findViewById<ImageView>(R.id.iv_logo)
            )
        } else {
            findViewById<ImageView>(R.id.iv_logo2).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_logo).visibility = View.GONE
            // The fallback logo is the app's launcher icon with rounded corners.
            GlideManager.loadRoundImg(R.mipmap.ic_launcher, findViewById<ImageView>(R.id.iv_logo2))
        }

        // The listener is set in both cases, but a GONE view cannot be tapped, so it only fires
        // when no logoUrl was set.
        findViewById<ImageView>(R.id.iv_logo2).setOnClickListener {
            BrowserActivity.start(mContext, "https://health-records.example/#/pages/article/Index", "")
        }
        findViewById<ImageView>(R.id.iv_logo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
            }

        })
    }

    /**
     * Sends a GET built by DrugRejectApi from a fixed id string. Its callbacks only defer to
     * HttpCallback's defaults.
     */
    private fun drugReject() {
        MPHttp.get(mContext)
            .api(DrugRejectApi().sendData("923887641836810240"))
            .request(object : HttpCallback<HttpData<String?>>() {
                override fun onSucceed(result: HttpData<String?>) {
                    if (result.code == AppConstants.HTTP_SUCCESS_CODE) {

                    }
                }

                override fun onFail(e: Exception) {
                    super.onFail(e)
                }

                override fun onEnd(call: Call) {
                    super.onEnd(call)
                }
            })
    }

    /**
     * Multi-select picker with camera and square cropping, capped at nine images. 2 is the request
     * code that marks the result returned to this activity.
     */
    fun chooseAlbum() {
        ImageSelector.builder()
            .useCamera(true) // 设置是否使用拍照
            .setCrop(true)  // 设置是否使用图片剪切功能。
            .setCropRatio(1F)  // 图片剪切的宽高比
            .setSingle(false)  //设置是否单选
            .setMaxSelectCount(9) // 图片的最大选择数量
            .canPreview(true) //是否可以预览图片
            .start(this, 2) // 打开相册
    }

    override fun initView() {
        // The !! throws a NullPointerException if defaultMMKV returns null. A missing
        // HOSPITAL_NAME key yields an empty label.
        val defaultMMKV = MMKV.defaultMMKV()!!
        val hospitalName = defaultMMKV.getString("HOSPITAL_NAME", "")
        findViewById<TextView>(R.id.tv_hospital_name).text = hospitalName
    }
}
