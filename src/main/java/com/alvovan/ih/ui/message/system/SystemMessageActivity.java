/*
 * Lists system messages in a pull-to-refresh, paged RecyclerView and, when one is tapped, opens
 * the screen or chat that its type calls for. Each resume runs refresh(), which clears the list
 * and asks SystemMsgApi for the first page. Scrolling to the end calls loadMore(), which sends the
 * push time of the last loaded message as the cursor for the next page. mData and mLastTime are
 * the state these calls share, and getData's callback is the only place that moves mLastTime
 * forward. Taps that need server data first call one of the order lookup methods. Each shows a
 * loading dialog, fetches by order number, then starts a team chat, a one-to-one chat or a web
 * page, and closes the dialog in onEnd.
 */
package com.alvovan.ih.ui.message.system;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.toast.ToastUtils;
import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseActivity;
import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.http.bean.ByOrderNoBean;
import com.alvovan.ih.http.bean.DrugDetailMessageBean;
import com.alvovan.ih.http.bean.QueryRefTypeBean;
import com.alvovan.ih.http.bean.RemoteConsultationDetailBean;
import com.alvovan.ih.http.bean.SelectPatInfoBean;
import com.alvovan.ih.http.bean.SystemMsgBean;
import com.alvovan.ih.http.request.GetByOrderNoApi;
import com.alvovan.ih.http.request.GetDataToImApi;
import com.alvovan.ih.http.request.QueryRefTypeApi;
import com.alvovan.ih.http.request.RemoteConsultationDetailApi;
import com.alvovan.ih.http.request.SelectPatInfoApi;
import com.alvovan.ih.http.request.SystemMsgApi;
import com.alvovan.ih.netease.nim.uikit.api.NimUIKit;
import com.alvovan.ih.nim.NimCache;
import com.alvovan.ih.ui.message.system.adapter.SystemMessageAdapter;
import com.alvovan.ih.ui.mine.setting.AccountBalanceActivity;
import com.alvovan.ih.ui.mine.setting.withdrawal.WithdrawalsRecordActivity;
import com.alvovan.ih.ui.patient.list.PatientListActivity;
import com.alvovan.ih.ui.work.appointment.AppointmentInfoActivity;
import com.alvovan.ih.ui.work.remoteconsultation.RemoteConsultationListActivity;
import com.alvovan.ih.ui.work.transfer.TransferListActivity;
import com.alvovan.ih.utils.JsonMap;
import com.alvovan.ih.utils.NoDoubleClickUtils;
import com.alvovan.ih.widget.event.UnReadMsgBean;
import com.alvovan.ih.widget.webview.BrowserActivity;
import com.alvovan.mphttp.MPHttp;
import com.alvovan.mphttp.base.model.HttpData;
import com.alvovan.mphttp.listener.HttpCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity whose hooks (getLayout, setTitleBar, initView, initData) are called by BaseActivity;
 * mContentView, mContext and titleBar are used here without being declared in this class.
 */
public class SystemMessageActivity extends BaseActivity {

    private RecyclerView rvList;
    /**
     * Shown in place of rvList when a successful reply leaves mData with no items; getData swaps
     * the visibility of the two views.
     */
    private View llEmpty;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Every message loaded so far, in the order the server sent them. Tap positions index into it,
     * so it must hold the same items in the same order as the adapter shows.
     */
    private ArrayList<SystemMsgBean> mData = new ArrayList<>();
    private SystemMessageAdapter mAdapter;
    /**
     * Paging cursor: empty means the first page, otherwise it holds the pushDatetime of the last
     * item in mData. For example, after a page whose last message has push time T, the next
     * loadMore sends T as lastTime.
     */
    private String mLastTime = "";//上拉最后信息的时间

