/*
 * Shows the full record of one appointment, looked up by order number, and lets the user copy that
 * number. The static to method carries the order number in the Intent, initView reads it back and
 * wires the views, and initData sends one request whose callback fills the views from the returned
 * AppointmentInfoBean. A registration status of 0, 1 or 2 picks the icon and both status texts.
 * Some non-success response codes post a MainMsgBean on the default EventBus, and any other code
 * shows the server message.
 */
package com.alvovan.ih.ui.work.appointment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.ToastUtils;
import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseActivity;
import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.http.bean.AppointmentInfoBean;
import com.alvovan.ih.http.request.AppointmentInfoApi;
import com.alvovan.ih.manager.GlideManager;
import com.alvovan.ih.utils.StringUtils;
import com.alvovan.ih.widget.event.MainMsgBean;
import com.alvovan.mphttp.MPHttp;
import com.alvovan.mphttp.base.model.HttpData;
import com.alvovan.mphttp.listener.HttpCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class AppointmentInfoActivity extends BaseActivity {

    private ImageView ivType;
    private TextView tvTypeName;
    private TextView tvAppointmentTime;
    private TextView tvDoctorName;
    private TextView tvHospitalName;
    private TextView tvAdministrative;
    private TextView tvCheckInfoName;
    private TextView tvCheckInfoNum;
    private TextView tvCheckTime;
    private TextView tvCheckDoctor;
    private TextView tvTypeDes;
    private TextView tvCopy;
    /**
     * Holds the order number for both the detail request and the copy button; it is replaced in
     * initView by the value passed to to.
     */
    private String orderNo = "";

    /**
     * Starts this screen, storing orderNo under the key "orderNo", which initView reads back with
     * the same key.
     */
    public static void to(Context context, String orderNo) {
        Intent intent = new Intent(context, AppointmentInfoActivity.class);
        intent.putExtra("orderNo", orderNo);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_appointment_info;
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitleMainText("挂号详情");
    }

    @Override
    protected void initView() {
        // The request in initData and the copy listener below both use this field, so they depend
        // on this assignment.
        orderNo = getString("orderNo");
        ivType = findViewById(R.id.iv_type);
        tvTypeName = findViewById(R.id.tv_type_name);
        tvAppointmentTime = findViewById(R.id.tv_appointment_time);
        tvDoctorName = findViewById(R.id.tv_doctor_name);
        tvHospitalName = findViewById(R.id.tv_hospital_name);
        tvAdministrative = findViewById(R.id.tv_administrative);
        tvCheckInfoName = findViewById(R.id.tv_check_info_name);
        tvCheckInfoNum = findViewById(R.id.tv_check_info_num);
        tvCheckTime = findViewById(R.id.tv_check_time);
        tvCopy = findViewById(R.id.tv_copy);
        tvCheckDoctor = findViewById(R.id.tv_check_doctor);
        tvTypeDes = findViewById(R.id.tv_type_des);
        // The lambda reads the orderNo field when it is clicked, not when it is created, so it
        // copies whatever value the field holds at that moment.
        tvCopy.setOnClickListener(view -> onClickCopy(orderNo));
    }

    @Override
    protected void initData() {
        // Uses the order number set in initView; despite its name, getOssSts fetches the
        // appointment details.
        getOssSts(orderNo);
    }

    private void getOssSts(String orderNo) {
        // The loading dialog opened here is closed in onEnd.
        showLoadingDialog();
        MPHttp.get(mContext)
                .api(new AppointmentInfoApi().getData(orderNo))
                .request(new HttpCallback<HttpData<AppointmentInfoBean>>() {

                    @Override
                    public void onSucceed(HttpData<AppointmentInfoBean> data) {
                        // Only a success code with a non-null body fills the views; a success code
                        // with a null body changes nothing on screen.
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (data.getData() != null) {
                                // Status 0, 1 and 2 each set their own icon, label and
                                // description; any other value leaves those three views as the
                                // layout defined them.
                                if (data.getData().getRegisterStatus() == 0) {
                                    GlideManager.loadImg(R.drawable.daijiuzhen, ivType);
                                    tvTypeDes.setText("患者已取消预约");
                                    tvTypeName.setText("已取消");
                                } else if (data.getData().getRegisterStatus() == 1) {
                                    GlideManager.loadImg(R.drawable.daiyuyue, ivType);
                                    tvTypeDes.setText("请按预约时间接诊");
                                    tvTypeName.setText("待就诊");
                                } else if (data.getData().getRegisterStatus() == 2) {
                                    GlideManager.loadImg(R.drawable.wancheng, ivType);
                                    tvTypeDes.setText("本次就诊已结束");
                                    tvTypeName.setText("已就诊");
                                }

                                // Each field goes through StringUtils.checkEmptyToAdd before
                                // display, so empty or missing values are handled in one place
                                // instead of at each setText.
                                tvAppointmentTime.setText(StringUtils.checkEmptyToAdd(data.getData().getVisitTime()));
                                tvDoctorName.setText(StringUtils.checkEmptyToAdd(data.getData().getDoctorName()));
                                tvHospitalName.setText(StringUtils.checkEmptyToAdd(data.getData().getHospitalName()));
                                tvAdministrative.setText(StringUtils.checkEmptyToAdd(data.getData().getFirstDeptName()));
                                tvCheckInfoName.setText(StringUtils.checkEmptyToAdd(data.getData().getPatientMdlName()));
                                tvCheckInfoNum.setText(StringUtils.checkEmptyToAdd(data.getData().getMedicalCardNum()));
                                // tvCheckTime shows the order number and tvCheckDoctor shows the
                                // order time; the view names do not match what is put in them.
                                tvCheckTime.setText(StringUtils.checkEmptyToAdd(data.getData().getOrderNo()));
                                tvCheckDoctor.setText(StringUtils.checkEmptyToAdd(data.getData().getOrderTime()));
                            }
                        } else if (data.getCode() == 1001
                                || data.getCode() == 1003) {
                            // Codes 1001 and 1003 show a toast and then post a MainMsgBean.
                            ToastUtils.show("当前登录已失效，请重新登录");
                            EventBus.getDefault().post(new MainMsgBean());
                        } else if (data.getCode() == 1028) {
                            EventBus.getDefault().post(new MainMsgBean());
                        } else {
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // The exception message is appended to the fixed prefix, so a null message
                        // shows as the text "null" after it.
                        ToastUtils.show("请求失败" + e.getMessage());
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        // The dialog opened in getOssSts is dismissed here and not in the success
                        // or failure branches.
                        dismissLoadingDialog();
                    }
                });
    }

    public void onClickCopy(String text) {
        ClipboardManager cm = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        // Puts the text on the system clipboard through the ClipboardManager.setText call, then
        // confirms with a long toast.
        cm.setText(text);
        Toast.makeText(this, "复制成功", Toast.LENGTH_LONG).show();
    }
}
