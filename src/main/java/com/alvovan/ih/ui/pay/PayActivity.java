/*
 * Runs a checkout screen for one order. It asks the server for the payment status, starts a
 * countdown and polling while the order is unpaid, and switches to a success or closed panel once
 * the status is settled. The user picks WeChat QR code, Alipay app or WeChat app payment.
 * getPayInfo fetches that channel's parameters and hands them to a dialog or payment SDK. Alipay
 * results come back from a worker thread through PayHandler, and WeChat results through
 * onReceiveVipMsg events. orderNo, payAmount, expireTime, selectType and isSucceed are shared by
 * all these callbacks.
 */
package com.alvovan.ih.ui.pay;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.hjq.toast.ToastUtils;
import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseActivity;
import com.alvovan.ih.base.BaseDialog;
import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.http.bean.AliPayBean;
import com.alvovan.ih.http.bean.PaymentBean;
import com.alvovan.ih.http.bean.PaymentQueryBean;
import com.alvovan.ih.http.bean.RemoteConsultationDetailBean;
import com.alvovan.ih.http.request.PaymentApi;
import com.alvovan.ih.http.request.PaymentQueryApi;
import com.alvovan.ih.http.request.RemoteConsultationDetailApi;
import com.alvovan.ih.manager.GlideManager;
import com.alvovan.ih.netease.nim.uikit.api.NimUIKit;
import com.alvovan.ih.nim.NimCache;
import com.alvovan.ih.ui.pay.bean.PayResult;
import com.alvovan.ih.ui.pay.bean.PaymentInfo;
import com.alvovan.ih.ui.pay.bean.VipMsgBean;
import com.alvovan.ih.ui.work.remoteconsultation.CreateRemoteConsultationActivity;
import com.alvovan.ih.utils.NoDoubleClickUtils;
import com.alvovan.ih.utils.StringUtils;
import com.alvovan.ih.utils.TimeUtils;
import com.alvovan.ih.widget.dialog.WeiXinPayDialog;
import com.alvovan.mphttp.MPHttp;
import com.alvovan.mphttp.base.model.HttpData;
import com.alvovan.mphttp.listener.HttpCallback;
import com.alvovan.mphttp.request.PostRequest;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc : 支付界面
 */
public class PayActivity extends BaseActivity {

    /**
     * WX_PAY and ALI_PAY go into the first argument of PaymentApi.getData and APP_TYPE or
     * QR_CODE_TYPE into the third; the submit handler pairs them by selectType, so WeChat uses two
     * different types.
     */
    private static final String WX_PAY = "WECHAT";
    private static final String ALI_PAY = "ALIPAY";
    private static final String APP_TYPE = "APP";
    private static final String QR_CODE_TYPE = "QRCODE";

    /**
     * rl_ready and rl_ready_bottom form the waiting panel, and ll_succeed_pay and rl_succeed_pay
     * form the result panel; readyPay, paySucceed, payFailure and loadPay switch between them.
     */
    private RelativeLayout rl_ready;
    private RelativeLayout rl_ready_bottom;
    private LinearLayout ll_succeed_pay;
    private RelativeLayout rl_succeed_pay;
    /**
     * payFailure rewrites iv_top_icon, tv_title, tv_content and bt1 to the closed-order texts,
     * while paySucceed leaves them as the layout sets them.
     */
    private ImageView iv_top_icon;
    private TextView tv_title;
    private TextView tv_content;
    private Button bt1;
    private Button bt2;

    //    正在准备支付
    private TextView tv_pay_time;
    private TextView tv_pay_money;
    private Button bt_submit;
    private RelativeLayout rl1;
    private RelativeLayout rl2;
    private RelativeLayout rl3;
    private ImageView iv_select;
    private ImageView iv_select2;
    private ImageView iv_select3;
    /**
     * Stays 0 until a row is tapped, and while it is 0 submit does nothing; 1 is WeChat QR, 2
     * Alipay, 3 WeChat app. getPayInfo reads it again inside its callback, so the value at
     * response time picks the branch.
     */
    private int selectType = 0;
    //    支付成功后显示数据
    private TextView tv_order_id;
    private TextView tv_order_time;
    private TextView tv_order_status;
    /**
     * Created once by readyPay and cancelled by paySucceed, payFailure and onDestroy.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Holds the QR code dialog so getOrderInfoData can dismiss it once the order status is known.
     */
    private BaseDialog dialog;
    private IWXAPI msgApi;
    /**
     * Built during field initialisation, so it uses the Looper of the thread that constructs the
     * activity, and the Alipay worker thread can post results back to it.
     */
    private PayHandler mPayHandler = new PayHandler();
    /**
     * 跳转来源类型，打开群聊会话时传入
     */
    int showType = 1;

