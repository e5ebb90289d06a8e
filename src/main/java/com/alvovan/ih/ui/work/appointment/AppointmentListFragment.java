/*
 * Shows a paged, swipe-to-refresh list of register orders filtered by the type string from its
 * arguments. The page field drives the paging. refresh resets it to 1, and each successful
 * non-empty response moves it on by one. Page 1 replaces the adapter rows, later pages are
 * appended, and an empty later page ends load-more. An empty first page, a non-success code or a
 * failed request hides the list and shows the empty view instead.
 */
package com.alvovan.ih.ui.work.appointment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hjq.toast.ToastUtils;
import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseFragment;
import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.http.bean.RegisterOrderBean;
import com.alvovan.ih.http.request.RegisterOrderApi;
import com.alvovan.ih.ui.work.appointment.adapter.AppointmentListAdapter;
import com.alvovan.mphttp.MPHttp;
import com.alvovan.mphttp.base.model.HttpData;
import com.alvovan.mphttp.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AppointmentListFragment extends BaseFragment {

    private RecyclerView rvList;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout llEmpty;

    private List<RegisterOrderBean.ListDTO> data = new ArrayList<>();
    private AppointmentListAdapter mAdapter;
    /**
     * Number of the next page to request, starting at 1. Each request asks for pageSize rows, so
     * the third request covers rows 41 to 60.
     */
    private int page = 1;
    private int pageSize = 20;
    private String type = "";

    public static AppointmentListFragment newInstance(String type) {
        AppointmentListFragment fragment = new AppointmentListFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_appointment_list;
    }

    @Override
    public void initView() {
        // The filter set by newInstance; it is sent with every request this fragment makes.
        type = getArguments().getString("type");
        rvList = mContentView.findViewById(R.id.rv_list);
        llEmpty = mContentView.findViewById(R.id.ll_empty);
        mSwipeRefreshLayout = mContentView.findViewById(R.id.sw_layout);

        ((DefaultItemAnimator) rvList.getItemAnimator()).setSupportsChangeAnimations(false);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));

        initAdapter();
        initRefreshLayout();
        initLoadMore();

        // Shows the spinner for the first load by hand; onEnd turns it off when the request
        // finishes.
        mSwipeRefreshLayout.setRefreshing(true);
        refresh();
    }

    private void initAdapter() {
        mAdapter = new AppointmentListAdapter();
        mAdapter.setAnimationEnable(true);
        rvList.setAdapter(mAdapter);
    }

    /**
     * Load-more is turned off while page 1 is fetched, so a scroll-to-end trigger cannot start a
     * second request alongside it; getData turns it back on.
     */
    private void refresh() {
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        page = 1;
        // Clears the data field, but the rows on screen only change when page 1 arrives and
        // setList replaces them.
        data.clear();
        getData(page, pageSize, type);
    }

    private void initRefreshLayout() {
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        // A pull gestures calls refresh, which starts again from page 1.
        mSwipeRefreshLayout.setOnRefreshListener(this::refresh);
    }

    /**
     * Load-more starts off, fires on its own when the end of the list is reached, and does not
     * fire while the first page does not fill the list.
     */
    private void initLoadMore() {
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(this::loadMore);
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);
        mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    private void loadMore() {
        // Asks for the current value of page, which the last successful response has already moved
        // forward.
        getData(page, pageSize, type);
    }

    private void getData(int page, int pageSize, String type) {
        // Load-more is switched on with the first request and stays on: scrolling to the end of
        // a full page asks for the next one.
        mAdapter.getLoadMoreModule().setEnableLoadMore(true);
        MPHttp.get(mContext)
                .api(new RegisterOrderApi().getData(page, pageSize, type))
                .request(new HttpCallback<HttpData<RegisterOrderBean>>() {

                    @Override
                    public void onSucceed(HttpData<RegisterOrderBean> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (data.getData() == null || data.getData().getList() == null || data.getData().getList().size() <= 0) {
                                // The callback reads the field page, not getData's parameter of
                                // the same name. An empty page 1 means there are no orders at all,
                                // so the empty view replaces the list.
                                if (AppointmentListFragment.this.page == 1) {
                                    mSwipeRefreshLayout.setVisibility(View.GONE);
                                    llEmpty.setVisibility(View.VISIBLE);
                                } else {
                                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                                    llEmpty.setVisibility(View.GONE);
                                    // An empty later page only marks the end of paging and keeps
                                    // the rows already shown. For example, after two full pages,
                                    // page is 3, and an empty reply here stops further load-more.
                                    mAdapter.getLoadMoreModule().loadMoreEnd();
                                }
                            } else {
                                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                                llEmpty.setVisibility(View.GONE);
                                // Page 1 replaces the adapter's rows and moves page to 2. Later
                                // pages are appended to the rows and move page on by one.
                                if (AppointmentListFragment.this.page == 1) {
                                    mAdapter.setList(data.getData().getList());
                                    AppointmentListFragment.this.page++;
                                } else {
                                    mAdapter.addData(data.getData().getList());
                                    AppointmentListFragment.this.page++;
                                    mAdapter.getLoadMoreModule().loadMoreComplete();
                                }
                            }
                        } else {
                            // A non-success code hides the list for any page, including after
                            // earlier pages loaded.
                            ToastUtils.show(data.getMessage());
                            mSwipeRefreshLayout.setVisibility(View.GONE);
                            llEmpty.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed request swaps in the empty view just as a non-success code
                        // does, then shows the exception message.
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        llEmpty.setVisibility(View.VISIBLE);
                        ToastUtils.show("请求失败" + e.getMessage());
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        // Stops the pull-to-refresh spinner after every request, including
                        // load-more requests that never turned it on.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

}
