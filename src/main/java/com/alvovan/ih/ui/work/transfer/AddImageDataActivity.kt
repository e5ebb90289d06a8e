/*
 * Collects a check number for a transfer order and submits it. to() passes the order number and
 * medical card number as intent extras, and initView reads them into fields. The title-bar "确定"
 * action checks the input field and calls addImageData, which posts through AddImageDataApi. On a
 * success code the screen posts on the "reload" event key and closes 500 ms later. isSubmitting
 * blocks repeat requests.
 */
package com.alvovan.ih.ui.work.transfer

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import android.widget.EditText
import androidx.core.content.ContextCompat
import com.hjq.toast.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.alvovan.ih.R
import com.alvovan.ih.base.BaseActivity
import com.alvovan.ih.config.AppConstants
import com.alvovan.ih.http.request.AddImageDataApi
import com.alvovan.ih.utils.SizeUtil
import com.alvovan.mphttp.MPHttp
import com.alvovan.mphttp.base.model.HttpData
import com.alvovan.mphttp.listener.HttpCallback
import okhttp3.Call

class AddImageDataActivity : BaseActivity() {
    private var transferOrderNo = ""
    private var transferMedicalCardNum = ""
    /**
     * Set true when a request starts and reset only on failure or a non-success code. After a
     * success it stays true until the activity finishes.
     */
    private var isSubmitting = false

    companion object {
        @JvmStatic
        fun to(
            context: Context,
            transferOrderNo: String,
            transferMedicalCardNum: String
        ) {
            val intent = Intent(context, AddImageDataActivity::class.java)
            // These keys must match the ones initView reads back.
            intent.putExtra("transferOrderNo", transferOrderNo)
            intent.putExtra("transferMedicalCardNum", transferMedicalCardNum)
            context.startActivity(intent)
        }
    }

    override fun setTitleBar() {
        titleBar.titleMainText = "添加影像号"
        titleBar.rightText = "确定"
        titleBar.rightTextColor = ContextCompat.getColor(mContext, R.color.FF00AE66)
        titleBar.rightTextSize = SizeUtil.getDimenSize(mContext, R.dimen.sp_14)
        titleBar.setOnRightTextClickListener {
            val edImageDataMain = findViewById<EditText>(R.id.ed_Image_data_main)
            // TextUtils.isEmpty only rejects empty text, so input made only of spaces is submitted
            // as it is.
            if (TextUtils.isEmpty(edImageDataMain.text)) {
                ToastUtils.show("检查号不能为空")
            } else {
                // The medical card number is passed as caseNo, the typed text as checkNo, and
                // orderType is always "1" from this screen.
                addImageData(
                    transferMedicalCardNum,
                    findViewById<EditText>(R.id.ed_Image_data_main).text.toString(),
                    transferOrderNo,
                    "1"
                )
            }
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_add_inspection
    }

    override fun initView() {
        transferOrderNo = getString("transferOrderNo")
        transferMedicalCardNum = getString("transferMedicalCardNum")
    }

    override fun initData() {

    }

    /**
     * 添加影像号
     */
    private fun addImageData(
        caseNo: String,
        checkNo: String,
        orderNo: String,
        orderType: String
    ) {
        // A second tap while a request is in flight returns here without sending anything.
        if (isSubmitting) return
        isSubmitting = true
        MPHttp.post(mContext).api(
            AddImageDataApi()
                .sendData(
                    caseNo,
                    checkNo,
                    orderNo,
                    orderType
                )
        )
            .request(object : HttpCallback<HttpData<String>>() {
                override fun onSucceed(result: HttpData<String>) {
                    // Only AppConstants.HTTP_SUCCESS_CODE counts as success. Any other code shows
                    // the server's message and unlocks the form for another try.
                    if (result.code == AppConstants.HTTP_SUCCESS_CODE) {
                        ToastUtils.show("提交成功")
                        // The payload is an empty string. Observers of the "reload" key get only
                        // the signal to refresh.
                        LiveEventBus.get<String>("reload").post("")
                        // The activity closes 500 ms later. isSubmitting stays true in that
                        // window, so further taps are ignored.
                        Handler().postDelayed({ finish() }, 500)
                    } else {
                        isSubmitting = false
                        ToastUtils.show(result.message)
                    }
                }

                override fun onFail(e: java.lang.Exception) {
                    // Resetting the flag before the default failure handling lets the user retry
                    // after a network error.
                    isSubmitting = false
                    super.onFail(e)
                }

                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                    dismissLoadingDialog()
                }
            })
    }
}