    /**
     * Runs the two-second polling runnable after the countdown has finished.
     */
    private Handler handler = new Handler();
    /**
     * Set by paySucceed and payFailure; bt1 opens the group chat when true and reorders when
     * false.
     */
    private boolean isSucceed = false;
    private String payAmount = "";
    private String expireTime = "";
    private String orderNo = "";
    private String tid = "";
    private String payOrderNo = "";
    /**
     * Counts countdown ticks so paymentQuery runs on every second tick, e.g. ticks 2, 4 and 6,
     * about every two seconds.
     */
    private int payRunTime = 0;

    /**
     * initView reads these extras back by the same keys, so renaming one here breaks the screen;
     * expireTime is filled in later from paymentQuery.
     */
    public static void to(Context context, String payAmount, String expireTime, String orderNo, String tid, String payOrderNo, int showType) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("payAmount", payAmount);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("tid", tid);
        intent.putExtra("payOrderNo", payOrderNo);
        intent.putExtra("showType", showType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_pay;
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitleMainText("支付收银台");
        titleBar.setBgColor(getResources().getColor(R.color.FFF5F5F5));
    }

    @Override
    protected void initData() {
        msgApi = WXAPIFactory.createWXAPI(this, null);
    }

    private void readyPay() {
        rl_ready.setVisibility(View.VISIBLE);
        rl_ready_bottom.setVisibility(View.VISIBLE);

        // The expiry stamp minus the current time in milliseconds. If expiry is 900 s away this
        // gives 900000, a 15-minute countdown. If the order has already expired the value is zero
        // or negative, and CountDownTimer finishes at once and goes straight to onFinish.
        long millisInFuture = TimeUtils.dateToStamp(expireTime) - TimeUtils.getCurSec() * 1000L;
        // paymentQuery calls readyPay on every CREATED or PENDING answer, and this check keeps
        // those calls from restarting the timer. The timer's length is therefore set by the first
        // expireTime only.
        if (mCountDownTimer == null) {
            mCountDownTimer = new CountDownTimer(millisInFuture, 1000) {//负责所有的倒计时实现
                @Override
                public void onTick(long millisUntilFinished) {
                    String timess = TimeUtils.generateTime2(millisUntilFinished);
                    tv_pay_time.setText(timess);
                    // Each query that still reports CREATED or PENDING calls readyPay again, which
                    // only re-shows the waiting panel.
                    payRunTime += 1;
                    if (payRunTime % 2 == 0) {
                        paymentQuery(orderNo);
                    }
                }

                @Override
                public void onFinish() {//計時完毕时触发
                    // After expiry, polling moves to runnable every two seconds, starting two
                    // seconds from now. Only paySucceed, payFailure or onDestroy stop it.
                    handler.postDelayed(runnable, 2 * 1000);
                }
            };
            mCountDownTimer.start();
        }
    }

