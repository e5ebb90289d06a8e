/*
 * Displays a profile card whose QR code is drawn from a share link fetched from the server, and
 * lets the user copy that link as text. One GET request through MPHttp fills the card. The
 * response's shareUrl is rendered as the QR bitmap and is also stored with prefixUrl in two fields
 * that the copy button reads later. A loading dialog opens before the request and closes in onEnd.
 * A non-success code only toasts the server message, so the views that are made visible on success
 * keep their layout state.
 */
package com.alvovan.ih.ui.mine

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.gyf.immersionbar.ImmersionBar
import com.hjq.toast.ToastUtils
import com.alvovan.ih.R
import com.alvovan.ih.base.BaseActivity
import com.alvovan.ih.config.AppConstants
import com.alvovan.ih.http.bean.ShareBindingBean
import com.alvovan.ih.http.request.ShareBindingApi
import com.alvovan.ih.manager.GlideManager
import com.alvovan.ih.utils.NoDoubleClickUtils
import com.alvovan.ih.utils.QRCodeUtil
import com.alvovan.ih.utils.ToolUtil
import com.alvovan.mphttp.MPHttp
import com.alvovan.mphttp.base.model.HttpData
import com.alvovan.mphttp.listener.HttpCallback
import com.lijiankun24.shadowlayout.ShadowLayout
import okhttp3.Call

/**
 * 我的二维码
 */
class MyCodeActivity : BaseActivity() {
    /**
     * Assigned only after a success code, so until then it stays empty and a tap copies just the
     * line break. A null from the response is written as the text null by the string template.
     */
    private var shareUrl: String? = ""
    /**
     * Placed on the line above shareUrl in the copied message.
     */
    private var prefixUrl: String? = ""

    companion object {
        /**
         * JvmStatic lets Java callers write MyCodeActivity.to(context) without going through
         * Companion.
         */
        @JvmStatic
        fun to(context: Context) {
            context.startActivity(Intent(context, MyCodeActivity::class.java))
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_my_code
    }

    override fun setTitleBar() {
        // Green bar with white title and back icon. The right text is tinted the same green as the
        // background, so it blends in.
        titleBar.setTitleMainText("我的二维码")
        titleBar.setDividerVisible(false)
        titleBar.setBgColor(mContentView.resources.getColor(R.color.FF00AE66))
        titleBar.setTextColor(mContentView.resources.getColor(R.color.white))
        titleBar.setLeftTextDrawableTint(ContextCompat.getColor(mContext, R.color.white))
        titleBar.setRightTextColor(mContentView.resources.getColor(R.color.FF00AE66))
    }

    override fun initData() {
        getData()
    }

    override fun initView() {
        // Dark status-bar icons on a green status bar, with a white navigation bar.
        ImmersionBar.with(this).statusBarDarkFont(true)
                .statusBarColor(R.color.FF00AE66)
                .navigationBarColor(R.color.white).init()
        findViewById<TextView>(R.id.tv_to_share).setOnClickListener {
            // The copy runs only when NoDoubleClickUtils.isDoubleClick returns false, so taps it
            // treats as repeats are dropped.
            if (!NoDoubleClickUtils.isDoubleClick()) {
                ToolUtil.copyToClipboardAndToast("${prefixUrl}\n${shareUrl}","分享链接已复制")
            }
        }
    }

    private fun getData() {
        // Closed only by dismissLoadingDialog in onEnd. Neither onSucceed nor onFail closes it.
        showLoadingDialog()
        MPHttp.get(mContext)
                .api(ShareBindingApi().getData())
                .request(object : HttpCallback<HttpData<ShareBindingBean>>() {
                    override fun onSucceed(result: HttpData<ShareBindingBean>) {
                        // Every view update happens inside this branch. Any other code leaves the
                        // card untouched and shows result.message.
                        if (result.code == AppConstants.HTTP_SUCCESS_CODE) {
                            findViewById<ImageView>(R.id.iv_head).visibility = View.VISIBLE
                            findViewById<ShadowLayout>(R.id.sl_oval_code).visibility = View.VISIBLE
                            prefixUrl = result.data?.prefixUrl
                            // TextUtils.isEmpty is true for both null and "", so a missing icon
                            // falls back to the bundled default avatar.
                            if (TextUtils.isEmpty(result.data?.doctorIcon)) {
                                GlideManager.loadCircleImg(R.drawable.default_doctor_big,
                                    findViewById<ImageView>(R.id.iv_head))
                            } else {
                                GlideManager.loadCircleImg(result.data?.doctorIcon,
                                    findViewById<ImageView>(R.id.iv_head))
                            }
                            findViewById<ImageView>(R.id.work_iv_white).visibility = View.VISIBLE
                            // Loads a white circle from a color resource into the overlay view,
                            // with a white circular placeholder.
                            GlideManager.loadCircleImg(R.color.white,
                                findViewById<ImageView>(R.id.work_iv_white),
                                R.drawable.fast_shape_placeholder_circle_white)
                            shareUrl = result.data?.shareUrl
                            // The QR bitmap is built only for a non-empty link, at 480 by 480
                            // pixels, and is then handed to Glide for display.
                            if (!TextUtils.isEmpty(shareUrl)) {
                                GlideManager.loadImg(QRCodeUtil.createQRCodeBitmap(shareUrl, 480, 480, "0"), findViewById<ImageView>(R.id.iv_doctor_qr_code), R.drawable.fast_shape_placeholder_common)
                            }
                            // A null field clears the TextView instead of keeping the layout's
                            // text.
                            findViewById<TextView>(R.id.tv_name).text = result.data?.doctorName
                            findViewById<TextView>(R.id.tv_doctor_title_my_code).text = result.data?.title
                            findViewById<TextView>(R.id.tv_department_my_code).text = result.data?.department
                            findViewById<TextView>(R.id.tv_hospital).text = result.data?.hospitalName
                        } else {
                            ToastUtils.show(result.message)
                        }
                    }

                    override fun onFail(e: Exception) {
                        super.onFail(e)
                    }

                    override fun onEnd(call: Call?) {
                        super.onEnd(call)
                        dismissLoadingDialog()
                    }
                })
    }

}
