/*
 * Creates a referral from a form of two text fields (ed_main for medicalCardNum, ed_main2 for
 * patientMdlName), a direction choice and a doctor picked on another screen. When an orderNo
 * arrives with the Intent, both fields are prefilled and locked. The chosen doctor comes back as a
 * DeptDoctorListBean over EventBus, and its id is kept in the global
 * AppConstants.selectTransferDoctorId, which is cleared at start and on destroy. Each change
 * reruns checkButton to recolor the submit button, and submit repeats the same checks before
 * createData posts the request. On success it opens a browser screen and finishes shortly after.
 */
package com.alvovan.ih.ui.work.transfer

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.hjq.toast.ToastUtils
import com.alvovan.ih.R
import com.alvovan.ih.base.BaseActivity
import com.alvovan.ih.config.AppConstants
import com.alvovan.ih.http.bean.DeptDoctorListBean
import com.alvovan.ih.http.bean.ReferralCreateBean
import com.alvovan.ih.http.request.ReferralCreateApi
import com.alvovan.ih.manager.GlideManager
import com.alvovan.ih.ui.work.remoteconsultation.AddDoctorActivity
import com.alvovan.ih.utils.NoDoubleClickUtils
import com.alvovan.ih.widget.webview.BrowserActivity
import com.alvovan.mphttp.MPHttp
import com.alvovan.mphttp.base.model.HttpData
import com.alvovan.mphttp.listener.HttpCallback
import okhttp3.Call
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CreateTransferActivity : BaseActivity() {

    override fun getLayout(): Int {
        return R.layout.activity_create_transfer
    }

    override fun setTitleBar() {
        titleBar.setTitleMainText("新建转诊")
    }

    override fun initData() {

    }

    private var isRenewOrder = false
    /**
     * Direction of the referral: "0" means none chosen yet, "1" is set by ll_up (out) and "2" by
     * ll_down (in); it is sent as referralType and passed to AddDoctorActivity.
     */
    private var selectStatus = "0"
    /**
     * Stays empty for a new referral; a non-empty value locks the form in initView and is sent
     * unchanged to createData.
     */
    private var orderNo = ""
    private var patientMdlName = ""
    private var medicalCardNum = ""

    companion object {
        /**
         * Every argument defaults to an empty string, so calling with only a context opens a
         * blank, editable form; initView reads back these same extra keys.
         */
        @JvmStatic
        fun to(context: Context, orderNo: String = "", patientMdlName: String = "", medicalCardNum: String = "") {
            val intent = Intent(context, CreateTransferActivity::class.java)
            intent.putExtra("orderNo", orderNo)
            intent.putExtra("patientMdlName", patientMdlName)
            intent.putExtra("medicalCardNum", medicalCardNum)
            context.startActivity(intent)
        }
    }

    /**
     * Delivered on the main thread because it changes views; a null bean is ignored, so the doctor
     * area stays as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(bean: DeptDoctorListBean?) {
        if (bean != null) {
            findViewById<TextView>(R.id.tv_doctor_name).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_doctor_title).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_doctor_hospital).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_add_doctor).visibility = View.GONE
            findViewById<TextView>(R.id.tv_doctor_name).text = bean.name
            findViewById<TextView>(R.id.tv_doctor_title).text = bean.titlesDictName
            findViewById<TextView>(R.id.tv_doctor_hospital).text = bean.hospitalName
            findViewById<TextView>(R.id.tv_modification).visibility = View.VISIBLE
            // The id is stored globally rather than in a field; checkButton and submit both
            // require it to be above 0.
            AppConstants.selectTransferDoctorId = bean.id
            checkButton()
        }
    }

    override fun initView() {
        patientMdlName = getString("patientMdlName")
        orderNo = getString("orderNo")
        medicalCardNum = getString("medicalCardNum")
        // A non-empty orderNo turns off focus on both fields so the prefilled medicalCardNum and
        // patientMdlName cannot be edited.
        if (!TextUtils.isEmpty(orderNo)) {
            findViewById<EditText>(R.id.ed_main).isFocusable = false
            findViewById<EditText>(R.id.ed_main).isFocusableInTouchMode = false
            findViewById<EditText>(R.id.ed_main2).isFocusable = false
            findViewById<EditText>(R.id.ed_main2).isFocusableInTouchMode = false
            isRenewOrder = true
            findViewById<EditText>(R.id.ed_main).setText(medicalCardNum)
            findViewById<EditText>(R.id.ed_main2).setText(patientMdlName)
        }
        setOnClickListener(
            R.id.ll_add_doctor, R.id.ll_add_doctor2, R.id.bt_submit_cases, R.id.ll_down, R.id.ll_up
        )
        // Cleared before registering so an id left from an earlier screen cannot count as a chosen
        // doctor here.
        AppConstants.selectTransferDoctorId = 0
        //注册event
        EventBus.getDefault().register(this)
        // Both watchers rerun checkButton after every edit; they are added after the prefill
        // setText calls, so the prefill itself does not trigger a check.
        findViewById<EditText>(R.id.ed_main).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                checkButton()
            }
        })
        findViewById<EditText>(R.id.ed_main2).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int)  {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int){

            }
            override fun afterTextChanged( p0: Editable?) {
                checkButton()
            }
        })
    }

    override fun onClick(view: View) {
        val id = view.id
        // The double-click guard runs before the branch, so it throttles every clickable id, not
        // only submit.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return
        }
        when (id) {
            R.id.ll_add_doctor, R.id.ll_add_doctor2 -> {
                // A direction must be chosen first, because selectStatus is handed to
                // AddDoctorActivity; with "0" only a toast is shown.
                if (selectStatus == "0") {
                    ToastUtils.show("先选择转诊类型")
                } else {
                    AddDoctorActivity.to(mContext, "3",  selectStatus)
                }

            }

            R.id.bt_submit_cases -> {
                // checkButton only changes the text color, so taps reach here even when the form
                // is incomplete; this repeats the same four checks, and an incomplete form does
                // nothing and shows no message.
                if (!TextUtils.isEmpty(findViewById<EditText>(R.id.ed_main).text.toString().trim())
                    && !TextUtils.isEmpty(findViewById<EditText>(R.id.ed_main2).text.toString().trim()) && AppConstants.selectTransferDoctorId > 0 && selectStatus != "0") {
                    createData(findViewById<EditText>(R.id.ed_main).text.toString().trim(), orderNo, findViewById<EditText>(R.id.ed_main2).text.toString().trim(),
                        AppConstants.selectTransferDoctorId.toString(), selectStatus)
                }
            }

            // Marks iv_in as selected and iv_out as unselected, then sets direction "2"; ll_up
            // below is the mirror case and sets "1".
            R.id.ll_down -> {
                //转入
                GlideManager.loadImg(R.drawable.button_check_pre,
                    findViewById<ImageView>(R.id.iv_in),
                    R.drawable.fast_shape_placeholder_circle)
                GlideManager.loadImg(R.drawable.button_check_nor,
                    findViewById<ImageView>(R.id.iv_out),
                    R.drawable.fast_shape_placeholder_circle)
                selectStatus = "2"
            }

            R.id.ll_up -> {
                //转出
                GlideManager.loadImg(R.drawable.button_check_pre,
                    findViewById<ImageView>(R.id.iv_out),
                    R.drawable.fast_shape_placeholder_circle)
                GlideManager.loadImg(R.drawable.button_check_nor,
                    findViewById<ImageView>(R.id.iv_in),
                    R.drawable.fast_shape_placeholder_circle)
                selectStatus = "1"
            }

            else -> {
            }
        }
    }

    //判断按钮是否可用
    private fun checkButton() {
        // Ready only when both trimmed fields are non-empty, a doctor id above 0 is set and a
        // direction is chosen; for example, fields filled with doctor id 12 but selectStatus "0"
        // still gives the white50 color.
        if (!TextUtils.isEmpty(findViewById<EditText>(R.id.ed_main).text.toString().trim()) && !TextUtils.isEmpty(
                findViewById<EditText>(
                    R.id.ed_main2
                ).text.toString().trim()
            ) && AppConstants.selectTransferDoctorId > 0 && selectStatus != "0"
        ) {
            //可以提交
            findViewById<Button>(R.id.bt_submit_cases)
                .setTextColor(ContextCompat.getColor(mContext, R.color.white))
        } else {
            findViewById<Button>(R.id.bt_submit_cases)
                .setTextColor(ContextCompat.getColor(mContext, R.color.white50))
        }
    }

    /**
     * Unregisters so no more doctor events reach a destroyed screen, and clears the global id so
     * the next screen starts with no doctor.
     */
    override fun onDestroy() {
        super.onDestroy()
        //解绑event
        EventBus.getDefault().unregister(this)
        AppConstants.selectTransferDoctorId = 0
    }

    //申请新建
    private fun createData(
        medicalCardNum: String, orderNo: String, patientMdlName: String, refInDoctorId: String, referralType: String
    ) {
        // The loading dialog is dismissed in onEnd, which is reached on both success and failure.
        showLoadingDialog()
        MPHttp.post(mContext).api(ReferralCreateApi()
                .createData(medicalCardNum, orderNo, patientMdlName, refInDoctorId, referralType))
                .request(object : HttpCallback<HttpData<ReferralCreateBean>>() {
                    override fun onSucceed(result: HttpData<ReferralCreateBean>) {
                        // Only this code counts as success; any other code shows the server
                        // message and keeps the screen open.
                        if (result.code == AppConstants.HTTP_SUCCESS_CODE) {
                            // The page address carries the orderNo returned by the server, not the
                            // local one, plus the current AppConstants.doctorId.
                            val url =
                                "https://records.example/#/pages/SwitchTaskMaterial?type=2&orderNo=${result.data.orderNo}&createId=${AppConstants.doctorId}"
                            // The returned orderNo and medicalCardNum are passed on together with
                            // the URL.
                            BrowserActivity.startTransfer(mContext,
                                url,
                                "任务资料完善",
                                "1",
                                result.data.orderNo,
                                result.data.medicalCardNum)
                            //延时退出
                            Handler().postDelayed(Runnable {
                                // Runs 500 ms after the browser screen is started, so this form
                                // closes only once that screen has been launched.
                                finish()
                            }, 500)
                        } else {
                            ToastUtils.show(result.message)
                        }
                    }

                    // No handling beyond the base class; the dialog is still closed in onEnd.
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
