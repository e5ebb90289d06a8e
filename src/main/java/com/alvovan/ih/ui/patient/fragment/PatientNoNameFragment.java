/*
 * Lists patients who have not completed real-name verification and lets the doctor send them an
 * SMS reminder. initView sets up the RecyclerView with change animations turned off and attaches
 * the adapter. onResume calls getData each time; only the first call shows a loading dialog, and
 * the callback copies the server rows into dataList and hands them to the adapter. Tapping a row
 * opens a confirmation dialog; confirming checks that row's phone and doctor name and calls
 * sendMsg, which shows a loading dialog while the reminder request runs and toasts the outcome.
 */
package com.alvovan.ih.ui.patient.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.toast.ToastUtils;
import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseDialog;
import com.alvovan.ih.base.BaseFragment;
import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.http.bean.PatientNoRealNameBean;
import com.alvovan.ih.http.request.PatientNoRealNameApi;
import com.alvovan.ih.http.request.SmsReminderApi;
import com.alvovan.ih.ui.patient.adapter.PatientNoNameAdapter;
import com.alvovan.ih.widget.dialog.SmallConfirmDialog;
import com.alvovan.mphttp.MPHttp;
import com.alvovan.mphttp.base.model.HttpData;
import com.alvovan.mphttp.listener.HttpCallback;
import com.alvovan.mphttp.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PatientNoNameFragment extends BaseFragment {

    /**
     * Category string stored by newInstance and read back in initView.
     */
    private String type;

    private LinearLayout ll_empty;

    private RecyclerView mRecyclerView;

    /**
     * Makes only the first fetch show a loading dialog; later refreshes from onResume run without
     * one.
     */
    private boolean isFirstRun = true;

    /**
     * Filled in place with clear/addAll and never reassigned, so the click handler always reads
     * the same object across reloads.
     */
    private List<PatientNoRealNameBean> dataList = new ArrayList<>();
    private PatientNoNameAdapter adapter;


    /**
     * Stores singleType under "type" in the arguments so it survives fragment recreation.
     */
    public static PatientNoNameFragment newInstance(String singleType) {
        PatientNoNameFragment fragment = new PatientNoNameFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", singleType);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getContentLayout() {
        return R.layout.fragment_no_name_patient;
    }


    @Override
    public void initView() {
        // Requires creation through newInstance, otherwise getArguments() returns null and this
        // line throws.
        type = getArguments().getString("type");
        ll_empty = mContentView.findViewById(R.id.ll_empty);
        mRecyclerView = mContentView.findViewById(R.id.rv_res);
        //解决刷新闪烁的问题
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new PatientNoNameAdapter();
        adapter.setAnimationEnable(true);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                new SmallConfirmDialog.Builder(getContext()).setTitle("温馨提示")
                        .setDec("该患者尚未进行实名认证，暂时无法对话。是否提醒他进行实名认证？")
                        .setConfirm("提醒一下")
                        .setListener(new SmallConfirmDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                // The bounds check covers a reload that shrinks the list between
                                // the tap and the confirm.
                                if (dataList != null && position < dataList.size()) {
                                    // The phone is checked before the doctor name; if either is
                                    // empty, a toast is shown and no request is sent.
                                    if (TextUtils.isEmpty(dataList.get(position).getPhone())) {
                                        ToastUtils.show("手机号异常");
                                    } else if (TextUtils.isEmpty(dataList.get(position).getDoctorName())) {
                                        ToastUtils.show("数据异常");
                                    } else {
                                        sendMsg(dataList.get(position).getPhone(), dataList.get(position).getDoctorName());
                                    }
                                }
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        }).show();

            }
        });
        mRecyclerView.setAdapter(adapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, so the list reflects patients who completed verification in
        // the meantime.
        getData();
    }


    /**
     * 一键提醒
     *
     * @param toPhone 患者
     * @param doctor  医生
     */
    private void sendMsg(String toPhone, String doctor) {
        // Sends the phone and doctor name in a GET request; the loading dialog shown here is
        // closed in onEnd.
        showLoadingDialog();
        GetRequest request = MPHttp.get(getActivity());
        request.api(new SmsReminderApi().getData(toPhone, doctor))
                .request(new HttpCallback<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            ToastUtils.show("已提醒患者及时实名认证");
                        } else {
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        ToastUtils.show("请求失败" + e.getMessage());
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        dismissLoadingDialog();
                    }
                });
    }


    private void getData() {
        // Clearing the flag before the request means later resumes never show the dialog, even if
        // this first request fails.
        if (isFirstRun) {
            isFirstRun = false;
            showLoadingDialog();
        }
        GetRequest getRequest = MPHttp.get(getActivity());
        getRequest.api(new PatientNoRealNameApi().getData())
                .request(new HttpCallback<HttpData<ArrayList<PatientNoRealNameBean>>>() {

                    @Override
                    public void onSucceed(HttpData<ArrayList<PatientNoRealNameBean>> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            // The old rows are dropped before the server rows are copied in, so
                            // reloads never duplicate entries.
                            dataList.clear();
                            dataList.addAll(data.getData());
                            if (dataList != null && dataList.size() > 0) {
                                ll_empty.setVisibility(View.GONE);
                                dataList.clear();
                                dataList.addAll(data.getData());
                                adapter.setList(dataList);
                            } else {
                                ll_empty.setVisibility(View.VISIBLE);
                                // Both branches pass the list to the adapter, so an empty result
                                // also clears rows from an earlier load.
                                adapter.setList(dataList);
                            }
                        } else {
                            // A non-success code leaves the previous rows and the empty view
                            // unchanged.
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failure shows the empty view but leaves the adapter's earlier rows in
                        // place.
                        ll_empty.setVisibility(View.VISIBLE);
                        ToastUtils.show("请求失败" + e.getMessage());
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        // Runs after success or failure and closes the first-load dialog when one
                        // was shown.
                        dismissLoadingDialog();
                    }
                });
    }

}
