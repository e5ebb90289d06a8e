/*
 * Shows one paged, pull-to-refresh list of consultation orders for the current doctor, filtered by
 * the type string and showType passed in through newInstance. refresh() and loadMore() both go
 * through getData(), whose callback keeps the field list data and the adapter rows in step and
 * advances page after each non-empty page. Row buttons read the clicked order from data and,
 * depending on its consultationStatus and reviewStatus, confirm and call applyRefundOrder, open
 * the report PDF, open the payment screen or start the team chat. A successful refund request
 * calls refresh() again, and so does every onResume.
 */
package com.alvovan.ih.ui.work.remoteconsultation;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseDialog;
import com.alvovan.ih.base.BaseFragment;
import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.config.PermissionCallback;
import com.alvovan.ih.http.bean.PaymentApplyRefundBean;
import com.alvovan.ih.http.bean.RemoteConsultationListBean;
import com.alvovan.ih.http.request.PaymentApplyRefundApi;
import com.alvovan.ih.http.request.RemoteConsultationListApi;
import com.alvovan.ih.netease.nim.uikit.api.NimUIKit;
import com.alvovan.ih.nim.NimCache;
import com.alvovan.ih.ui.pay.PayActivity;
import com.alvovan.ih.ui.work.pdf.PdfActivity;
import com.alvovan.ih.ui.work.remoteconsultation.adapter.RemoteConsultationAdapter;
import com.alvovan.ih.widget.dialog.SmallConfirmDialog;
import com.alvovan.mphttp.MPHttp;
import com.alvovan.mphttp.base.model.HttpData;
import com.alvovan.mphttp.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class RemoteConsultationFragment extends BaseFragment {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView rvList;
    /**
     * Holds the same rows as the adapter, in the same order. Click handlers index into it by
     * adapter position, refresh() empties it and getData() appends to it.
     */
    List<RemoteConsultationListBean.CurrentListDTO> data = new ArrayList<>();
    private RemoteConsultationAdapter mAdapter;
    /**
     * The 1-based page number to request next. It is reset by refresh() and increased only after a
     * non-empty page arrives.
     */
    private int page = 1;
    private int pageSize = 50;
    /**
     * The list filter read from the arguments and passed unchanged to the list API.
     */
    private String type = "";
    /**
     * Set on every button click and read later by the dialog and permission callbacks, so those
     * callbacks act on the order that was clicked most recently.
     */
    String selectOrderNo = "";
    private int showType = 1;//1=远程会诊 7=远程影像 8=远程心电
    private LinearLayout llEmpty;
    private TextView tv_text_des;

    private String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * initView() reads both values back from the arguments, so the fragment has to be created
     * through this method.
     */
    public static RemoteConsultationFragment newInstance(int showType, String param1) {
        RemoteConsultationFragment fragment = new RemoteConsultationFragment();
        Bundle args = new Bundle();
        args.putString("type", param1);
        args.putInt("showType", showType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        type = getArguments().getString("type");
        showType = getArguments().getInt("showType");
        rvList = mContentView.findViewById(R.id.recyclerView);
        llEmpty = mContentView.findViewById(R.id.ll_empty);
        tv_text_des = mContentView.findViewById(R.id.tv_text_des);
        // For showType 7 and 8 the empty-state text names imaging or ECG orders; any other value
        // keeps the layout's own text.
        if (showType == 7) {
            tv_text_des.setText("暂无远程影像订单");
        }else if (showType ==8){
            tv_text_des.setText("暂无远程心电订单");
        }

        mSwipeRefreshLayout = mContentView.findViewById(R.id.swipeRefreshLayout);
        ((DefaultItemAnimator) rvList.getItemAnimator()).setSupportsChangeAnimations(false);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));

        initAdapter();
        initRefreshLayout();
        initLoadMore();
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_remote_consultation;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, for example after coming back from the payment or chat
        // screen, the list is reloaded from page 1.
        refresh();
    }

    private void initAdapter() {
        mAdapter = new RemoteConsultationAdapter();
        mAdapter.showType = showType;
        mAdapter.setAnimationEnable(true);
        mAdapter.setHasStableIds(true);
        // Only these three child views send clicks to the listener below.
        mAdapter.addChildClickViewIds(R.id.bt_to_refund, R.id.bt_to_p2p, R.id.bt_to_dissolve);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Guards against clicks while data is empty. refresh() clears data before the new page
            // arrives, while the adapter may still be showing the old rows.
            if (data.size() <= 0) return;

            selectOrderNo = data.get(position).getOrderNo();
            if (view.getId() == R.id.bt_to_refund) {
                // consultationStatus 3 asks to request a refund and 4 asks to cancel the order.
                // Any other status asks to cancel the consultation, unless reviewStatus is 3, in
                // which case nothing happens. Every confirmation calls applyRefundOrder with the
                // order stored in selectOrderNo.
                if (data.get(position).getConsultationStatus() == 3) {
                    new SmallConfirmDialog.Builder(getContext()).setTitle("温馨提示").setDec("请确认是否申请退单").setConfirm("确认").setListener(new SmallConfirmDialog.OnListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            applyRefundOrder(selectOrderNo);
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                        }
                    }).show();
                } else if (data.get(position).getConsultationStatus() == 4) {
                    new SmallConfirmDialog.Builder(getContext()).setTitle("温馨提示").setDec("是否取消订单").setConfirm("确认").setListener(new SmallConfirmDialog.OnListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            applyRefundOrder(selectOrderNo);
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                        }
                    }).show();
                } else {
                    if (data.get(position).getReviewStatus() == 3) {

                    } else {
                        // 退单
                        new SmallConfirmDialog.Builder(getContext()).setTitle("温馨提示").setDec("请确认是否申请取消当前会诊").setConfirm("确认").setListener(new SmallConfirmDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                applyRefundOrder(selectOrderNo);
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                            }
                        }).show();
                    }
                }
            } else if (view.getId() == R.id.bt_to_p2p) {
                // For status 3, the button opens the report when the conclusion text is present
                // and otherwise offers a refund. Status 4 goes to payment, and any other status
                // opens the team chat.
                if (data.get(position).getConsultationStatus() == 3) {
                    if (data.get(position).getReviewStatus() == 3) {

                    } else if (!TextUtils.isEmpty(data.get(position).getConclusionDes())) {
                        // 查看报告
                        XXPermissions.with(mContext).permission(permissions).request(new PermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                // The PDF opens only when every requested storage permission was
                                // granted. If only some were granted, nothing happens.
                                if (all) {
                                    PdfActivity.to(mContext, selectOrderNo, data.get(position).getPatientMdlName());
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                ToastUtils.show("无权限无法访问文件");
                            }
                        });
                    } else {
                        new SmallConfirmDialog.Builder(getContext()).setTitle("温馨提示").setDec("请确认是否申请退单").setConfirm("确认").setListener(new SmallConfirmDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                applyRefundOrder(selectOrderNo);
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                            }
                        }).show();
                    }
                } else if (data.get(position).getConsultationStatus() == 4) {
                    PayActivity.to(mContext, data.get(position).getPayPrice(),data.get(position).getPayOrderExpireTime(), data.get(position).getOrderNo(), data.get(position).getTeamId(), data.get(position).getPayOrderNo(), showType);
                } else {
                    if (data.get(position).getConsultationStatus() == 3 && data.get(position).getReviewStatus() == 3) {
                        return;
                    }
                    if (!TextUtils.isEmpty(data.get(position).getTeamId())) {
                        // These static NimCache fields are set before the session starts, so the
                        // chat screen can read the order number and card number of this row.
                        NimCache.teamOrderNo = data.get(position).getOrderNo();
                        NimCache.imageNo = data.get(position).getMedicalCardNum();
                        NimUIKit.startTeamSession(getActivity(), data.get(position).getTeamId(), showType);
                    } else {
                        // Without a team id there is no chat session to open, so only a toast is
                        // shown.
                        ToastUtils.show("TeamId为空");
                    }
                }
            } else if (view.getId() == R.id.bt_to_dissolve) {
                new SmallConfirmDialog.Builder(getContext()).setTitle("温馨提示").setDec("请确认是否解散群聊").setConfirm("确认").setListener(new SmallConfirmDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        ToastUtils.show("解散咯");
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                }).show();
            }
        });
        rvList.setAdapter(mAdapter);
    }

    /**
     * Shows the spinner and turns load-more off, so that no load-more can fire while page 1 is
     * reloading. It then resets page and clears data before the request. Load-more is turned back
     * on only by a non-empty response.
     */
    private void refresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);

        page = 1;
        data.clear();
        getData(page, pageSize, type);
    }

    private void initRefreshLayout() {
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            refresh();
        });
    }

    private void initLoadMore() {
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            loadMore();
        });
        mAdapter.getLoadMoreModule().setEnableLoadMore(true);   //可选
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);     //可选
        // When the first page does not fill the screen, load-more is not triggered.
        mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);     //可选
    }

    private void loadMore() {
        // Requests the current value of page, which the last successful response has already
        // advanced.
        getData(page, pageSize, type);
    }

    /**
     * The page checks inside these callbacks read the field at the moment the response arrives,
     * not the pageNum argument. The callback parameter named data hides the field, which is why
     * the field is written through the outer class name.
     */
    private void getData(int pageNum, int pageSize, String type) {
        MPHttp.get(mContext).api(new RemoteConsultationListApi().getData(AppConstants.doctorId,showType, pageNum, pageSize, type)).request(new HttpCallback<HttpData<RemoteConsultationListBean>>() {
            @Override
            public void onSucceed(HttpData<RemoteConsultationListBean> data) {
                if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                    // Example: a refresh receives 50 rows, so the list is replaced and page
                    // becomes 2. The next load-more receives an empty list, so the page-2 branch
                    // turns load-more off and leaves the 50 rows on screen.
                    if (data.getData() != null && data.getData().getCurrentList() != null && data.getData().getCurrentList().size() > 0) {
                        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        llEmpty.setVisibility(View.GONE);
                        // keep earlier pages so list positions match the adapter
                        if (page == 1) {
                            RemoteConsultationFragment.this.data.clear();
                        }
                        RemoteConsultationFragment.this.data.addAll(data.getData().getCurrentList());
                        if (page == 1) {
                            // setList replaces all adapter rows and addData appends to them, doing
                            // to the adapter what the two lines above do to the data list.
                            mAdapter.setList(data.getData().getCurrentList());
                        } else {
                            mAdapter.addData(data.getData().getCurrentList());
                        }
                        mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        page++;
                    } else {
                        if (page == 1) {
                            mSwipeRefreshLayout.setVisibility(View.GONE);
                            llEmpty.setVisibility(View.VISIBLE);
                        } else {
                            mAdapter.getLoadMoreModule().setEnableLoadMore(false);
                            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                            llEmpty.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // A non-success code replaces the list with the empty view only when page 1
                    // was requested. A failed request does the same.
                    ToastUtils.show(data.getMessage());
                    if (page == 1) {
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        llEmpty.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                if (page == 1) {
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    llEmpty.setVisibility(View.VISIBLE);
                }
                ToastUtils.show("请求失败" + e.getMessage());
            }

            @Override
            public void onEnd(Call call) {
                super.onEnd(call);
                mSwipeRefreshLayout.setRefreshing(false);
                // onEnd runs after either onSucceed or onFail, so both the spinner and the
                // load-more footer are always reset.
                mAdapter.getLoadMoreModule().loadMoreComplete();
            }
        });
    }

    /**
     * The loading dialog shown here is dismissed in onEnd, whatever the outcome. A success code
     * triggers refresh() so the changed order status appears. The success toast appears only when
     * the response body is non-null.
     */
    final void applyRefundOrder(String orderNo) {
        showLoadingDialog();
        // 申请退单
        MPHttp.post(mContext).api(new PaymentApplyRefundApi().getData(orderNo)).request(new HttpCallback<HttpData<PaymentApplyRefundBean>>() {
            @Override
            public void onSucceed(HttpData<PaymentApplyRefundBean> data) {
                if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                    if (data.getData() != null) {
                        ToastUtils.show("申请成功");
                    }
                    refresh();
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
