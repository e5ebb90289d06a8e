/*
 * Renders a chat card asking the doctor to write a case record for a consultation order, and opens
 * the record editor when the card is tapped. bindContentView copies the order number and text from
 * the message's CasesWriteAttachment into fields. The click listener set up in inflateContentView
 * reads orderNo later, so a message must be bound before a tap can do anything useful. A tap runs
 * getData, which fetches the user's profile, stores the signature URL and CA status in static
 * AppConstants fields, and then opens PatientCasesActivity or shows a dialog that sends the user
 * to set up a signature first.
 */
package com.alvovan.ih.netease.nim.uikit.business.session.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseDialog;
import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.http.bean.MineBean;
import com.alvovan.ih.http.request.MineApi;
import com.alvovan.ih.netease.nim.uikit.business.session.extension.CasesWriteAttachment;
import com.alvovan.ih.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.alvovan.ih.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.alvovan.ih.nim.NimCache;
import com.alvovan.ih.ui.message.cases.PatientCasesActivity;
import com.alvovan.ih.ui.mine.sign.CaSignActivity;
import com.alvovan.ih.utils.NoDoubleClickUtils;
import com.alvovan.ih.utils.StringUtils;
import com.alvovan.ih.widget.dialog.SmallConfirmDialog;
import com.alvovan.ih.widget.webview.BrowserActivity;
import com.alvovan.mphttp.MPHttp;
import com.alvovan.mphttp.base.model.HttpData;
import com.alvovan.mphttp.listener.HttpCallback;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class MsgViewHolderCasesWrite extends MsgViewHolderBase {
    private TextView tv_msg;

    private RelativeLayout rlTop;

    /**
     * Written on each bind and read only when the card is tapped, so a recycled holder always uses
     * the order of the message it currently shows.
     */
    String orderNo = "";
    String msg = "";

    public MsgViewHolderCasesWrite(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void inflateContentView() {
        tv_msg = findViewById(R.id.tv_msg);
        rlTop = findViewById(R.id.rl_top);
        rlTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops rapid repeat taps so one tap does not start several profile requests or
                // open the editor twice.
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }
                // The inquiry state lives in the static NimCache, not in this message. A null bean
                // passes this check, and only status 3 blocks the tap, with a toast.
                if (NimCache.inquiryStatusBean != null && NimCache.inquiryStatusBean.getInquiryStatus() == 3) {
                    //已结束
                    ToastUtils.show("订单已关闭");
                    return;
                }

                getData();
            }
        });
    }

    /**
     * The profile is fetched again on every tap rather than cached here, so the signature check
     * always sees the server's current signature URL and CA status.
     */
    public void getData() {
        MPHttp.get(context)
                .api(new MineApi().getData())
                .request(new HttpCallback<HttpData<MineBean>>() {

                    @Override
                    public void onSucceed(HttpData<MineBean> data) {
                        // Any code other than the success constant shows the server's message as a
                        // toast and changes nothing.
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            MineBean data1 = data.getData();
                            // A success response with no data ends silently: no toast and no
                            // navigation.
                            if (data1 != null) {
                                // Both values go into static AppConstants fields, so other code
                                // reading them sees what this request returned.
                                AppConstants.signUrl = StringUtils.checkEmpty(data1.getSignatureUrl());
                                AppConstants.caStatus = data1.getCaStatus();

                                // A signature URL is required before the editor opens; with an
                                // empty one, the dialog below is shown instead.
                                if (!TextUtils.isEmpty(AppConstants.signUrl)) {
                                    // Passes the P2P session's display title, the bound order
                                    // number, the literal "1" and the inquiry's account id, which
                                    // is null when no inquiry bean is cached.
                                    PatientCasesActivity.to(context, UserInfoHelper.getUserTitleName(NimCache.getSessionId(), SessionTypeEnum.P2P),orderNo,"1", NimCache.inquiryStatusBean != null ? NimCache.inquiryStatusBean.getYxAccId() : null);
                                } else {
                                    new SmallConfirmDialog.Builder(context)
                                            .setTitle("温馨提示")
                                            .setDec("您未设置签名，请完成签名设置后再提交。")
                                            .setConfirm("去设置")
                                            .setListener(new SmallConfirmDialog.OnListener() {

                                                @Override
                                                public void onConfirm(BaseDialog dialog) {
                                                    // Picks the signature screen from the CA status just
                                                    // fetched: 1 opens CaSignActivity, and any other
                                                    // value opens a browser page.
                                                    if (AppConstants.caStatus == 1) {
                                                        CaSignActivity.to(context);
                                                    } else {
                                                        BrowserActivity.start(context, "https://sign.example", "签名");
                                                    }
                                                }

                                                @Override
                                                public void onCancel(BaseDialog dialog) {

                                                }
                                            })
                                            .show();
                                }


                            }

                        } else {
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The base handler runs first, and then the exception message is shown as
                        // a toast.
                        super.onFail(e);
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    @Override
    public void bindContentView() {

        // The cast assumes the adapter routes only CasesWriteAttachment messages here; any other
        // attachment type throws ClassCastException.
        CasesWriteAttachment attachment = (CasesWriteAttachment) message.getAttachment();

        orderNo = attachment.getOrderNo();
        msg = attachment.getMsg();
        // A null or empty msg shows the built-in default prompt. For example, msg "" shows the
        // default text, while msg "abc" shows "abc".
        String s = !TextUtils.isEmpty(msg) ? msg : "问诊结束，请填写电子病历";
        tv_msg.setText(s);


    }


    @Override
    protected boolean isShowBubble() {
        return false;
    }

    @Override
    public void onItemClick() {
        super.onItemClick();
    }


    @Override
    public int getContentResId() {
        // This layout must contain tv_msg and rl_top, because inflateContentView looks up both
        // ids.
        return R.layout.msg_cases_write;
    }

}