    /**
     * Reached from getOrderInfoData with "PAYED". It stops both polling paths, so no later query
     * answer can switch the screen again.
     */
    private void paySucceed() {
        rl_ready.setVisibility(View.GONE);
        rl_ready_bottom.setVisibility(View.GONE);
        ll_succeed_pay.setVisibility(View.VISIBLE);
        rl_succeed_pay.setVisibility(View.VISIBLE);
        bt1.setVisibility(View.VISIBLE);
        bt2.setVisibility(View.VISIBLE);
        isSucceed = true;
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Uses the same layout as paySucceed but with closed-order texts and icon. It clears isSucceed
     * so bt1 starts a new order instead of opening the chat.
     */
    private void payFailure() {
        rl_ready.setVisibility(View.GONE);
        rl_ready_bottom.setVisibility(View.GONE);
        ll_succeed_pay.setVisibility(View.VISIBLE);
        rl_succeed_pay.setVisibility(View.VISIBLE);
        bt1.setVisibility(View.VISIBLE);
        bt2.setVisibility(View.VISIBLE);
        GlideManager.loadImg(R.drawable.icon_close, iv_top_icon);
        tv_title.setText("交易关闭");
        tv_content.setText("支付已超时，请重新下单");
        bt1.setText("再次下单");
        isSucceed = false;
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Hides both panels while order details load after a reported success; getOrderInfoData then
     * shows one of the result panels.
     */
    private void loadPay() {
        rl_ready.setVisibility(View.GONE);
        rl_ready_bottom.setVisibility(View.GONE);
        ll_succeed_pay.setVisibility(View.GONE);
        rl_succeed_pay.setVisibility(View.GONE);
        bt1.setVisibility(View.GONE);
        bt2.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {

        // Must be registered for onReceiveVipMsg to receive WeChat results; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        payAmount = getString("payAmount");
        orderNo = getString("orderNo");
        // showType is passed on unchanged to startTeamSession and to the reorder (再次下单).
        showType = getInt("showType");
        tid = getString("tid");
        payOrderNo = getString("payOrderNo");

        rl_ready = findViewById(R.id.rl_ready);
        rl_ready_bottom = findViewById(R.id.rl_ready_bottom);
        ll_succeed_pay = findViewById(R.id.ll_succeed_pay);
        rl_succeed_pay = findViewById(R.id.rl_succeed_pay);

        iv_top_icon = findViewById(R.id.iv_top_icon);
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        bt1 = findViewById(R.id.bt1);
        bt2 = findViewById(R.id.bt2);

        tv_pay_time = findViewById(R.id.tv_pay_time);
        tv_pay_money = findViewById(R.id.tv_pay_money);
        bt_submit = findViewById(R.id.bt_submit);
        // This first amount comes from the intent; paymentQuery may replace it with the server's
        // payPrice.
        tv_pay_money.setText(StringUtils.checkEmpty(payAmount));
        bt_submit.setText("¥" + StringUtils.checkEmpty(payAmount) + " 确认支付");
        rl1 = findViewById(R.id.rl1);
        rl2 = findViewById(R.id.rl2);
        rl3 = findViewById(R.id.rl3);
        iv_select = findViewById(R.id.iv_select);
        iv_select2 = findViewById(R.id.iv_select2);
        iv_select3 = findViewById(R.id.iv_select3);

        tv_order_id = findViewById(R.id.tv_order_id);
        tv_order_time = findViewById(R.id.tv_order_time);
        tv_order_status = findViewById(R.id.tv_order_status);


        // Each row sets its own selectType, turns the submit text white, marks its own icon as
        // selected and the other two as unselected.
        rl1.setOnClickListener(view -> {
            selectType = 1;
            bt_submit.setTextColor(getResources().getColor(R.color.white));
            GlideManager.loadImg(R.drawable.icon_select_pre, iv_select);
            GlideManager.loadImg(R.drawable.icon_select_nor, iv_select2);
            GlideManager.loadImg(R.drawable.icon_select_nor, iv_select3);
        });
        rl2.setOnClickListener(view -> {
            selectType = 2;
            bt_submit.setTextColor(getResources().getColor(R.color.white));
            GlideManager.loadImg(R.drawable.icon_select_pre, iv_select2);
            GlideManager.loadImg(R.drawable.icon_select_nor, iv_select);
            GlideManager.loadImg(R.drawable.icon_select_nor, iv_select3);
        });
        rl3.setOnClickListener(view -> {
            selectType = 3;
            bt_submit.setTextColor(getResources().getColor(R.color.white));
            GlideManager.loadImg(R.drawable.icon_select_pre, iv_select3);
            GlideManager.loadImg(R.drawable.icon_select_nor, iv_select2);
            GlideManager.loadImg(R.drawable.icon_select_nor, iv_select);
        });
        // The double-click guard keeps a fast second tap from opening the chat or the reorder
        // screen twice.
        bt1.setOnClickListener(view -> {
            if (NoDoubleClickUtils.isDoubleClick()) return;
            if (isSucceed) {
                getTeamId(orderNo);
            } else {
                CreateRemoteConsultationActivity.to(mContext, orderNo, showType);
                finish();
            }
        });
        bt2.setOnClickListener(view -> finish());

        // An empty amount, a string that cannot be parsed (such as "abc", whose
        // NumberFormatException is caught) and a value at or below zero all show the same toast.
        // Amounts over 100000 are refused, so "0.01" and "100000" pass and "100000.01" does not.
        bt_submit.setOnClickListener(view -> {
            if (NoDoubleClickUtils.isDoubleClick()) return;
            if (!TextUtils.isEmpty(payAmount)){
                try {
                    if (Double.parseDouble(payAmount) <= 0){
                        ToastUtils.show("支付金额异常");
                    }else {
                        if (Double.parseDouble(payAmount) > 100000){
                            ToastUtils.show("单笔支付金额不可超过10万元，请修改价格后重新下单！");
                        }else {
                            if (selectType == 1) {
                                getPayInfo(WX_PAY, orderNo, QR_CODE_TYPE);
                            } else if (selectType == 2) {
                                getPayInfo(ALI_PAY, orderNo, APP_TYPE);
                            } else if (selectType == 3) {
                                getPayInfo(WX_PAY, orderNo, APP_TYPE);
                            }
                        }
                    }
                }catch (Exception e){
                    ToastUtils.show("支付金额异常");
                }
            }else {
                ToastUtils.show("支付金额异常");
            }
        });

        // The first query decides whether the waiting or result panel appears; its onEnd dismisses
        // this loading dialog.
        showLoadingDialog();
        paymentQuery(orderNo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        EventBus.getDefault().unregister(this);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * Registers the app id the server returned, then builds the PayReq from the server fields with
     * a fixed packageValue. The screen learns the outcome only through onReceiveVipMsg or status
     * polling, not from this method.
     */
    public void weixinPayment(PaymentInfo paymentInfo) {
        Log.e("wxpay", paymentInfo.toString());
        msgApi.registerApp(paymentInfo.getAppid());
        if (msgApi.isWXAppInstalled()) {
            PayReq request = new PayReq();
            request.appId = paymentInfo.getAppid();
            request.partnerId = paymentInfo.getPartnerid();
            request.prepayId = paymentInfo.getPrepayid();
            request.packageValue = "Sign=WXPay";
            request.nonceStr = paymentInfo.getNoncestr();
            request.timeStamp = paymentInfo.getTimestamp();
            request.sign = paymentInfo.getSign();
            msgApi.sendReq(request);
        } else {
            ToastUtils.show("请安装微信后支付");
        }
    }

    /**
     * payV2 blocks until the user leaves the Alipay flow, so it runs on a new thread. The result
     * map is wrapped in a Message tagged 0x65 and handed to mPayHandler. A null bean stops with a
     * toast before any thread starts.
     */
    public void aliPayPayment(AliPayBean ali) {
        if (ali == null) {
            ToastUtils.show("支付信息有错！");
            return;
        }
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(this);
            Map<String, String> result = alipay.payV2(ali.getOrder(), true);
            Message msg = new Message();
            msg.what = 0x65;
            msg.obj = result;
            mPayHandler.sendMessage(msg);
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Maps the Alipay status to 0, 1 or 2 and passes the memo text along. Objects that are not a
     * PayResult are ignored.
     */
    public void showRecharge(Object obj) {
        if (obj instanceof PayResult) {
            PayResult payResult = (PayResult) obj;
            // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
            String resultStatus = payResult.getResultStatus();
            if (TextUtils.equals(resultStatus, "9000")) { //支付成功
                onBoxMessageInfo(0, "支付成功!");
            } else if (TextUtils.equals(resultStatus, "8000")) { //支付结果确认中
                onBoxMessageInfo(1, payResult.getMemo());
            } else { //支付失败
                onBoxMessageInfo(2, payResult.getMemo());
            }
        }
    }


    /**
     * Success is detected by comparing the text with the literal showRecharge passes for status
     * 9000, not by iWhatInfo. Changing that string in only one of the two places turns success
     * into a plain toast.
     */
    private void onBoxMessageInfo(int iWhatInfo, String sMessageInfo) {
        if (sMessageInfo.equals("支付成功!")) {
            loadPay();
            showLoadingDialog();
            // getOrderInfoData gets "PAYED" directly, so the success panel follows the client-side
            // result rather than a new status query.
            new Handler().postDelayed(() -> {
                        getOrderInfoData(orderNo, "PAYED");
                    }
                    , 500);
        } else {
            ToastUtils.show(sMessageInfo);
        }
    }

    /**
     * Runs on the main thread. A message value of 1 takes the same success path as Alipay, 2 and 3
     * show toasts, and any other value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveVipMsg(VipMsgBean vipBus) {
        if (vipBus == null) return;
        if (vipBus.getMsg() == 1) {
            loadPay();
            showLoadingDialog();
            new Handler().postDelayed(() -> {
                        getOrderInfoData(orderNo, "PAYED");
                    }
                    , 500);
        } else if (vipBus.getMsg() == 2) {
            ToastUtils.show("支付失败");
        } else if (vipBus.getMsg() == 3) {
            ToastUtils.show("取消支付");
        }
    }

    /**
     * Reschedules itself every two seconds after querying, so only removeCallbacks stops it.
     */
    private Runnable runnable = new Runnable() {

        @Override

        public void run() {

            // handler自带方法实现定时器

            // 需要做的事:查询支付状态
            paymentQuery(orderNo);
            handler.postDelayed(this, 2000);

        }

    };


    /**
     * Asks the server for payment parameters for the chosen channel. On a success code the branch
     * is picked by selectType: 1 shows a QR dialog for codeUrl, 2 passes orderInfo to Alipay, 3
     * copies the WeChat fields into a PaymentInfo. If data or its extra parameters are null,
     * nothing happens; any other code shows the server message. onEnd always dismisses the loading
     * dialog.
     */
    private void getPayInfo(String envrionment, String orderNo, String channel) {
        showLoadingDialog();
        PostRequest request = MPHttp.post(mContext).api(new PaymentApi().getData(envrionment, orderNo, channel));
        request.request(new HttpCallback<HttpData<PaymentBean>>() {
            @Override
            public void onSucceed(HttpData<PaymentBean> data) {
                if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                    if (data.getData() != null) {
                        if (data.getData().getPayResponseExtraParam() != null) {
                            if (selectType == 1) {//扫码支付
                                // An empty codeUrl shows a toast instead of a dialog, so no QR
                                // code is offered.
                                if (!TextUtils.isEmpty(data.getData().getPayResponseExtraParam().getCodeUrl())) {
                                    dialog = new WeiXinPayDialog.Builder(mContext, data.getData().getPayResponseExtraParam().getCodeUrl())
                                            .addOnDismissListener(dialog -> {
                                            })
                                            .create();
                                    if (dialog != null) {
                                        if (!dialog.isShowing()) {
                                            dialog.show();
                                        }
                                    }
                                } else {
                                    ToastUtils.show("支付url为空");
                                }
                            } else if (selectType == 2) {//支付宝支付
                                AliPayBean aliPayBean = new AliPayBean();
                                aliPayBean.setOrder(data.getData().getPayResponseExtraParam().getOrderInfo());
                                aliPayPayment(aliPayBean);
                            } else if (selectType == 3) {//微信支付
                                PaymentInfo info = new PaymentInfo();
                                info.setAppid(data.getData().getPayResponseExtraParam().getAppId());
                                info.setPartnerid(data.getData().getPayResponseExtraParam().getPartnerId());
                                info.setPrepayid(data.getData().getPayResponseExtraParam().getPrepayId());
                                info.setNoncestr(data.getData().getPayResponseExtraParam().getNonceStr());
                                info.setTimestamp(data.getData().getPayResponseExtraParam().getTimestamp());
                                info.setSign(data.getData().getPayResponseExtraParam().getSign());
                                weixinPayment(info);
                            }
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
     * Fetches the order details for their team id. When one exists, it stores orderNo in
     * NimCache.teamOrderNo, finishes this screen and opens the team session with showType. An
     * empty id only shows a please-wait toast, so the user can tap again later.
     */
    public void getTeamId(String orderNo) {
        showLoadingDialog();
        MPHttp.get(mContext).api(new RemoteConsultationDetailApi().getData(orderNo))
                .request(new HttpCallback<HttpData<RemoteConsultationDetailBean>>() {
                    @Override
                    public void onSucceed(HttpData<RemoteConsultationDetailBean> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (data.getData() != null) {
                                if (!TextUtils.isEmpty(data.getData().getTeamId())) {
                                    PayActivity.this.finish();
                                    NimCache.teamOrderNo = orderNo;
                                    NimUIKit.startTeamSession(PayActivity.this.mContext, data.getData().getTeamId(), showType);
                                } else {
                                    ToastUtils.show("正在创建会诊群聊，请稍后");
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
     * Only the exact string "PAYED" shows the success panel. Every other status shows the closed
     * panel, including any status paymentQuery passes that is not CREATED or PENDING. On a success
     * code with data, it also dismisses the QR dialog, updates tid and fills the order number,
     * time and business type.
     */
    public void getOrderInfoData(String orderNo, String status) {
        MPHttp.get(mContext).api(new RemoteConsultationDetailApi().getData(orderNo))
                .request(new HttpCallback<HttpData<RemoteConsultationDetailBean>>() {
                    @Override
                    public void onSucceed(HttpData<RemoteConsultationDetailBean> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (data.getData() != null) {
                                if (status.equals("PAYED")) {
                                    ToastUtils.show("支付成功");
                                    paySucceed();
                                } else {
                                    payFailure();
                                }
                                if (dialog != null) {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                                tid = data.getData().getTeamId();
                                tv_order_id.setText(StringUtils.checkEmpty(data.getData().getOrderNo()));
                                tv_order_time.setText(StringUtils.checkEmpty(data.getData().getPayOrderCreateTime()));
                                tv_order_status.setText(StringUtils.checkEmpty(data.getData().getBusinessType()));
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
     * Called from initView, on every second countdown tick and by runnable. CREATED or PENDING
     * keeps the order waiting: expireTime is refreshed, the amount is synced and readyPay runs.
     * Any other status goes to getOrderInfoData.
     */
    public void paymentQuery(String orderNo) {
        MPHttp.get(mContext).api(new PaymentQueryApi().getData(orderNo))
                .request(new HttpCallback<HttpData<PaymentQueryBean>>() {
                    @Override
                    public void onSucceed(HttpData<PaymentQueryBean> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (data.getData() != null) {

                                if (data.getData().getStatus().equals("CREATED") || data.getData().getStatus().equals("PENDING")) {
                                    expireTime = data.getData().getPayExpireTime();
                                    // The comparison is by string, so an intent amount "100" and a
                                    // server price "100.00" count as different, and the display
                                    // becomes "100.00".
                                    if (!TextUtils.isEmpty(data.getData().getPayPrice()) && !data.getData().getPayPrice().equals(payAmount)) {
                                        payAmount = data.getData().getPayPrice();
                                        tv_pay_money.setText(StringUtils.checkEmpty(payAmount));
                                        bt_submit.setText("¥" + StringUtils.checkEmpty(payAmount) + " 确认支付");
                                    }
                                    readyPay();
                                } else {
                                    getOrderInfoData(orderNo, data.getData().getStatus());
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
     * 处理支付宝支付结果
     */
    private class PayHandler extends Handler {
        /**
         * Only messages tagged 0x65 are handled, and their obj is cast back to the result map that
         * aliPayPayment put there.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0x65) {
                Map<String, String> result = (Map<String, String>) msg.obj;
                PayResult payResult = new PayResult(result);
                showRecharge(payResult);
            }
        }
    }
}
