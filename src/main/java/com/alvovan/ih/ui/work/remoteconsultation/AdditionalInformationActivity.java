/*
 * Supplementary-materials screen for a remote consultation identified by NimCache.teamOrderNo.
 * Each resume reloads the attachment list and the consultation detail in two independent requests.
 * The attachment response either fills the list or shows the empty layout. The detail response
 * decides whether the bottom bar with the add button is shown, from the consultation status and
 * the current doctor's team status. rl_main is made visible when the detail request ends.
 */
package com.alvovan.ih.ui.work.remoteconsultation;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseActivity;
import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.http.bean.AttachmentListBean;
import com.alvovan.ih.http.bean.RemoteConsultationDetailBean;
import com.alvovan.ih.http.request.AttachmentListApi;
import com.alvovan.ih.http.request.RemoteConsultationDetailApi;
import com.alvovan.ih.nim.NimCache;
import com.alvovan.ih.ui.work.remoteconsultation.adapter.AdditionalInformationAdapter;
import com.alvovan.mphttp.MPHttp;
import com.alvovan.mphttp.base.model.HttpData;
import com.alvovan.mphttp.listener.HttpCallback;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 补充资料
 */
public class AdditionalInformationActivity extends BaseActivity {
    private Button btAddInformation;
    private AdditionalInformationAdapter mAdapter;
    private RecyclerView rvList;
    private LinearLayout llEmpty;
    private RelativeLayout rlBottom, rl_main;
    private TextView tvEmptyDec;
    private ArrayList<AttachmentListBean> data = new ArrayList<>();
    // 状态为2或3时隐藏底部操作栏
    private int consultationStatus = 0;

    /**
     * The status is only an initial hint for hiding the bottom bar; the detail request later
     * replaces it with the server's value.
     */
    public static void to(Context context,int consultationStatus) {
        Intent intent = new Intent(context, AdditionalInformationActivity.class);
        intent.putExtra("consultationStatus", consultationStatus);
        context.startActivity(intent);
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitleMainText("补充资料");
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_additional_information;
    }

    @Override
    protected void initView() {
        consultationStatus = getInt("consultationStatus");
        rl_main = findViewById(R.id.rl_main);
        rlBottom = findViewById(R.id.rl_bottom);
        // Statuses 2 and 3 hide the bar right away, before the detail request answers;
        // getOrderInfoData applies the same rule.
        if (consultationStatus == 2 || consultationStatus == 3){
            rlBottom.setVisibility(View.GONE);
        }
        btAddInformation = findViewById(R.id.bt_add_information);
        rvList = findViewById(R.id.rv_list);
        llEmpty = findViewById(R.id.ll_empty);
        tvEmptyDec = findViewById(R.id.tv_empty_dec);

        btAddInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the form for adding material; onResume reloads both requests on return, so
                // new items appear without extra wiring.
                WriteInformationActivity.to(mContext);
            }
        });
        initAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, including the first one after initView, and both read
        // the order number from NimCache at that moment.
        getData(NimCache.teamOrderNo);
        getOrderInfoData(NimCache.teamOrderNo);
    }

    @Override
    protected void initData() {

    }

    private void initAdapter() {
        ((DefaultItemAnimator) rvList.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        rvList.setLayoutManager(layoutManager);
        mAdapter = new AdditionalInformationAdapter();
        mAdapter.setHasStableIds(true);
        mAdapter.setAnimationEnable(false);
        rvList.setAdapter(mAdapter);
    }

    private void getData(String teamOrderNo) {
        // The dialog is dismissed in onEnd below, which the callback reaches after success and
        // after failure.
        showLoadingDialog();
        MPHttp.get(mContext)
                .api(new AttachmentListApi().getData(teamOrderNo))
                .request(new HttpCallback<HttpData<ArrayList<AttachmentListBean>>>() {
                    @Override
                    public void onSucceed(HttpData<ArrayList<AttachmentListBean>> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            // A null or empty payload and a non-success code both end with the
                            // empty layout; only a non-empty payload replaces the list.
                            if (data.getData() != null && data.getData().size() > 0) {
                                // Clearing first means repeated resumes replace the items instead
                                // of appending duplicates.
                                AdditionalInformationActivity.this.data.clear();
                                AdditionalInformationActivity.this.data.addAll(data.getData());
                                mAdapter.setList(AdditionalInformationActivity.this.data);
                                rvList.setVisibility(View.VISIBLE);
                                llEmpty.setVisibility(View.GONE);
                            } else {
                                rvList.setVisibility(View.GONE);
                                llEmpty.setVisibility(View.VISIBLE);
                            }
                        } else {
                            rvList.setVisibility(View.GONE);
                            llEmpty.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed request only shows a toast; the list and empty layout keep
                        // whatever visibility they had.
                        ToastUtils.show("请求失败" + e.getMessage());
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        dismissLoadingDialog();
                    }
                });
    }
    /**
     * Runs without the loading dialog. A non-success code or null payload leaves the bar as it
     * was.
     */
    public void getOrderInfoData(String teamOrderNo) {
        MPHttp.get(mContext)
                .api(new RemoteConsultationDetailApi().getData(teamOrderNo))
                .request(new HttpCallback<HttpData<RemoteConsultationDetailBean>>() {
                    @Override
                    public void onSucceed(HttpData<RemoteConsultationDetailBean> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (data.getData() != null) {
                                // The server value overwrites the intent value; for example,
                                // status 3 hides the bar and returns before the doctor check.
                                consultationStatus = data.getData().getConsultationStatus();
                                if (consultationStatus == 2 || consultationStatus == 3){
                                    rlBottom.setVisibility(View.GONE);
                                    return;
                                }
                                // For any other status, a doctor team status of 0 hides the bar;
                                // any other value shows it.
                                if (data.getData().getCurrentDoctorInTeamStatus() == 0) {
                                    rlBottom.setVisibility(View.GONE);
                                } else {
                                    rlBottom.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        // Reveals the main layout whether the detail request succeeded or failed.
                        rl_main.setVisibility(View.VISIBLE);
                    }
                });
    }
}
