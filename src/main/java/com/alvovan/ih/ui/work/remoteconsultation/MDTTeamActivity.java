/*
 * Lists MDT teams from DoctorMdtApi and lets the user pick one; what submit does depends on the
 * "type" extra. getDoctorMdtData preselects the team whose id matches the "id" extra read in
 * initView. Tapping a row marks only that row selected and stores it in bean. On submit, type "1"
 * posts the selected DoctorMdtBean on the default EventBus and closes after 500 ms. Any other type
 * sends its id to TeamAddDoctorApi for NimCache.teamOrderNo and closes only after a successful
 * add.
 */
package com.alvovan.ih.ui.work.remoteconsultation;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseActivity;
import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.http.bean.AddDoctorItemListBean;
import com.alvovan.ih.http.bean.DoctorMdtBean;
import com.alvovan.ih.http.request.DoctorMdtApi;
import com.alvovan.ih.http.request.TeamAddDoctorApi;
import com.alvovan.ih.nim.NimCache;
import com.alvovan.ih.ui.work.remoteconsultation.adapter.MDTTeamListAdapter;
import com.alvovan.mphttp.MPHttp;
import com.alvovan.mphttp.base.model.HttpData;
import com.alvovan.mphttp.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * @description: MDT工作组页面
 */
public class MDTTeamActivity extends BaseActivity {

    private RecyclerView rv_list;

    private MDTTeamListAdapter mAdapter;

    private ArrayList<DoctorMdtBean> data = new ArrayList();

    private Button bt_submit;

    private View ll_empty;
    private View rl_bottom;

    /**
     * The selected team, null until a row is tapped or a team is preselected; submit does nothing
     * while it is null.
     */
    private DoctorMdtBean bean;

    /**
     * Team id to preselect. Negative values such as the -1 passed from AttendDoctorActivity skip
     * preselection, because only id >= 0 is checked.
     */
    private int id = 0;

    /**
     * The extras read back in initView are type as a String and id as an int; both must be
     * supplied this way.
     */
    public static void to(Context context, String type, int id) {
        Intent intent = new Intent(context, MDTTeamActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    private String type;

    @Override
    protected int getLayout() {
        return R.layout.activity_mdt;
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitleMainText("MDT工作组");
        titleBar.setBgColor(getResources().getColor(R.color.FFF5F5F5));
    }

    @Override
    protected void initData() {
        getDoctorMdtData();
    }

    @Override
    protected void initView() {
        type = getString("type");
        id = getInt("id");
        bt_submit = findViewById(R.id.bt_submit);
        rl_bottom = findViewById(R.id.rl_bottom);
        ll_empty = findViewById(R.id.ll_empty);
        rv_list = mContentView.findViewById(R.id.rv_list);
        final DefaultItemAnimator rvItemAnimator = (DefaultItemAnimator) rv_list.getItemAnimator();
        rvItemAnimator.setSupportsChangeAnimations(false);
        rv_list.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new MDTTeamListAdapter();
        // Sets the selection flag true on the tapped row and false on all others, so at most one
        // row is selected. bean refers to that element and selectIndex records its position. The
        // whole list is then reset so every row redraws. The white submit text marks that a choice
        // exists.
        mAdapter.setOnItemClickListener((adapter, view, i) -> {
            bt_submit.setTextColor(getResources().getColor(R.color.white));

            bean = data.get(i);
            bean.setSelectIndex(i);

            for (int i1 = 0; i1 < data.size(); i1++) {
                DoctorMdtBean doctorMdtBean = data.get(i1);

                if (i1 == i) {
                    doctorMdtBean.setSelect(true);
                } else {
                    doctorMdtBean.setSelect(false);
                }

                data.set(i1, doctorMdtBean);
            }


            mAdapter.setList(data);
        });

        mAdapter.setHasStableIds(true);
        mAdapter.setAnimationEnable(true);
        rv_list.setAdapter(mAdapter);

        // With no selection nothing happens. Type "1" hands the bean to EventBus subscribers and
        // finishes after 500 ms; otherwise the team is added to the order.
        bt_submit.setOnClickListener(view -> {
            if (bean == null) {
                return;
            }
            if ("1".equals(type)) {
                EventBus.getDefault().post(bean);
                new Handler().postDelayed(() -> {
                    finish();
                }, 500);
            } else {
                // Only the team id is sent, and the doctor list is null.
                addDoctor(NimCache.teamOrderNo, null, "" + bean.getId());
            }
        });
    }

    /**
     * Null or empty data shows the empty view and hides the list and the bottom bar. Otherwise the
     * teams are copied into data and a matching id is preselected. The adapter receives the
     * response list, which holds the same bean objects, so the preselected flag shows.
     */
    private void getDoctorMdtData() {
        showLoadingDialog();

        MPHttp.get(mContext)
                .api(new DoctorMdtApi().getData())
                .request(new HttpCallback<HttpData<ArrayList<DoctorMdtBean>>>() {
                    @Override
                    public void onSucceed(HttpData<ArrayList<DoctorMdtBean>> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (data.getData() == null) {
                                ll_empty.setVisibility(View.VISIBLE);
                                rv_list.setVisibility(View.GONE);
                                rl_bottom.setVisibility(View.GONE);
                            } else {
                                if (data.getData().size() <= 0) {
                                    ll_empty.setVisibility(View.VISIBLE);
                                    rv_list.setVisibility(View.GONE);
                                    rl_bottom.setVisibility(View.GONE);
                                } else {
                                    MDTTeamActivity.this.data.clear();
                                    MDTTeamActivity.this.data.addAll(data.getData());

                                    // For example, id 5 with teams 3, 5 and 8 selects the second
                                    // team, sets bean and whitens the submit text.
                                    if (id >= 0 && MDTTeamActivity.this.data != null && MDTTeamActivity.this.data.size() > 0) {
                                        for (int i = 0; i < MDTTeamActivity.this.data.size(); i++) {
                                            if (id == MDTTeamActivity.this.data.get(i).getId()) {
                                                MDTTeamActivity.this.data.get(i).setSelect(true);
                                                bean = MDTTeamActivity.this.data.get(i);
                                                bt_submit.setTextColor(getResources().getColor(R.color.white));
                                            }
                                        }
                                    }
                                    mAdapter.setList(data.getData());
                                }
                            }
                        } else {
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Failures show no toast; the loading dialog is still dismissed in onEnd.
                        super.onFail(e);
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        dismissLoadingDialog();
                    }
                });
    }

    //adddoctor
    private void addDoctor(String orderNo, List<AddDoctorItemListBean> list, String mdtId) {

        // A success with non-null data toasts and finishes after 500 ms; null data leaves the
        // screen open. Any other code shows the server message, and the loading dialog closes in
        // onEnd either way.
        showLoadingDialog();

        MPHttp.post(mContext)
                .api(new TeamAddDoctorApi().add(orderNo, list, mdtId))
                .request(new HttpCallback<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (data.getData() == null) {
                                return;
                            } else {

                                ToastUtils.show("添加成功");
                                new Handler().postDelayed(() -> finish(), 500);
                            }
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
}
