/*
 * Shows one patient tab whose content depends on the "type" argument stored by newInstance, and
 * refetches it on every onResume. Only the first fetch shows a loading dialog, while onEnd
 * dismisses it after every request. When type is "2" the group list is downloaded and stored in
 * the static PatientFragment.patientGroupBean, then getEntity turns each current group into an
 * expanded FirstNode for the tree adapter, and the empty view is toggled by the resulting count.
 * Any other type requests all patients, and the response is only checked for a non-success code,
 * whose message is toasted.
 */
package com.alvovan.ih.ui.patient.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.hjq.toast.ToastUtils;
import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseFragment;
import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.http.bean.PatientAllBean;
import com.alvovan.ih.http.bean.PatientGroupBean;
import com.alvovan.ih.http.bean.WorkInquiryBean;
import com.alvovan.ih.http.request.GetPatientAllApi;
import com.alvovan.ih.http.request.PatientGroupApi;
import com.alvovan.ih.ui.patient.PatientFragment;
import com.alvovan.ih.ui.patient.adapter.entity.node.tree.FirstNode;
import com.alvovan.ih.ui.patient.adapter.node.tree.NodeTreeAdapter;
import com.alvovan.ih.widget.event.MainMsgBean;
import com.alvovan.mphttp.MPHttp;
import com.alvovan.mphttp.base.model.HttpData;
import com.alvovan.mphttp.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class PatientTabFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    /**
     * Created at field initialization so the instance exists before initView binds it; it receives
     * the tree nodes built by getEntity.
     */
    private NodeTreeAdapter adapter = new NodeTreeAdapter();
    private List<WorkInquiryBean.ListDTO> data = new ArrayList<>();
    private String type = "";
    private LinearLayout llEmpty;
    /**
     * True only until the first getData call, so later refreshes on resume run without a loading
     * dialog.
     */
    private boolean isFirstRun = true;

    /**
     * Stores the tab type in the arguments bundle, which the framework keeps across fragment
     * recreation; for example newInstance("2") yields the group tab.
     */
    public static PatientTabFragment newInstance(String type) {
        PatientTabFragment fragment = new PatientTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_tab_patient;
    }

    @Override
    public void initView() {
        // Requires creation through newInstance: without arguments getArguments() returns null and
        // this line throws, and a missing "type" key leaves type null for getData's equals call.
        type = getArguments().getString("type");

        llEmpty = mContentView.findViewById(R.id.ll_empty);

        mRecyclerView = mContentView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Must be called before setAdapter, because RecyclerView rejects changing stable ids once
        // the adapter has observers.
        adapter.setHasStableIds(true);
        mRecyclerView.setAdapter(adapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refetching on each resume makes groups changed on other screens appear when the user
        // comes back to this tab.
        getData();
    }

    /**
     * Reads the shared static bean that the group request has just replaced; a null group list
     * yields an empty node list, which makes the empty view visible.
     */
    private List<BaseNode> getEntity() {
        List<BaseNode> list = new ArrayList<>();
        if (PatientFragment.patientGroupBean.getCurrentGroupVoList() != null) {
            for (int i = 0; i < PatientFragment.patientGroupBean.getCurrentGroupVoList().size(); i++) {
                FirstNode lv1 = new FirstNode(PatientFragment.patientGroupBean.getCurrentGroupVoList().get(i));
                // Expanded up front so each group's child rows show without a tap.
                lv1.setExpanded(true);
                list.add(lv1);
            }
        }
        return list;
    }

    private void getData() {
        if (isFirstRun) {
            isFirstRun = false;
            showLoadingDialog();
        }
        // Only the exact string "2" selects the group request; every other value, including the
        // default "", takes the all-patients branch.
        if (type.equals("2")) {
            //我的分组
            MPHttp.get(getActivity())
                    .api(new PatientGroupApi().getData())
                    .request(new HttpCallback<HttpData<PatientGroupBean>>() {

                        @Override
                        public void onSucceed(HttpData<PatientGroupBean> data) {
                            if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                                // Must be assigned before getEntity runs, since getEntity reads
                                // this static field rather than the callback's data.
                                PatientFragment.patientGroupBean = data.getData();
                                adapter.setList(getEntity());

                                // Checked after setList so the empty view matches the number of
                                // nodes actually handed to the adapter.
                                if (adapter.getData().size() > 0) {
                                    llEmpty.setVisibility(View.GONE);
                                } else {
                                    llEmpty.setVisibility(View.VISIBLE);
                                }
                            } else if (data.getCode() == 1001 || data.getCode() == 1003) {
                                ToastUtils.show("当前登录已失效，请重新登录");
                                EventBus.getDefault().post(new MainMsgBean());
                            } else if (data.getCode() == 1028) {
                                EventBus.getDefault().post(new MainMsgBean());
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
        } else {
            //全部患者
            MPHttp.get(getActivity())
                    .api(new GetPatientAllApi().getData())
                    .request(new HttpCallback<HttpData<PatientAllBean>>() {

                        @Override
                        public void onSucceed(HttpData<PatientAllBean> data) {
                            // No data is applied to the adapter here; only a non-success code is
                            // surfaced as a toast.
                            if (data.getCode() != AppConstants.HTTP_SUCCESS_CODE) {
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

    /**
     * Shows the empty placeholder, the same effect as the VISIBLE branch after the group request.
     */
    private void dataEmpty() {
        llEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the empty placeholder, the same effect as the GONE branch after the group request.
     */
    private void showData() {
        llEmpty.setVisibility(View.GONE);
    }
}
