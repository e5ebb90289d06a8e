/*
 * Shows the details of one requisition, fetched by id, with its patient, purpose, notes, time,
 * doctor, validity and a list of check names. The static to method starts the screen with a type
 * and the requisition id. initView reads both extras and wires the views, and initData fires the
 * single request that fills them. Type 2 retitles the page as an inspection request and hides the
 * purpose and attention sections. A loading dialog covers the request and is dismissed in onEnd.
 */
package com.alvovan.ih.ui.message.inspection;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseActivity;
import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.http.bean.RequisitionInquiryBean;
import com.alvovan.ih.http.request.RequisitionInquiryApi;
import com.alvovan.ih.ui.message.inspection.adapter.CheckInfoAdapter;
import com.alvovan.ih.utils.StringUtils;
import com.alvovan.ih.widget.event.MainMsgBean;
import com.alvovan.mphttp.MPHttp;
import com.alvovan.mphttp.base.model.HttpData;
import com.alvovan.mphttp.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class CheckInfoActivity extends BaseActivity {
    private RecyclerView rvList;
    private CheckInfoAdapter mAdapter;
    /**
     * Backing list handed to the adapter; the request's check names are appended to it.
     */
    private List<String> data = new ArrayList<>();
    private View llAttention, llPurpose;
    private TextView tvCheckInfoName, tvCheckInfoNum, tvDes,tvDes2, tvCheckTime, tvCheckDoctor, tvCheckDay;
    private int type = 0;
    private String id;

    /**
     * one is stored as the "type" extra and requisitionId as "id", the keys that initView reads
     * back.
     */
    public static void to(Context context, int one, String requisitionId) {
        Intent intent = new Intent(context, CheckInfoActivity.class);
        intent.putExtra("type", one);
        intent.putExtra("id", requisitionId);
        context.startActivity(intent);
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitleMainText("检查单详情");
    }

    @Override
    protected void initData() {
        getData();
    }

    @Override
    protected void initView() {
        // id must be set here before initData runs getData, or the request goes out without a
        // requisition id.
        type = getInt("type");
        id = getString("id");
        rvList = findViewById(R.id.rv_list);
        llAttention = findViewById(R.id.ll_attention);
        llPurpose = findViewById(R.id.ll_purpose);

        tvCheckInfoName = findViewById(R.id.tv_check_info_name);
        tvCheckInfoNum = findViewById(R.id.tv_check_info_num);
        tvDes = findViewById(R.id.tv_des);
        tvDes2 = findViewById(R.id.tv_des2);
        tvCheckTime = findViewById(R.id.tv_check_time);
        tvCheckDoctor = findViewById(R.id.tv_check_doctor);
        tvCheckDay = findViewById(R.id.tv_check_day);

        // Only type 2 changes the layout; any other value keeps the check-form title and both
        // sections.
        if (type == 2) {
            titleBar.setTitleMainText("检验申请单");
            llPurpose.setVisibility(View.GONE);
            llAttention.setVisibility(View.GONE);
        }

        //不需要动画效果
        ((DefaultItemAnimator) rvList.getItemAnimator()).setSupportsChangeAnimations(false);
        // Vertical scrolling is turned off, so the list never scrolls on its own.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {//禁止滑动
                return false;
            }
        };
        rvList.setLayoutManager(layoutManager);
        mAdapter = new CheckInfoAdapter();
        mAdapter.setAnimationEnable(true);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {});
        rvList.setAdapter(mAdapter);
    }

    private void getData() {
        showLoadingDialog();
        // The API object is built with the id, and the callback updates the views once the
        // response arrives.
        MPHttp.get(mContext).api(new RequisitionInquiryApi().getData(id)).request(new HttpCallback<HttpData<RequisitionInquiryBean>>() {
            @Override
            public void onSucceed(HttpData<RequisitionInquiryBean> data1) {
                // On the success code with null data, nothing is filled and the fields keep their
                // layout defaults.
                if (data1.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                    if (data1.getData() != null) {
                        // getCheckNameList is added as a whole, and the same list is then passed
                        // to setList.
                        data.addAll(data1.getData().getCheckNameList());
                        mAdapter.setList(data);
                        tvCheckInfoName.setText(StringUtils.checkEmpty(data1.getData().getPatientMdlName()));
                        tvCheckInfoNum.setText(StringUtils.checkEmpty(data1.getData().getPatientMdlCardNum()));
                        // Empty or missing purpose and notes show a "none yet" placeholder instead
                        // of a blank field.
                        String checkPurpose = TextUtils.isEmpty(data1.getData().getCheckPurpose()) ? "暂无" : data1.getData().getCheckPurpose();
                        String checkNotes = TextUtils.isEmpty(data1.getData().getCheckNotes()) ? "暂无" : data1.getData().getCheckNotes();
                        tvDes.setText(checkPurpose);
                        tvDes2.setText(checkNotes);
                        tvCheckTime.setText(StringUtils.checkEmpty(data1.getData().getCreateTime()));
                        tvCheckDoctor.setText(StringUtils.checkEmpty(data1.getData().getDoctorName()));
                        // Validity is joined with a days suffix; for example, 7 becomes "7天".
                        tvCheckDay.setText(data1.getData().getValidity() + "天");
                    }
                } else if (data1.getCode() == 1001 || data1.getCode() == 1003) {
                    ToastUtils.show("当前登录已失效，请重新登录");
                    EventBus.getDefault().post(new MainMsgBean());
                } else if (data1.getCode() == 1028) {
                    EventBus.getDefault().post(new MainMsgBean());
                } else {
                    ToastUtils.show(data1.getMessage());
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // The toast joins a fixed "request failed" prefix with the exception message.
                ToastUtils.show("请求失败" + e.getMessage());
            }

            @Override
            public void onEnd(Call call) {
                super.onEnd(call);
                // onEnd runs after both success and failure here, so the loading dialog is always
                // dismissed.
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_check_info;
    }
}
