/*
 * Lets the user write a referral conclusion for one order, by typing or by voice dictation, and
 * submit it to the server. The order number comes from the "orderNo" extra set by to() and is read
 * in initView. Each fragment that the iFlytek recognizer dialog returns is parsed and appended to
 * ed_main, and the title bar's right text sends the field's content. A successful submit posts a
 * "reload" event on LiveEventBus and closes the screen half a second later, and onDestroy releases
 * the recognizer.
 */
package com.alvovan.ih.ui.work.transfer

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import android.view.View
import com.hjq.toast.ToastUtils
import com.iflytek.cloud.InitListener
import com.iflytek.cloud.RecognizerResult
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechRecognizer
import com.iflytek.cloud.ui.RecognizerDialog
import com.iflytek.cloud.ui.RecognizerDialogListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.alvovan.ih.R
import com.alvovan.ih.base.BaseActivity
import com.alvovan.ih.config.AppConstants
import com.alvovan.ih.http.request.ReferralSubmitConclusionApi
import com.alvovan.ih.utils.JsonParser
import com.alvovan.ih.utils.SizeUtil
import com.alvovan.mphttp.MPHttp
import com.alvovan.mphttp.base.model.HttpData
import com.alvovan.mphttp.listener.HttpCallback
import kotlinx.android.synthetic.main.activity_referral_conclusion.*
import okhttp3.Call

class ReferralConclusionActivity : BaseActivity() {
    private var orderNo = ""
    private lateinit var mIat: SpeechRecognizer//默认语音识别器
    private lateinit var mIatDialog: RecognizerDialog

    /**
     * The recognizer and its dialog share this listener. A non-zero init code is shown to the user
     * in a toast.
     */
    private val mInitListener =
        InitListener { code -> if (code != 0) ToastUtils.show("初始化失败，错误码：$code") }

    override fun getLayout(): Int {
        return R.layout.activity_referral_conclusion
    }

    override fun setTitleBar() {
        titleBar.setTitleMainText("编辑资料")
        titleBar.setRightText("确定")
        titleBar.setRightTextColor(mContentView.resources.getColor(R.color.FF00AE66))
        titleBar.setRightTextSize(SizeUtil.getDimenSize(mContext, R.dimen.sp_14))
        titleBar.setOnRightTextClickListener(View.OnClickListener {
            // TextUtils.isEmpty does not trim, so whitespace-only text is still submitted. Only a
            // completely empty field is rejected with a toast.
            if (!TextUtils.isEmpty(ed_main.text.toString())) {
                sendConclusionData(orderNo, ed_main.text.toString())
            } else ToastUtils.show("转诊结论不能为空")

        })
    }

    override fun initData() {
        // Both objects are lateinit, and the voice button set up in initView uses mIatDialog, so
        // they must be created here before the first tap.
        mIat = SpeechRecognizer.createRecognizer(this@ReferralConclusionActivity, mInitListener)
        mIatDialog = RecognizerDialog(this@ReferralConclusionActivity, mInitListener)
        mIat.setParameter("asr_ptt", "0")
    }

    override fun initView() {
        orderNo = getString("orderNo")
        iv_voice.setOnClickListener {
            mIatDialog.setListener(mRecognizerDialogListener)
            mIatDialog.show()
        }
    }

    private val mRecognizerDialogListener: RecognizerDialogListener =
        object : RecognizerDialogListener {
            // isLast is ignored, so each result is appended as soon as it arrives and a dictation
            // that comes back in several pieces builds up in order.
            override fun onResult(results: RecognizerResult, isLast: Boolean) {
                printResult(results)
            }

            override fun onError(error: SpeechError) {
                ToastUtils.show(error.getPlainDescription(true))
            }
        }

    private fun printResult(results: RecognizerResult) {
        val text: String = JsonParser.parseIatResult(results.resultString)
        if (!TextUtils.isEmpty(text)) {
            val str = ed_main.text.toString() + text
            ed_main.setText(str)
            // The cursor goes to the length of the trimmed text. For example, with "abc " the
            // selection is 3, which is before the trailing space.
            ed_main.setSelection(ed_main.text.toString().trim().length)
        }
    }

    private fun sendConclusionData(orderNo: String, refConclusion: String) {
        showLoadingDialog()
        MPHttp.post(mContext)
            .api(ReferralSubmitConclusionApi().sendData(orderNo, refConclusion))
            .request(object : HttpCallback<HttpData<String>>() {
                override fun onSucceed(result: HttpData<String>) {
                    // Any code other than HTTP_SUCCESS_CODE keeps the screen open and shows the
                    // server's message instead.
                    if (result.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                        ToastUtils.show("提交成功")
                        LiveEventBus.get<String>("reload")
                            .post("")

                        Handler().postDelayed({
                            finish()
                        }, 500)
                    } else ToastUtils.show(result.message)
                }

                override fun onFail(e: Exception) {
                    super.onFail(e)
                }

                override fun onEnd(call: Call) {
                    super.onEnd(call)
                    // The loading dialog opened at the start of sendConclusionData is closed here,
                    // outside both the success branch and the failure branch.
                    dismissLoadingDialog()
                }
            })
    }


    override fun onDestroy() {
        // The check avoids touching an uninitialized lateinit property if the activity is
        // destroyed before initData has run.
        if (::mIat.isInitialized) {
            mIat.cancel()
            mIat.destroy()
        }
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun to(context: Context, orderNo:String) {
            var intent = Intent(context, ReferralConclusionActivity::class.java)
            intent.putExtra("orderNo", orderNo)
            context.startActivity(intent)
        }
    }
}