    /**
     * Starts this screen from any Context with no extras; the list itself is loaded in onResume.
     */
    public static void to(Context context) {
        Intent intent = new Intent(context, SystemMessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_system_message;
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitleMainText("系统消息");
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    protected void initView() {
        // Opening the screen resets the system message counter to zero, clears the stored messages
        // through JsonMap, and posts an UnReadMsgBean of -1 on the default EventBus for any
        // subscriber.
        AppConstants.systemMsgCome = 0;
        JsonMap.clearSystemMsg();
        EventBus.getDefault().post(new UnReadMsgBean(-1));
        llEmpty = mContentView.findViewById(R.id.ll_empty);
        rvList = mContentView.findViewById(R.id.rv_list);
        mSwipeRefreshLayout = findViewById(R.id.refresh_layout);
        ((DefaultItemAnimator) rvList.getItemAnimator()).setSupportsChangeAnimations(false);
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new SystemMessageAdapter();
        // Stable ids have to be set before rvList.setAdapter below, because RecyclerView refuses
        // the change once the adapter has observers.
        mAdapter.setHasStableIds(true);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Drops taps that NoDoubleClickUtils treats as repeats, so one quick double tap
                // cannot start two requests or open two screens.
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }
                // With mData empty, for instance during a refresh, the tap does nothing even if
                // the adapter still shows items.
                if (mData != null && mData.size() > 0) {
                    // Branch order matters: every explicit type group is tested first, and the
                    // teamId fallback further down applies only to types that none of them match.
                    // Types 500 to 506 open the team chat only when status is 0 or 10; any other
                    // status gets a toast instead.
                    if ("500".equals(mData.get(position).getType()) || "501".equals(mData.get(position).getType()) || "503".equals(mData.get(position).getType()) || "502".equals(mData.get(position).getType()) || "504".equals(mData.get(position).getType())
                    || "505".equals(mData.get(position).getType()) || "506".equals(mData.get(position).getType())) {//会诊消息 进入会诊群
                        if (mData.get(position).getStatus()==0 || mData.get(position).getStatus()==10) {
                            // Without a teamId on the message, geOrderNotData fetches the detail
                            // and opens the chat. With one, the order number is stored in
                            // NimCache.teamOrderNo and the chat opens at once with session type 1.
                            if (TextUtils.isEmpty(mData.get(position).getTeamId())) {
                                geOrderNotData(mData.get(position).getOrderNo(),1);
                            } else {
                                NimCache.teamOrderNo = mData.get(position).getOrderNo();
                                NimUIKit.startTeamSession(mContext, mData.get(position).getTeamId(),1);
                            }
                        }else {
                            ToastUtils.show("本次会诊已解散，请重新发起");
                        }
                    }else if ("600".equals(mData.get(position).getType()) || "601".equals(mData.get(position).getType()) || "602".equals(mData.get(position).getType()) || "603".equals(mData.get(position).getType())){//钱包
                        // Types 600 to 603 open the account balance screen, and so do types 1004
                        // and 1005 further down.
                        AccountBalanceActivity.to(mContext);
                    }else if ("1100".equals(mData.get(position).getType()) || "1101".equals(mData.get(position).getType())){//提现记录
                        WithdrawalsRecordActivity.to(mContext);
                    }else if ("1000".equals(mData.get(position).getType())){//打开与患者的单聊
                        // Looks up the patient account for the order in getConAccId and opens a
                        // one-to-one chat. Types 5408 to 5411 do the same through getDrugAccId,
                        // which uses a different request and argument layout.
                        getConAccId(mData.get(position).getOrderNo());
                    }else if ("1001".equals(mData.get(position).getType()) || "1002".equals(mData.get(position).getType()) || "1003".equals(mData.get(position).getType())){
                        // Types 1001 to 1003 open the patient list with no order data.
                        PatientListActivity.to(mContext);
                    }else if ("1004".equals(mData.get(position).getType()) || "1005".equals(mData.get(position).getType())){//账户余额
                        AccountBalanceActivity.to(mContext);
                    }else if ("5411".equals(mData.get(position).getType()) || "5408".equals(mData.get(position).getType()) || "5409".equals(mData.get(position).getType()) || "5410".equals(mData.get(position).getType())) {
                        //购药 点击消息进入单聊
                        getDrugAccId(mData.get(position).getOrderNo());
                    }else if ("507".equals(mData.get(position).getType()) || "508".equals(mData.get(position).getType())) {
                        //跳转远程会诊列表
                        RemoteConsultationListActivity.to(mContext, 1);
                    }else if ("700".equals(mData.get(position).getType()) || "701".equals(mData.get(position).getType()) || "702".equals(mData.get(position).getType()) || "703".equals(mData.get(position).getType())) {
                        //点击转诊详情推送跳转转诊列表
                        TransferListActivity.to(mContext);
                    }else if ("704".equals(mData.get(position).getType()) || "705".equals(mData.get(position).getType()) || "706".equals(mData.get(position).getType())) {
                        //点击完善转诊资料跳转;
                        getQueryRefType(mData.get(position).getOrderNo());
                    }else if ("510".equals(mData.get(position).getType()) || "511".equals(mData.get(position).getType()) || "512".equals(mData.get(position).getType()) || "515".equals(mData.get(position).getType()) || "513".equals(mData.get(position).getType())) {
                        //抢单远程会诊进群
                        geOrderNotData(mData.get(position).getOrderNo(),7);
                    }else if ("516".equals(mData.get(position).getType()) || "536".equals(mData.get(position).getType())) {
                        // Types 516 and 536 only close this screen. The groups around this branch
                        // pair up by session type: 510 to 513 and 515 open the chat with type 7,
                        // 514, 517 and 518 open the list with 7, 530 to 533 and 535 open the chat
                        // with 8, and 534, 537 and 538 open the list with 8.
                        finish();
                    }else if ("514".equals(mData.get(position).getType()) || "517".equals(mData.get(position).getType()) || "518".equals(mData.get(position).getType())) {
                        //跳转远程会诊列表
                        RemoteConsultationListActivity.to(mContext, 7);
                    }else if ("530".equals(mData.get(position).getType()) || "531".equals(mData.get(position).getType()) || "532".equals(mData.get(position).getType()) || "533".equals(mData.get(position).getType()) || "535".equals(mData.get(position).getType())) {
                        //进入群聊页面
                        geOrderNotData(mData.get(position).getOrderNo(),8);
                    }else if ("534".equals(mData.get(position).getType()) || "537".equals(mData.get(position).getType()) || "538".equals(mData.get(position).getType())) {
                        //跳转远程会诊列表
                        RemoteConsultationListActivity.to(mContext, 8);
                    }else if ("1210".equals(mData.get(position).getType()) || "1211".equals(mData.get(position).getType())) {
                        //投稿消息 跳转我的文章
                        BrowserActivity.start(mContext, "https://records.example/#/pages/article/MyArticle", "");
                    }else if (!TextUtils.isEmpty(mData.get(position).getTeamId())) {
                        // Any type not matched above that carries a teamId goes straight to a team
                        // chat with session type 1. A 301 or 303 message that has a teamId
                        // therefore opens this chat, not the appointment screen.
                        NimCache.teamOrderNo = mData.get(position).getOrderNo();
                        NimUIKit.startTeamSession(mContext, mData.get(position).getTeamId(),1);
                    }else if (mData.get(position).getType().equals("301") || mData.get(position).getType().equals("303")){
                        // Types 301 and 303 open AppointmentInfoActivity with the message's order
                        // number.
                        AppointmentInfoActivity.to(mContext, mData.get(position).getOrderNo());
                    }
                    else {
                        // Every remaining message, including any type not listed above, falls back
                        // to getAccId, which looks up a patient account by order number and opens
                        // a one-to-one chat.
                        getAccId(mData.get(position).getOrderNo());
                    }
                }
            }
        });
        mAdapter.setAnimationEnable(true);
        rvList.setAdapter(mAdapter);
        // Both setup calls use mAdapter, so they must run after it has been created.
        initRefreshLayout();
        initLoadMore();
    }

    /**
     * Nothing is loaded here; the first request starts from onResume.
     */
    @Override
    protected void initData() {

    }

    /**
     * 刷新数据
     */
    private void refresh() {
        // Load-more is switched off for the refresh, so scrolling cannot start a second request
        // meanwhile. getData turns it back on only when a reply with the success code and non-null
        // data arrives.
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        mLastTime = "";
        // Emptying the list before the reply comes back means taps made while waiting find no
        // items and are ignored by the click guard.
        mData.clear();
        getData(mLastTime);
    }

    /**
     * 初始化刷新组件
     */
    private void initRefreshLayout() {
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        // A pull gesture runs the same full reset as onResume.
        mSwipeRefreshLayout.setOnRefreshListener(() -> refresh());
    }

    /**
     * 初始化上拉加载
     */
    private void initLoadMore() {
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadMore());
        // Auto load-more fires when the end of the list comes into view, but not when the loaded
        // items don't fill the screen, so a short first page never triggers a second request by
        // itself.
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);
        mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    /**
     * 上拉加载数据
     */
    private void loadMore() {
        // Sends the cursor left by the last successful page. If nothing has been loaded yet, it is
        // still empty, and this asks for the first page again.
        getData(mLastTime);
    }

    /**
     * Fetches the consultation detail for orderNo and opens its team chat, passing type through to
     * startTeamSession unchanged; the callers use 1, 7 and 8. The loading dialog shown here is
     * closed in onEnd, which runs after success and after failure.
     */
    public void geOrderNotData(String orderNo,int type) {
        showLoadingDialog();
        MPHttp.get(mContext)
                .api(new RemoteConsultationDetailApi().getData(orderNo))
                .request(new HttpCallback<HttpData<RemoteConsultationDetailBean>>() {
                    @Override
                    public void onSucceed(HttpData<RemoteConsultationDetailBean> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (data.getData() != null) {
                                if (!TextUtils.isEmpty(data.getData().getTeamId())) {
                                    // The detail's order number and medical card number are
                                    // written to NimCache before the chat starts, replacing any
                                    // values set by an earlier tap.
                                    NimCache.teamOrderNo = data.getData().getOrderNo();
                                    NimCache.imageNo = data.getData().getMedicalCardNum();
                                    NimUIKit.startTeamSession(mContext, data.getData().getTeamId(),type);
                                } else {
                                    ToastUtils.show("teamId 为空");
                                }
                            }
                        } else {
                            // A code other than success shows the server's message. A success code
                            // with null data shows nothing and opens no chat.
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Failures are left to HttpCallback's default handling; unlike getData, no
                        // toast is added here.
                        super.onFail(e);
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Requests one page of messages newer than nothing (empty lastTime) or older than the given
     * cursor. The parameter, not the field, decides whether to clear, so each reply is judged by
     * the cursor it was sent with.
     */
    private void getData(String lastTime) {
        MPHttp.get(mContext)
                .api(new SystemMsgApi().getData(lastTime))
                .request(new HttpCallback<HttpData<ArrayList<SystemMsgBean>>>() {
                    @Override
                    public void onSucceed(HttpData<ArrayList<SystemMsgBean>> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (data.getData() != null) {
                                // A first-page response replaces what is loaded; later pages are
                                // added to it.
                                if (TextUtils.isEmpty(lastTime)) {
                                    mData.clear();
                                }
                                mData.addAll(data.getData());
                                // This is empty only when nothing at all is loaded, which shows
                                // the placeholder. An empty later page leaves the earlier items
                                // visible, because mData still holds them.
                                if (mData.size() <= 0) {
                                    rvList.setVisibility(View.GONE);
                                    llEmpty.setVisibility(View.VISIBLE);
                                } else {
                                    // Moves the cursor to the last item's push time. For example,
                                    // a first page of 20 ending at time T sets it to T, and a
                                    // following page of 5 ending at U sets it to U.
                                    mLastTime = mData.get(mData.size() - 1).getPushDatetime();
                                    mAdapter.setList(mData);
                                    llEmpty.setVisibility(View.GONE);
                                    rvList.setVisibility(View.VISIBLE);
                                }
                                // An empty page ends paging until the next refresh. A non-empty
                                // page lets the next scroll to the bottom request again from the
                                // new cursor.
                                mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                                if (data.getData().isEmpty()) {
                                    mAdapter.getLoadMoreModule().loadMoreEnd();
                                } else {
                                    mAdapter.getLoadMoreModule().loadMoreComplete();
                                }
                            }
                        } else {
                            ToastUtils.show(data.getMessage());
                            // A server error marks the load-more attempt as failed in the
                            // adapter's load-more module, as a network failure does below.
                            mAdapter.getLoadMoreModule().loadMoreFail();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        ToastUtils.show("请求失败" + e.getMessage());
                        mAdapter.getLoadMoreModule().loadMoreFail();
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        // Stops the pull-to-refresh spinner however the request ended. Load-more
                        // requests also reach this line, where it has no effect if no refresh is
                        // showing.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Fetches the order's patient account by order number and opens a one-to-one chat with it. The
     * patient id is turned into text by appending an empty string and is passed as the fifth
     * argument, next to a fixed tag.
     */
    private void getConAccId(String orderNo) {
        showLoadingDialog();
        MPHttp.get(mContext)
                .api(new GetByOrderNoApi().getData(orderNo))
                .request(new HttpCallback<HttpData<ByOrderNoBean>>() {
                    @Override
                    public void onSucceed(HttpData<ByOrderNoBean> response) {
                        if (response.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (response.getData() != null) {
                                if (!TextUtils.isEmpty(response.getData().getPatientaccid())) {
                                    NimUIKit.startP2PSession(mContext, response.getData().getPatientaccid(), "", "", response.getData().getPatientid() + "", "WDHZ20");
                                } else {
                                    // An empty account id is reported to the user as a missing
                                    // order.
                                    ToastUtils.show("订单不存在");
                                }
                            }
                        } else {
                            ToastUtils.show(response.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Fetches the order's type and medical card number, then opens an in-app browser page whose
     * query string carries the type, the returned order number and AppConstants.doctorId.
     */
    private void getQueryRefType(String OrderNo) {
        showLoadingDialog();
        MPHttp.get(mContext)
                .api(new QueryRefTypeApi().sendData(OrderNo))
                .request(new HttpCallback<HttpData<QueryRefTypeBean>>() {
                    @Override
                    public void onSucceed(HttpData<QueryRefTypeBean> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (data.getData() != null) {
                                String orderNo = data.getData().getOrderNo();
                                String medicalCardNum = data.getData().getMedicalCardNum();
                                // Appending an empty string turns the type into text, whatever
                                // type the bean returns.
                                String orderType = data.getData().getType() + "";
                                String url = "https://records.example/#/pages/SwitchTaskMaterial?type=" + orderType + "&orderNo=" + orderNo +"&createId="+AppConstants.doctorId;
                                // The order number and medical card number are also passed to
                                // startTransfer as separate arguments, besides appearing in the
                                // URL.
                                BrowserActivity.startTransfer(mContext, url, "任务资料完善", "1", orderNo, medicalCardNum);
                            }
                        } else {
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * 获取购药订单的患者账号并进入单聊
     */
    private void getDrugAccId(String OrderNo) {
        // Loading dialog shown here is closed in onEnd below, after both success and failure.
        showLoadingDialog();
        MPHttp.get(mContext)
                .api(new GetDataToImApi().getData(OrderNo))
                .request(new HttpCallback<HttpData<DrugDetailMessageBean>>() {
                    @Override
                    public void onSucceed(HttpData<DrugDetailMessageBean> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (data.getData() != null) {
                                if (!TextUtils.isEmpty(data.getData().getPatientYxAccId())) {
                                    // Unlike getConAccId, the patient id goes in the third
                                    // argument and the order number from the tap in the fourth,
                                    // with a different fixed tag last.
                                    NimUIKit.startP2PSession(mContext, data.getData().getPatientYxAccId(), data.getData().getPatientId()+"", OrderNo,"","GYKF24");
                                } else {
                                    ToastUtils.show("订单不存在");
                                }
                            }
                        } else {
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Fallback for taps no other branch handles: fetches patient info for the order and opens a
     * one-to-one chat. Only the account id and order number are filled in; the other arguments are
     * empty strings.
     */
    private void getAccId(String OrderNo) {
        showLoadingDialog();
        MPHttp.get(mContext)
                .api(new SelectPatInfoApi().getData(OrderNo))
                .request(new HttpCallback<HttpData<SelectPatInfoBean>>() {
                    @Override
                    public void onSucceed(HttpData<SelectPatInfoBean> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (data.getData() != null) {
                                if (!TextUtils.isEmpty(data.getData().getPatientMdlAccId())) {
                                    NimUIKit.startP2PSession(mContext, data.getData().getPatientMdlAccId(), "", OrderNo,"","");
                                } else {
                                    ToastUtils.show("订单不存在");
                                }
                            }
                        } else {
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        // Closing the dialog in onEnd keeps it from staying open when the request
                        // fails.
                        dismissLoadingDialog();
                    }
                });
    }

}
