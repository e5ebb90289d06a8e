/*
 * Handles the reply to a withdrawal request made by ApplyWithdrawalActivity. A success code opens
 * SubmitWithdrawalActivity after 500 ms and finishes the calling screen. Any other code shows the
 * server message and leaves the screen open.
 */
package com.alvovan.ih.ui.mine.setting.withdrawal

import android.os.Handler
import com.hjq.toast.ToastUtils
import com.alvovan.ih.config.AppConstants
import com.alvovan.mphttp.base.model.HttpData
import com.alvovan.mphttp.listener.HttpCallback
import okhttp3.Call

internal class ApplyWithdrawalCallback(private val activity: ApplyWithdrawalActivity) : HttpCallback<HttpData<String>>() {
    override fun onSucceed(result: HttpData<String>) {

        if (result.code == AppConstants.HTTP_SUCCESS_CODE) {
            Handler().postDelayed({
                SubmitWithdrawalActivity.to(activity.mContext)
                activity.finish()
            },500)

        }
        else{
            ToastUtils.show(result.message)
        }
    }

    override fun onFail(e: java.lang.Exception) {
        super.onFail(e)
    }

    override fun onEnd(call: Call?) {
        super.onEnd(call)
        // Closes the activity's loading dialog in the end hook, which runs for both outcomes.
        activity.dismissLoadingDialog()
    }
}
