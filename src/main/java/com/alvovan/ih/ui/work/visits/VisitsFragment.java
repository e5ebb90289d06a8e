/*
 * Lists one tab's consultations page by page, filtered by a status and a type code taken from its
 * arguments. Pull-to-refresh and every onResume go through refresh to page one, reaching the end
 * of the list asks for the next page, and changeInquiryTypeId swaps the type filter and reloads.
 * All three paths meet in getAllInquiryData, whose callback sets or appends rows, advances the
 * page, switches between the list and the empty view, and finally stops the spinner.
 */
package com.alvovan.ih.ui.work.visits;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hjq.toast.ToastUtils;
import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseFragment;
import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.http.bean.WorkInquiryBean;
import com.alvovan.ih.http.request.WorkInquiryDataApi;
import com.alvovan.ih.ui.work.visits.adapter.VisitsTypeAdapter;
import com.alvovan.ih.widget.event.MainMsgBean;
import com.alvovan.mphttp.MPHttp;
import com.alvovan.mphttp.base.model.HttpData;
import com.alvovan.mphttp.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class VisitsFragment extends BaseFragment {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout llEmpty;
    private RecyclerView rvList;
    private VisitsTypeAdapter mAdapter;
    /**
     * Holds only the rows of the latest response; the adapter keeps the accumulated list.
     */
    private List<WorkInquiryBean.ListDTO> data=new ArrayList<>();

    /**
     * The next page to request, starting at 1. It moves up only after a non-empty page arrives, so
     * an empty reply repeats the same page next time.
     */
    private int page=1;
    private int pageSize=20;
    private String inquiryStatus="";
    private String inquiryTypeId="";
    public static VisitsFragment newInstance(int visitsStateType,String visitsStateId) {
        VisitsFragment visitsFragment = new VisitsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("visits_state_type", visitsStateType);
        bundle.putString("visits_state_id", visitsStateId);
        visitsFragment.setArguments(bundle);
        return visitsFragment;
    }

    @Override
    public void initView() {
        // The status is kept as a string; -1 is the all tab and is cleared to an empty filter
        // before the request.
        inquiryStatus=getArguments().getInt("visits_state_type")+"";
        inquiryTypeId=getArguments().getString("visits_state_id")+"";
        rvList= mContentView.findViewById(R.id.rv_list);
        llEmpty=mContentView.findViewById(R.id.ll_empty);
        mSwipeRefreshLayout=mContentView.findViewById(R.id.swipe_refresh);
        ((DefaultItemAnimator)rvList.getItemAnimator()).setSupportsChangeAnimations(false);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        initAdapter();
        initRefreshLayout();
        initLoadMore();
        // This only shows the spinner; the first request comes from refresh in onResume.
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_visits;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }
    /**
     * Unlike refresh, this neither clears data nor disables load more. Setting page to 1 still
     * makes the reply replace the list through setList.
     */
    public void changeInquiryTypeId(String inquiryTypeId) {
        this.inquiryTypeId=inquiryTypeId;
        page=1;
        getAllInquiryData();
    }
    private void initAdapter() {
        mAdapter = new VisitsTypeAdapter();
        mAdapter.setAnimationEnable(true);
        rvList.setAdapter(mAdapter);
    }

    private void refresh(){
        // Load more is turned off while page one loads, so scrolling cannot ask for a later page
        // at the same time; onEnd turns it back on.
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        page=1;
        data.clear();
        getAllInquiryData();
    }

    private void initRefreshLayout() {
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mSwipeRefreshLayout.setOnRefreshListener(this::refresh);
    }

    private void initLoadMore() {
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(this::loadMore);
        mAdapter.getLoadMoreModule().setEnableLoadMore(true);
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);
        mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    private void loadMore() {
        getAllInquiryData();
    }



    private void getAllInquiryData(){
        // The fields are rewritten in place, so the -1 check only acts on the first request; later
        // requests already send the empty filter.
        if (inquiryStatus.equals("-1")){
            inquiryStatus="";
        }
        if (inquiryTypeId.equals("-1")){
            inquiryTypeId="";
        }
        Log.e("yunslog","inquiryStatus=="+inquiryStatus+"  inquiryTypeId=="+inquiryTypeId);
        MPHttp.get(getActivity())
                .api(new WorkInquiryDataApi().getData(inquiryStatus+"", page, inquiryTypeId+"", pageSize))
                .request(new HttpCallback<HttpData<WorkInquiryBean>>() {

                    @Override
                    public void onSucceed(HttpData<WorkInquiryBean> data) {
                        // Only the success code reads the body. Codes 1001 and 1003 show a
                        // login-expired toast and 1028 shows none, but all three post a
                        // MainMsgBean on the EventBus; other codes show the server's message.
                        if(data.getCode()== AppConstants.HTTP_SUCCESS_CODE){
                            if(data.getData()!=null){
                                VisitsFragment.this.data= data.getData().getList();
                                if (VisitsFragment.this.data!=null&&VisitsFragment.this.data.size()>0) {
                                    showData();
                                    // Page one replaces the adapter rows and later pages are
                                    // appended. After page 1 arrives, page becomes 2 for the next
                                    // load-more.
                                    if (page==1){
                                        mAdapter.setList(VisitsFragment.this.data );
                                    }else{
                                        mAdapter.addData(VisitsFragment.this.data );
                                    }
                                    page++;
                                }else{
                                    // An empty later page leaves the shown rows and the page
                                    // number unchanged; only an empty first page switches to the
                                    // empty view.
                                    if (page==1){
                                        dataEmpty();
                                    }
                                }
                            }

                        }else if (data.getCode()== 1001 || data.getCode()== 1003){
                            ToastUtils.show("当前登录已失效，请重新登录");
                            EventBus.getDefault().post(new MainMsgBean());
                        }else if(data.getCode()== 1028){
                            EventBus.getDefault().post(new MainMsgBean());
                        }else {
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Toast.makeText(getActivity(),"请求失败"+e.getMessage(),Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onEnd(Call call) {
                        // Stops the spinner, turns back on the load more that refresh disabled,
                        // and marks the current load-more round finished.
                        super.onEnd(call);
                        mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        mSwipeRefreshLayout.setRefreshing(false);
                        mAdapter.getLoadMoreModule().loadMoreComplete();

                    }
                });

    }
    /**
     * Hiding the SwipeRefreshLayout also removes the pull gesture. After an empty first page, a
     * reload comes only from onResume or changeInquiryTypeId until showData runs.
     */
    private void dataEmpty(){
        mSwipeRefreshLayout.setVisibility(View.GONE);
        llEmpty.setVisibility(View.VISIBLE);
    }
    private void showData(){
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
    }
}
