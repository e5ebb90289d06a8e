/*
 * Lets a user manage a signing certificate through the BJCA SDK singleton and turn a drawn stamp
 * into the account's signature. The certificate flag is read in initData. onResume uses it to set
 * the labels and, when a certificate exists, to fetch the expiry text. A download callback
 * reporting status "0" sets the flag again. Each certificate-action callback in initView parses a
 * JSON string whose "status" of "0" means success and whose "message" is otherwise toasted.
 * Drawing a stamp goes through showStampPic to upLoadSign and then getData, which copies the
 * returned signature URL and CA status into AppConstants.
 */
package com.alvovan.ih.ui.mine.sign

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import cn.org.bjca.sdk.core.bean.UserBean
import cn.org.bjca.sdk.core.kit.BJCASDK

import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import com.alvovan.ih.R
import com.alvovan.ih.base.BaseActivity
import com.alvovan.ih.config.AppConstants
import com.alvovan.ih.http.bean.MineBean
import com.alvovan.ih.http.request.MineApi
import com.alvovan.ih.http.request.SaveSignApi
import com.alvovan.ih.utils.StringUtils
import com.alvovan.ih.utils.TimeUtils
import com.alvovan.mphttp.MPHttp
import com.alvovan.mphttp.base.model.HttpData
import com.alvovan.mphttp.listener.HttpCallback

import org.json.JSONException
import org.json.JSONObject

class CaSignActivity : BaseActivity() {

    /**
     * Gates the download and PIN-reset actions and decides in onResume whether expiry info is
     * fetched. In this class it is set by initData from the SDK and set to true by a successful
     * certDown callback.
     */
    var isCertDownload = false
    override fun setTitleBar() {
        titleBar.setTitleMainText("CA签名设置")
    }

    override fun initData() {
        // Reads whether a certificate is stored locally. onResume relies on this flag to choose
        // which labels and expiry text to show.
        isCertDownload = BJCASDK.getInstance().existsCert(this)
        if (isCertDownload) {
            findViewById<TextView>(R.id.tv_ca_down).text = "已下载"
        }
    }

