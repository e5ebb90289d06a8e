/*
 * Lists the doctor's consultation services with their prices and opens a price editor for the
 * tapped one. The list is fetched from DoctorServerApi in getData, which onResume calls, so the
 * rows reload each time the screen comes back into view, including after a price is saved in
 * SetPriceActivity. The fetched beans are kept in the data field, which the click handler reads by
 * position, and the same list is handed to SettingServiceAdapter for display. Login-related
 * response codes are forwarded as a MainMsgBean on the EventBus instead of filling the list.
 */
package com.alvovan.ih.ui.work;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseActivity;
import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.http.bean.DoctorServerBean;
import com.alvovan.ih.http.request.DoctorServerApi;
import com.alvovan.ih.ui.mine.setting.adapter.SettingServiceAdapter;
import com.alvovan.ih.widget.event.MainMsgBean;
import com.alvovan.mphttp.MPHttp;
import com.alvovan.mphttp.base.model.HttpData;
import com.alvovan.mphttp.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class ServiceSettingActivity extends BaseActivity {

    private TextView tvVisitPrice;
    private TextView tvImgPrice;
    private TextView tvVoicePrice;
    private TextView tvAudioPrice;
    private TextView tvVisit;
    private TextView tvImg;
    private TextView tvVoice;
    private TextView tvAudio;
    private TextView serviceRemoteSetPrice;
    private TextView serviceImageSetPrice;
    private TextView serviceVoiceSetPrice;
    private TextView serviceExpertsSetPrice;

    private RecyclerView rvList;
    private SettingServiceAdapter mAdapter;

    /**
     * Backing list shared by the adapter and the click handler; a RecyclerView position indexes
     * straight into it, so it has to stay the list last passed to setList.
     */
    private List<DoctorServerBean> data = new ArrayList<>();

    @Override
    protected void setTitleBar() {
        titleBar.setTitleMainText(R.string.service_setting);
    }

    /**
     * Loading here instead of in initData refreshes the prices after returning from
     * SetPriceActivity, at the cost of one request on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    @Override
    protected void initView() {
        rvList = findViewById(R.id.rv_list);
        ((DefaultItemAnimator) rvList.getItemAnimator()).setSupportsChangeAnimations(false);
        // The cast above assumes the RecyclerView keeps its default DefaultItemAnimator; turning
        // off change animations stops rows from flashing when they are rebound after a refresh.
        rvList.setLayoutManager(new LinearLayoutManager(this));
        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new SettingServiceAdapter();
        mAdapter.setAnimationEnable(true);
        // Each branch passes the tapped bean's server name, price and server id to
        // SetPriceActivity, which shows the name as its title and posts the new price against that
        // id.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (data.get(position).getServerName().contains("图文")) {
                SetPriceActivity.to(mContext, data.get(position).getServerName(), data.get(position).getPrice(), data.get(position).getServerId());
            } else if (data.get(position).getServerName().contains("视频")) {
                SetPriceActivity.to(mContext, data.get(position).getServerName(), data.get(position).getPrice(), data.get(position).getServerId());
            } else if (data.get(position).getServerName().contains("语音")) {
                SetPriceActivity.to(mContext, data.get(position).getServerName(), data.get(position).getPrice(), data.get(position).getServerId());
            } else if (data.get(position).getServerName().contains("专家")) {
                SetPriceActivity.to(mContext, data.get(position).getServerName(), data.get(position).getPrice(), data.get(position).getServerId());
            } else {
                SetPriceActivity.to(mContext, data.get(position).getServerName(), data.get(position).getPrice(), data.get(position).getServerId());
            }
        });
        rvList.setAdapter(mAdapter);
    }

    private void getData() {
        // Opened before the request and closed only in onEnd below, not in onSucceed or onFail.
        showLoadingDialog();
        MPHttp.get(mContext)
                .api(new DoctorServerApi().getData())
                .request(new HttpCallback<HttpData<ArrayList<DoctorServerBean>>>() {

                    @Override
                    public void onSucceed(HttpData<ArrayList<DoctorServerBean>> data) {
                        // A null or empty list leaves the previous rows on screen, because data is
                        // only replaced inside the size check.
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (data.getData() != null && data.getData().size() > 0) {
                                for (int i = 0; i < data.getData().size(); i++) {
                                    // Clearing before addAll keeps data equal to the latest
                                    // response instead of appending it to earlier loads.
                                    ServiceSettingActivity.this.data.clear();
                                    ServiceSettingActivity.this.data.addAll(data.getData());
                                    mAdapter.setList(ServiceSettingActivity.this.data);
                                }
                            }
                        } else if (data.getCode() == 1001 || data.getCode() == 1003) {
                            // Codes 1001 and 1003 show a re-login prompt and post MainMsgBean,
                            // 1028 posts the same event without a toast, and any other non-success
                            // code shows the server's message.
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
                        // Prefixes the exception message with a request-failed notice; the loading
                        // dialog is still closed by onEnd.
                        ToastUtils.show("请求失败" + e.getMessage());
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        dismissLoadingDialog();
                    }
                });

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_service_setting;
    }

    @Override
    protected void initData() {

    }


    @Override
    public void onClick(View v) {

    }
}
