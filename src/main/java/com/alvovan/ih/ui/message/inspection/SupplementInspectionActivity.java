/*
 * Collects the purpose and notes text for an examination request. It sends them together with the
 * items chosen in InspectionActivity, as a requisition of type 0. Two text watchers keep trimmed
 * copies of both fields and brighten the button only when both are non-empty. The click handler
 * reads InspectionActivity.selectData directly, so this screen depends on that static map still
 * holding the picks. After a successful post it calls CacheActivity.finishActivity, with which
 * InspectionActivity registered itself, and then finishes.
 */
package com.alvovan.ih.ui.message.inspection;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseActivity;
import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.http.bean.CreateRequisitionBean;
import com.alvovan.ih.http.bean.InspectionCheckBean;
import com.alvovan.ih.http.request.CreateRequisitionApi;
import com.alvovan.ih.manager.CacheActivity;
import com.alvovan.ih.nim.NimCache;
import com.alvovan.mphttp.MPHttp;
import com.alvovan.mphttp.base.model.HttpData;
import com.alvovan.mphttp.listener.HttpCallback;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SupplementInspectionActivity extends BaseActivity{
    private EditText edSupplement;
    private EditText edMatters;
    private Button btSupplementInspection;
    /**
     * Trimmed copies of the two fields, kept only to set the button colour.
     */
    private String supplementContent="";
    private String mattersContent="";

    public static void to(Context context) {
        Intent intent = new Intent(context, SupplementInspectionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_supplement_inspection;
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitleMainText("检查信息补充");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        edSupplement = findViewById(R.id.ed_supplement);
        edMatters = findViewById(R.id.ed_matters);
        // Both watchers use btSupplementInspection, which is assigned further down. They run only
        // on edits made after initView returns, by which point it is set.
        edSupplement.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                supplementContent = editable.toString().trim();
                if (!TextUtils.isEmpty(supplementContent)&&!TextUtils.isEmpty(mattersContent)){
                    btSupplementInspection.setTextColor(getResources().getColor(R.color.white));
                }else{
                    btSupplementInspection.setTextColor(getResources().getColor(R.color.white50));
                }
            }
        });
        edMatters.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mattersContent = editable.toString().trim();
                if (!TextUtils.isEmpty(supplementContent)&&!TextUtils.isEmpty(mattersContent)){
                    btSupplementInspection.setTextColor(getResources().getColor(R.color.white));
                }else{
                    btSupplementInspection.setTextColor(getResources().getColor(R.color.white50));
                }
            }
        });
        btSupplementInspection = findViewById(R.id.bt_supplement_inspection);
        btSupplementInspection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These checks test the raw text, not the trimmed fields. Input made only of
                // spaces therefore passes here, even though the button stays dimmed.
                if (TextUtils.isEmpty(edSupplement.getText().toString())){
                    return;
                }
                if (TextUtils.isEmpty(edMatters.getText().toString())){
                    return;
                }
                CreateRequisitionBean createRequisitionBean = new CreateRequisitionBean();
                createRequisitionBean.setOrderNo(NimCache.inquiryStatusBean.getOrderNo());
                createRequisitionBean.setPatientMdlId(""+ NimCache.inquiryStatusBean.getPatientMdlId());
                createRequisitionBean.setPatientMdlAccId(NimCache.inquiryStatusBean.getYxAccId());
                createRequisitionBean.setPatientName(NimCache.inquiryStatusBean.getPatientMdlName());
                // The matters field fills checkNotes and the supplement field fills checkPurpose.
                // Both are sent untrimmed.
                createRequisitionBean.setCheckNotes(edMatters.getText().toString());
                createRequisitionBean.setCheckPurpose(edSupplement.getText().toString());
                createRequisitionBean.setHospitalName(AppConstants.hospitalName);
                // Type 0 marks a requisition carrying the extra purpose and notes;
                // InspectionActivity sends type 1 without them.
                createRequisitionBean.setRequisitionType(0);
                ArrayList<CreateRequisitionBean.CheckListDTO> checkList = new ArrayList<>();
                // Builds one CheckListDTO per entry of the shared map, in the order the items were
                // ticked. InspectionActivity opens this screen only when the map is non-empty.
                for (Object str :InspectionActivity.selectData.keySet()) {
                    String key =str.toString();
                    InspectionCheckBean inspectionCheckBean = InspectionActivity.selectData.get(key);
                    CreateRequisitionBean.CheckListDTO checkListDTO = new CreateRequisitionBean.CheckListDTO();
                    checkListDTO.setCheckAttention(inspectionCheckBean.getPrecautions());
                    checkListDTO.setDeptId(inspectionCheckBean.getDeptId());
                    checkListDTO.setDeptName(inspectionCheckBean.getDeptName());
                    checkListDTO.setItemId(""+inspectionCheckBean.getId());
                    checkListDTO.setItemName(inspectionCheckBean.getProjectName());
                    checkListDTO.setProjectDesc(inspectionCheckBean.getProjectDes());
                    checkListDTO.setProjectPrice(""+inspectionCheckBean.getProjectPrice());
                    checkList.add(checkListDTO);
                }
                createRequisitionBean.setCheckList(checkList);
                Gson mGson = new Gson();
                Log.e("yunslog","selectData======="+InspectionActivity.selectData.size());
                String orderRequest = mGson.toJson(createRequisitionBean);
                createRequisition(orderRequest);
            }
        });
    }

    //开立补充检查信息
    private void createRequisition(String str) {
        // Same endpoint and JSON body as InspectionActivity.createRequisition. Only the success
        // path differs, because it also closes the screens registered with CacheActivity.
        RequestBody mRequestBody = RequestBody.create(MediaType.parse("application/json"), str);
        MPHttp.post(mContext).api(new CreateRequisitionApi().createRequisition())
                .body(mRequestBody)
                .request(new HttpCallback<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> httpData) {
                        if (httpData.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            ToastUtils.show("创建成功");
                            // Closes the item list through CacheActivity, since finish alone would
                            // only close this screen and return to it.
                            CacheActivity.finishActivity();
                            finish();
                        } else {
                            ToastUtils.show(httpData.getMessage());
                        }
                    }

                    // 请求失败
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Toast.makeText(mContext, "请求失败" + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }

}
