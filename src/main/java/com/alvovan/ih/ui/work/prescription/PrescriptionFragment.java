/*
 * Paged prescription list for one status type. Each page is 20 newly created PrescriptionBean
 * objects, delivered after a 2-second delay. Pull-to-refresh calls refresh, which resets page and
 * the data list before calling request. Reaching the list end calls loadMore, which calls request
 * directly. request appends to data, then either replaces the adapter list on the first page or
 * adds only the new page. Type "3" shows the empty layout instead.
 */
package com.alvovan.ih.ui.work.prescription;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseFragment;
import com.alvovan.ih.ui.work.prescription.adapter.PrescriptionAdapter;
import com.alvovan.ih.ui.work.prescription.bean.PrescriptionBean;

import java.util.ArrayList;
import java.util.List;

public class PrescriptionFragment extends BaseFragment {

    private PrescriptionAdapter mAdapter;
    private RecyclerView rvList;
    private LinearLayout llEmpty;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private String type = ""; //1:待审核 2:已通过 3:已拒绝 4:已取消
    private List<PrescriptionBean> data = new ArrayList<>();
    /**
     * Number of completed loads; 0 means the next result replaces the adapter list.
     */
    private int page = 0;

    public static PrescriptionFragment newInstance(String type) {
        PrescriptionFragment fragment = new PrescriptionFragment();
        Bundle args = new Bundle();
        args.putString("prescription_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_prescription;
    }

    @Override
    public void initView() {
        // The argument comes from newInstance; without it type is null and the equals check in
        // request would throw.
        type = getArguments().getString("prescription_type");
        rvList = mContentView.findViewById(R.id.rv_list);
        llEmpty = mContentView.findViewById(R.id.ll_empty);
        mSwipeRefreshLayout = mContentView.findViewById(R.id.swipe_layout);
        ((DefaultItemAnimator) rvList.getItemAnimator()).setSupportsChangeAnimations(false);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        initAdapter();
        initRefreshLayout();
        initLoadMore();
        // The first load shows the spinner itself, since refresh does not start it; request stops
        // it when rows arrive.
        mSwipeRefreshLayout.setRefreshing(true);
        refresh();
    }

    private void initAdapter() {
        mAdapter = new PrescriptionAdapter();
        mAdapter.setAnimationEnable(true);
        rvList.setAdapter(mAdapter);
    }

    private void refresh() {
        // Load-more is paused while page is reset and data cleared, so the footer cannot fire
        // mid-reset; request turns it back on.
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        page = 0;
        data.clear(); // clear list
        request();
    }

    private void initRefreshLayout() {
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mSwipeRefreshLayout.setOnRefreshListener(this::refresh);
    }

    private void initLoadMore() {
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(this::loadMore);
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);
        mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false); //dont loadMore if data less than pageSize
    }

    private void loadMore() {
        request();
    }

    private void request() {
        mAdapter.getLoadMoreModule().setEnableLoadMore(true);
        // Posting on the view runs the callback on the main thread after 2000 ms, so it may touch
        // views and the adapter directly.
        rvList.postDelayed(() -> {
            // Type "3" (rejected) never receives rows; only the empty layout is shown.
            if ( type.equals("3")){
                dataEmpty();
            } else {
                //有数据
                List<PrescriptionBean> pageData = new ArrayList<>();
                // Every page has exactly 20 rows, so load-more never runs out; after the first
                // load and one load-more, data holds 40 beans.
                for (int x = 0; x < 20; x++) {
                    PrescriptionBean bean = new PrescriptionBean();
                    pageData.add(bean);
                }
                data.addAll(pageData);
                // Marks the footer as idle so the next scroll to the end can trigger loadMore
                // again.
                mAdapter.getLoadMoreModule().loadMoreComplete();
                mSwipeRefreshLayout.setRefreshing(false);
                // add data
                if (page == 0) {
                    // On page 0 the adapter takes the whole data list, which refresh just cleared;
                    // later pages pass only the 20 new beans to addData.
                    mAdapter.setList(data);
                } else {
                    mAdapter.addData(pageData);
                }
                page++;
            }
        }, 2000);
    }

    //没有数据，显示空布局
    private void dataEmpty(){
        // Hiding the whole swipe layout also removes pull-to-refresh, so the empty state stays
        // until the fragment is recreated.
        mSwipeRefreshLayout.setVisibility(View.GONE);
        llEmpty.setVisibility(View.VISIBLE);
    }
}
