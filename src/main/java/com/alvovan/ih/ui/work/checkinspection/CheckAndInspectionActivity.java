/*
 * Lists check and inspection requisitions and lets the user filter them by type through a popup
 * anchored under the title bar. initView wires the views, adapter, swipe refresh and load-more,
 * then starts the first fetch. Picking a popup entry updates the type code and the title, then
 * calls refresh. refresh resets its state and calls getData, which asks InquiryListApi for that
 * type. The callback either replaces the adapter's whole list or switches to the empty view, and
 * onEnd stops the spinner and turns load-more off again.
 */
package com.alvovan.ih.ui.work.checkinspection;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseActivity;
import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.http.bean.InquiryListBean;
import com.alvovan.ih.http.request.InquiryListApi;
import com.alvovan.ih.ui.work.checkinspection.adapter.CheckInspectionAdapter;
import com.alvovan.ih.widget.popup.CheckInspectionPopup;
import com.alvovan.mphttp.MPHttp;
import com.alvovan.mphttp.base.model.HttpData;
import com.alvovan.mphttp.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import razerdp.basepopup.BasePopupWindow;

/**
 * 检查检验
 */
public class CheckAndInspectionActivity extends BaseActivity {
    private ImageView iv_visits_left, iv_visits_select;
    private TextView tv_visits_title;
    private RecyclerView rvList;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private CheckInspectionAdapter mAdapter;
    private LinearLayout llEmpty;
    private List<InquiryListBean> data = new ArrayList<>();
    /**
     * Only reset to 1 by refresh and read by the callback: when it is 1, a null payload shows the
     * empty view instead of keeping the list.
     */
    private int page = 1;
    private int pageSize = 20;
    private RelativeLayout rlTitle;
    private CheckInspectionPopup checkInspectionPopup;
    /**
     * Popup position from 0 to 2; it is passed back into each new popup so the current choice is
     * marked when it opens.
     */
    private int selectIndex = 0;
    private String type = "2";//0.检查申请单，1：检验申请单，2：全部申请单

    public static void to(Context content) {
        content.startActivity(new Intent(content, CheckAndInspectionActivity.class));
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_check_inspection;
    }


    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)   //原理：如果当前设备支持状态栏字体变色，会设置状态栏字体为黑色，如果当前设备不支持状态栏字体变色，会使当前状态栏加上透明度，否则不执行透明度
                .statusBarColor(R.color.FF00AE66).init();
        tv_visits_title = findViewById(R.id.tv_visits_title);
        iv_visits_select = findViewById(R.id.iv_visits_select);
        rvList = findViewById(R.id.rvList);
        llEmpty = findViewById(R.id.ll_empty);
        iv_visits_left = findViewById(R.id.iv_visits_left);
        iv_visits_left.setOnClickListener(v -> {
            finish();
        });
        rlTitle = findViewById(R.id.rl_title);
        mSwipeRefreshLayout = mContentView.findViewById(R.id.refreshLayout);

        ((DefaultItemAnimator) rvList.getItemAnimator()).setSupportsChangeAnimations(false);
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        initAdapter();
        initRefreshLayout();
        initLoadMore();
        // Shows the spinner for the first load; onEnd in getData is what hides it again.
        mSwipeRefreshLayout.setRefreshing(true);
        refresh();

        // Both the title text and the arrow icon rebuild the popup before showing it, so it
        // reflects the latest selectIndex.
        tv_visits_title.setOnClickListener(view -> {
            setMainTitle();
            checkInspectionPopup.showPopupWindow(rlTitle);
        });

        iv_visits_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMainTitle();
                checkInspectionPopup.showPopupWindow(rlTitle);
            }
        });

    }

    /**
     * The popup order differs from the type codes: index 0 gives "2" (all), 1 gives "0" (check)
     * and 2 gives "1" (inspection). Any other index keeps the old title and type but still
     * refreshes.
     */
    private void setMainTitle() {
        if (checkInspectionPopup != null) {
            checkInspectionPopup = null;
        }
        checkInspectionPopup = new CheckInspectionPopup(mContext, index -> {
            selectIndex = index;
            if (selectIndex == 0) {
                tv_visits_title.setText("全部申请单");
                type = "2";
            } else if (selectIndex == 1) {
                tv_visits_title.setText("检查申请单");
                type = "0";
            } else if (selectIndex == 2) {
                tv_visits_title.setText("检验申请单");
                type = "1";
            }
            refresh();
        }, selectIndex);
        // No blur and a transparent background, so the list stays visible behind the dropdown.
        checkInspectionPopup.setBlurBackgroundEnable(false);
        checkInspectionPopup.setBackground(R.color.transparent);
        checkInspectionPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    private void initAdapter() {
        mAdapter = new CheckInspectionAdapter();
        mAdapter.setAnimationEnable(true);
        rvList.setAdapter(mAdapter);
    }

    /**
     * Load-more is switched off before the reset so that a pending scroll-to-end cannot fire
     * during the reload. The local list is cleared, but the adapter's rows only change when the
     * request succeeds.
     */
    private void refresh() {
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        page = 1;
        data.clear();
        getData(type);
    }

    private void initRefreshLayout() {
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            refresh();
        });
    }

    /**
     * Repeats the fetch for the current type; page is not changed here.
     */
    private void loadMore() {
        getData(type);
    }


    /**
     * Load-more starts disabled and auto-triggers at the end of the list, but never when the rows
     * do not fill the screen.
     */
    private void initLoadMore() {
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadMore());
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);
        mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);


    }

    /**
     * Shows the empty view in place of the list; getData's callback performs the same visibility
     * swaps inline.
     */
    private void dataEmpty() {
        mSwipeRefreshLayout.setVisibility(View.GONE);
        llEmpty.setVisibility(View.VISIBLE);
    }

    private void showData() {
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
    }

    /**
     * Load-more is enabled only while the request is in flight, because onEnd disables it again.
     */
    private void getData(String type) {
        mAdapter.getLoadMoreModule().setEnableLoadMore(true);
        InquiryListApi api = new InquiryListApi();
        MPHttp.get(mContext).api(api.getData(type)).request(new HttpCallback<HttpData<ArrayList<InquiryListBean>>>() {
            @Override
            public void onSucceed(HttpData<ArrayList<InquiryListBean>> data) {
                // A response whose code is not AppConstants.HTTP_SUCCESS_CODE shows the server
                // message as a toast and switches to the empty view.
                if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                    if (data.getData() != null) {
                        showData();
                        // setList replaces every row. A non-null but empty list still shows the
                        // list area rather than the empty view.
                        mAdapter.setList(data.getData());
                    } else {
                        // A null payload on the first page shows the empty view; on a later page
                        // the existing list stays visible.
                        if (page == 1) {
                            mSwipeRefreshLayout.setVisibility(View.GONE);
                            llEmpty.setVisibility(View.VISIBLE);
                        } else {
                            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                            llEmpty.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ToastUtils.show(data.getMessage());
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    llEmpty.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                llEmpty.setVisibility(View.VISIBLE);
                ToastUtils.show("请求失败" + e.getMessage());
            }

            @Override
            public void onEnd(Call call) {
                super.onEnd(call);
                mAdapter.getLoadMoreModule().setEnableLoadMore(false);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });


    }

    @Override
    protected void initData() {
        tv_visits_title.setText("全部申请单");
        setMainTitle();
    }


    @Override
    protected void setTitleBar() {
    }

}
