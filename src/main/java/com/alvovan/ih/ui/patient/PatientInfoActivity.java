/*
 * Shows one patient's health details as read-only text: weight, height, nation, marriage, blood
 * type, fertility and four medical histories. Callers start it through to(), which puts the
 * patient id into an intent extra. initView reads that id back and binds the ten text views, then
 * initData sends a single request and fills the views from the response. A loading dialog is shown
 * from the start of the request until its onEnd callback runs.
 */
package com.alvovan.ih.ui.patient;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseActivity;
import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.http.bean.PatientInfoBean;
import com.alvovan.ih.http.request.patientInfoApi;
import com.alvovan.ih.utils.StringUtils;
import com.alvovan.ih.widget.event.MainMsgBean;
import com.alvovan.mphttp.MPHttp;
import com.alvovan.mphttp.base.model.HttpData;
import com.alvovan.mphttp.listener.HttpCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

//患者资料
public class PatientInfoActivity extends BaseActivity {

    private TextView patient_weight;//体重
    private TextView patient_nation_name;
    private TextView patient_marriage_type_name;//婚姻
    private TextView patient_height;//身高
    private TextView patient_blood_type_name;//血型
    private TextView patient_fertility_name;//生育
    private TextView tv_allergic_history;//过敏史
    private TextView tv_present_his_taking;//目前服用药
    private TextView tv_past_history;//既往史
    private TextView tv_family_history;//家族遗传史

    /**
     * Starts as an empty string and holds the id read from the intent in initView. getData sends
     * whatever value it holds when initData runs.
     */
    private String patientId = "";//患者资料id

    /**
     * The extra key "patientMdlId" must match the key read back in initView. Changing one without
     * the other leaves the request without the patient id.
     */
    public static void to(Context context, String patientId) {
        Intent intent = new Intent(context, PatientInfoActivity.class);
        intent.putExtra("patientMdlId", patientId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_patient_info;
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitleMainText("患者资料");
    }


    @Override
    protected void initData() {
        // Depends on initView having already stored patientId. If initData were called first, the
        // request would go out with the empty default.
        getData(patientId);
    }

    @Override
    protected void initView() {
        patientId = getString("patientMdlId");
        patient_weight = findViewById(R.id.patient_weight);
        patient_nation_name = findViewById(R.id.patient_nation_name);
        patient_marriage_type_name = findViewById(R.id.patient_marriage_type_name);
        patient_height = findViewById(R.id.patient_height);
        patient_blood_type_name = findViewById(R.id.patient_blood_type_name);
        patient_fertility_name = findViewById(R.id.patient_fertility_name);
        tv_allergic_history = findViewById(R.id.tv_allergic_history);
        tv_present_his_taking = findViewById(R.id.tv_present_his_taking);
        tv_past_history = findViewById(R.id.tv_past_history);
        tv_family_history = findViewById(R.id.tv_family_history);
    }

    private void getData(String id) {
        showLoadingDialog();
        MPHttp.get(mContext)
                .api(new patientInfoApi().getData(id))
                .request(new HttpCallback<HttpData<PatientInfoBean>>() {
                    @Override
                    public void onSucceed(HttpData<PatientInfoBean> data) {
                        // Only a success code with a non-null body updates the views; success with
                        // null data leaves every field as the layout set it. Each value passes
                        // through StringUtils.checkEmptyToAdd before it is displayed.
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (data.getData() != null) {
                                patient_weight.setText(StringUtils.checkEmptyToAdd(data.getData().getPatientWeight()));
                                patient_nation_name.setText(StringUtils.checkEmptyToAdd(data.getData().getNationName()));
                                patient_marriage_type_name.setText(StringUtils.checkEmptyToAdd(data.getData().getMarriageTypeName()));
                                patient_height.setText(StringUtils.checkEmptyToAdd(data.getData().getPatientHeight()));
                                patient_blood_type_name.setText(StringUtils.checkEmptyToAdd(data.getData().getBloodTypeName()));
                                patient_fertility_name.setText(StringUtils.checkEmptyToAdd(data.getData().getFertilityName()));
                                tv_allergic_history.setText(StringUtils.checkEmptyToAdd(data.getData().getAllergicHistory()));
                                tv_present_his_taking.setText(StringUtils.checkEmptyToAdd(data.getData().getPresentHisTaking()));
                                tv_past_history.setText(StringUtils.checkEmptyToAdd(data.getData().getPastHistory()));
                                tv_family_history.setText(StringUtils.checkEmptyToAdd(data.getData().getFamilyHistory()));
                            }
                        } else if (data.getCode() == 1001 || data.getCode() == 1003) {//登录过期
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
                        // Unlike the handler in PatientFragment, this shows the raw exception
                        // message with no prefix.
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onEnd(Call call) {
                        // Closes the loading dialog opened at the start of getData, separately
                        // from the success and failure branches above.
                        super.onEnd(call);
                        dismissLoadingDialog();
                    }
                });
    }
}
