/*
 * One pharmacy tab's list, with pull-to-refresh and automatic load-more. The type argument selects
 * the behaviour: type "2" hides the list and shows the empty view, and any other type adds 20
 * blank MyPharmacyBean items per request after a 2-second delay. data holds every item loaded so
 * far, and page counts completed loads. refresh, loadMore and request share both values, and page
 * decides whether a result replaces the list or is appended to it.
 */
package com.alvovan.ih.ui.work.pharmacy;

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
import com.alvovan.ih.ui.work.pharmacy.adpter.MyPharmacyAdapter;
import com.alvovan.ih.ui.work.pharmacy.bean.MyPharmacyBean;

import java.util.ArrayList;
import java.util.List;

public class MyPharmacyFragment extends BaseFragment {

  private String type = "";
  private List<MyPharmacyBean> data = new ArrayList<>();
  /**
   * 0 means the next result replaces the adapter list; each completed load adds one.
   */
  private int page = 0;

  private RecyclerView rvList;
  private SwipeRefreshLayout mSwipeRefreshLayout;
  private MyPharmacyAdapter mAdapter;
  private LinearLayout llEmpty;

  public static MyPharmacyFragment newInstance(String type) {
    MyPharmacyFragment fragment = new MyPharmacyFragment();
    Bundle bundle = new Bundle();
    bundle.putString("my_pharmacy_type", type);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void initView() {
    // Assumes the fragment was built by newInstance, since getArguments is otherwise null.
    type = getArguments().getString("my_pharmacy_type");
    rvList = mContentView.findViewById(R.id.rv_list);
    mSwipeRefreshLayout = mContentView.findViewById(R.id.swipe_refresh_layout);
    llEmpty = mContentView.findViewById(R.id.ll_empty);
    ((DefaultItemAnimator) rvList.getItemAnimator()).setSupportsChangeAnimations(false);
    rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
    initAdapter();
    initRefreshLayout();
    initLoadMore();
    // The spinner is shown by hand because the first load does not come from a pull gesture.
    mSwipeRefreshLayout.setRefreshing(true);
    refresh();
  }

  private void initAdapter() {
    mAdapter = new MyPharmacyAdapter();
    mAdapter.setAnimationEnable(true);
    rvList.setAdapter(mAdapter);
  }

  private void refresh() {
    mAdapter.getLoadMoreModule().setEnableLoadMore(false);
    // Clearing data and resetting page makes the next request replace the whole list.
    page = 0;
    data.clear();
    request();
  }

  private void initRefreshLayout() {
    mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
    mSwipeRefreshLayout.setOnRefreshListener(this::refresh);
  }

  private void initLoadMore() {
    mAdapter.getLoadMoreModule().setOnLoadMoreListener(this::loadMore);
    mAdapter.getLoadMoreModule().setAutoLoadMore(true);
    // Load-more is not triggered while the first page does not fill the screen.
    mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
  }

  private void loadMore() {
    request();
  }

  private void request() {
    mAdapter.getLoadMoreModule().setEnableLoadMore(true);
    rvList.postDelayed(() -> {
      // Type "2" goes only to the empty view; the list and paging are left as they are.
      if (type.equals("2")) {
        dataEmpty();
      } else {
        for (int i = 0; i < 20; i++) {
          MyPharmacyBean bean = new MyPharmacyBean();
          data.add(bean);
        }
        mAdapter.getLoadMoreModule().loadMoreComplete();
        mSwipeRefreshLayout.setRefreshing(false);
        // Example: the first call sets all 20 items; the second grows data to 40 and appends
        // subList(20, 40), and page becomes 2.
        if (page == 0) {
          mAdapter.setList(data);
        } else {
          mAdapter.addData(data.subList(data.size() - 20, data.size()));
        }
        page++;
      }
    }, 2000);
  }

  private void dataEmpty() {
    mSwipeRefreshLayout.setVisibility(View.GONE);
    llEmpty.setVisibility(View.VISIBLE);
  }

  @Override
  public int getContentLayout() {
    return R.layout.fragment_my_pharmacy;
  }
}