    override fun onResume() {
        super.onResume()
        if (isCertDownload) {
            findViewById<TextView>(R.id.tv_ca_down).text = "已下载"

            // User info arrives as JSON parsed into UserBean. The time left until endTime is shown
            // only for status "0" with an existing stamp. Any parse or date exception is caught
            // and printed, and the expiry text is then left as it was.
            BJCASDK.getInstance().getUserInfo(this, CLIENT_ID) { s ->
                try {
                    val userBean = Gson().fromJson(s, UserBean::class.java)
                    if (userBean != null && userBean.status == "0") {
                        if(userBean.isExistsStamp){
                            BJCASDK.getInstance().getStampPic(this@CaSignActivity)
                            // The distance is measured from the current time to the certificate
                            // end time and prefixed with "还剩", so the "剩" searched below is always
                            // present.
                            val s1 : String = "还剩" + TimeUtils.getDistanceTime(System.currentTimeMillis(),TimeUtils.getTimeMillis(userBean.endTime))
                            val builder = SpannableStringBuilder(s1)
                            // Highlight the remaining amount between "剩" and its time unit
                            val i = s1.indexOf("剩", 0, false)+1
                            var i1 = -1
                            // Units are tried days first, then hours, then minutes, so only the
                            // first unit found ends the span. For example, with "还剩5天2小时", i is 2
                            // and i1 is 3, which colors just "5". If no unit appears, i1 stays -1
                            // and the text is shown uncolored.
                            if(s1.contains("天")){
                                i1 = s1.indexOf("天", 0, false)
                            }else if(s1.contains("小时")){
                                i1 = s1.indexOf("小", 0, false)
                            }else if(s1.contains("分钟")){
                                i1 = s1.indexOf("分", 0, false)
                            }
                            Log.e("aaaaaa",i.toString()+"---"+i1)
                            if(i1!=-1){
                                // The end index is exclusive, so the unit character at i1 itself
                                // keeps its normal color.
                                builder.setSpan(ForegroundColorSpan(Color.RED), i, i1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                            }
                            findViewById<TextView>(R.id.tv_ca_time).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_ca_time).text = builder
                        }
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            findViewById<TextView>(R.id.tv_ca_down).text = "未下载"
            // Without a certificate the expiry line is hidden, so no time from an earlier resume
            // stays on screen.
            findViewById<TextView>(R.id.tv_ca_time).visibility = View.GONE
        }

    }

    override fun initView() {
        // A second download is refused while the flag is set. After a successful download the flag
        // flips, but the download label is rewritten only the next time onResume runs.
        findViewById<RelativeLayout>(R.id.rl_ca_down).setOnClickListener {
            if (isCertDownload) {
                ToastUtils.show("证书已下载成功")
                return@setOnClickListener
            }
            // The phone number stored in AppConstants is passed to the SDK download. A malformed
            // reply raises JSONException, which is printed with no toast shown.
            BJCASDK.getInstance().certDown(this, CLIENT_ID, AppConstants.myPhoneNumber) { s ->
                try {
                    var jsonObject = JSONObject(s)
                    var state = jsonObject.getString("status")
                    var msg = jsonObject.getString("message")
                    if (TextUtils.equals(state, "0")) {
                        ToastUtils.show("证书下载成功")
                        isCertDownload = true
                    } else {
                        ToastUtils.show(msg)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }

        findViewById<RelativeLayout>(R.id.rl_ca_update).setOnClickListener {
            // Update runs whether or not the flag is set; only the SDK's reply decides the toast.
            BJCASDK.getInstance().certUpdate(this, CLIENT_ID
            ) { s ->
                try {
                    val jsonObject = JSONObject(s)
                    val state = jsonObject.getString("status")
                    val msg = jsonObject.getString("message")
                    if (TextUtils.equals(state, "0")) {
                        ToastUtils.show("证书更新成功")
                    } else {
                        ToastUtils.show(msg)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

        }

        findViewById<RelativeLayout>(R.id.rl_ca_info).setOnClickListener {
            BJCASDK.getInstance().showCertActivity(this, CLIENT_ID
            ) { s ->
                try {
                    val jsonObject = JSONObject(s)
                    val state = jsonObject.getString("status")
                    val msg = jsonObject.getString("message")
                    // Only failures produce a toast; a successful return from the certificate
                    // screen shows nothing.
                    if (!TextUtils.equals(state, "0")) {
                        ToastUtils.show(msg)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }

        findViewById<RelativeLayout>(R.id.rl_ca_set).setOnClickListener {
            BJCASDK.getInstance().drawStamp(this, CLIENT_ID
            ) { s ->
                try {
                    var jsonObject = JSONObject(s)
                    var state = jsonObject.getString("status")
                    var msg = jsonObject.getString("message")
                    if (TextUtils.equals(state, "0")) {
                        // On success the reply carries the drawn stamp as base64 under "stampPic",
                        // which is then uploaded through showStampPic.
                        var base64 = jsonObject.getString("stampPic")
                        showStampPic(base64)
                    } else {
                        ToastUtils.show(msg)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }


        findViewById<RelativeLayout>(R.id.rl_set_password).setOnClickListener {
            // PIN reset needs a downloaded certificate; without one the user is only prompted to
            // download first.
            if (isCertDownload) {
                BJCASDK.getInstance().certResetPin(this, CLIENT_ID
                ) { s ->
                    try {
                        val jsonObject = JSONObject(s)
                        val state = jsonObject.getString("status")
                        val msg = jsonObject.getString("message")
                        if (TextUtils.equals(state, "0")) {
                            ToastUtils.show("重置成功")
                        } else {
                            ToastUtils.show(msg)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            } else {
                ToastUtils.show("请先下载证书")
            }
        }
    }

    /**
     * An empty string stops with a toast. Otherwise the raw base64 is wrapped as a PNG data URI
     * before upload, so "abc" becomes "data:image/png;base64,abc".
     */
    fun showStampPic(stampPic: String) {
        Log.e("CaSignLog", "base64===${stampPic}")
        if (TextUtils.isEmpty(stampPic)) {
            ToastUtils.show("用户个人签章图片未设置～")
        } else {
            upLoadSign("data:image/png;base64,${stampPic}")

        }
    }

    /**
     * 上传个人签名
     */
    private fun upLoadSign(baseUrl: String) {
        // A success code triggers getData so the stored signature details are refreshed from the
        // server. Other codes toast the server message, and transport failures go to the base
        // callback.
        MPHttp.post(mContext).api(SaveSignApi().upLoad(baseUrl))
            .request(object : HttpCallback<HttpData<String>>() {
                override fun onSucceed(result: HttpData<String>) {
                    if (result.code == AppConstants.HTTP_SUCCESS_CODE) {
                        getData()
                    } else {
                        ToastUtils.show(result.message)
                    }
                }

                override fun onFail(e: Exception) {
                    super.onFail(e)
                }
            })
    }

    /**
     * Copies signatureUrl, passed through StringUtils.checkEmpty, and caStatus from the profile
     * response into AppConstants. The success toast appears only when data is non-null, and
     * non-success codes end without any message.
     */
    private fun getData() {
        MPHttp.get(mContext).api(MineApi().getData())
            .request(object : HttpCallback<HttpData<MineBean>>() {
                override fun onSucceed(result: HttpData<MineBean>) {
                    if (result.code == AppConstants.HTTP_SUCCESS_CODE) {

                        if (result.data != null) {
                            AppConstants.signUrl = StringUtils.checkEmpty(result.data!!.signatureUrl)
                            AppConstants.caStatus = result.data!!.caStatus
                            ToastUtils.show("设置成功")
                        }

                    }
                }

                override fun onFail(e: java.lang.Exception) {
                    super.onFail(e)
                }
            })
    }

    override fun getLayout(): Int {
        return R.layout.activity_ca_sign
    }

    companion object {
        // Client id registered with the BJCA signing SDK
        private const val CLIENT_ID = "YOUR_BJCA_CLIENT_ID"

        @JvmStatic
        fun to(context: Context) {
            // Starts the screen from any Context with no extras.
            context.startActivity(Intent(context, CaSignActivity::class.java))
        }
    }
}
