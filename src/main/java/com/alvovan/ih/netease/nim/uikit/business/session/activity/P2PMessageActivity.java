/*
 * Shows a one-to-one chat screen for a consultation and keeps a status banner above the message
 * list in step with the consultation's state on the server. On each resume, and whenever a
 * MessageGetDataBean event arrives, it picks one of three status requests: pharmacy, third-party,
 * or regular patient. It stores the reply in the shared NimCache.inquiryStatusBean and switches
 * the banner and the MessageFragment into a ready, running, ended or empty state. The running
 * state drives a countdown to the cached end time, and the title is rebuilt from the same cached
 * bean. NimChangeStatusBean events can force a state directly, and the global flags
 * AppConstants.myPatientType and AppConstants.isPharmacyConsultation decide which request and
 * which end state are used.
 */
package com.alvovan.ih.netease.nim.uikit.business.session.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseDialog;
import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.http.bean.InquiryStatusBean;
import com.alvovan.ih.http.bean.PatientRecordsBean;
import com.alvovan.ih.http.bean.ThirdOrderStatusBean;
import com.alvovan.ih.http.request.DrugDetailApi;
import com.alvovan.ih.http.request.InquiryStatusApi;
import com.alvovan.ih.http.request.PatientRecordsApi;
import com.alvovan.ih.http.request.ThirdOrderStatusApi;
import com.alvovan.ih.http.service.DoctorBaseUrl;
import com.alvovan.ih.manager.GlideManager;
import com.alvovan.ih.netease.nim.uikit.api.NimUIKit;
import com.alvovan.ih.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.alvovan.ih.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.alvovan.ih.netease.nim.uikit.api.model.session.SessionCustomization;
import com.alvovan.ih.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.alvovan.ih.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.alvovan.ih.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.alvovan.ih.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.alvovan.ih.netease.nim.uikit.common.ToastHelper;
import com.alvovan.ih.nim.NimCache;
import com.alvovan.ih.utils.JsonMap;
import com.alvovan.ih.utils.TimeUtils;
import com.alvovan.ih.widget.dialog.SmallConfirmDialog;
import com.alvovan.ih.widget.dialog.WaitDialog;
import com.alvovan.ih.widget.event.MainMsgBean;
import com.alvovan.ih.widget.event.MessageGetDataBean;
import com.alvovan.ih.widget.event.NimChangeStatusBean;
import com.alvovan.ih.widget.event.UnReadMsgBean;
import com.alvovan.ih.widget.popup.PopupReportArrow;
import com.alvovan.mphttp.MPHttp;
import com.alvovan.mphttp.base.model.HttpData;
import com.alvovan.mphttp.listener.HttpCallback;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;
import java.util.Set;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.BasePopupWindow;

public class P2PMessageActivity extends BaseMessageActivity {

    /**
     * Created in fragment() and used by every status method, so the status methods rely on
     * fragment() having already run.
     */
    private MessageFragment fragment;

    private ImageView ivClock;
    private View llRightTime;

    private TextView tv_tip;
    private ImageView iv_report;
    private TextView tvMessageRight;
    private View llRoot;
    private TextView tvTime;

    /**
     * Set in onResume and cleared in onStop. While it is false, showCommandMessage drops custom
     * notifications without showing anything.
     */
    private boolean isResume = false;
    /**
     * Shared by getStatus, getDrugStatus and getConsultationData, so the loading dialog appears
     * only for whichever of them runs first in this activity's life; later refreshes run silently.
     */
    private boolean isFirst = true;

    /**
     * Holds the last formatted remaining time, which the countdown's onTick writes before building
     * the coloured span.
     */
    private String showTime = "";

    private CountDownTimer mCountDownTimer;

    /**
     * Taken from the intent and possibly empty. When empty, onResume resolves it from orderNo
     * through getInfoData, which then fills this field so later resumes query the status directly.
     */
    private String patientId = "";
    private String orderNo = "";
    private String consultationAccount;//第三方账户
    private String businessTypeCode;//业务类型
    /**
     * Set from the "account" extra, the same contact id handed to start(); used as the key when
     * clearing unread counts in JsonMap.
     */
    private String yccId = "";

    private PopupReportArrow mPopup;
    /**
     * Together with tagGravity, places the report popup relative to its anchor view, below and to
     * the right.
     */
    private BasePopupWindow.GravityMode gravityMode = BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR;
    private int tagGravity = Gravity.BOTTOM | Gravity.RIGHT;

    /**
     * Packs every argument into intent extras; the anchor message is added only when non-null.
     * CLEAR_TOP with SINGLE_TOP makes Android reuse an instance already at the top of the task
     * instead of stacking a second chat screen. fragment() later forwards all of these extras to
     * MessageFragment.
     */
    public static void start(Context context, String contactId, SessionCustomization customization, IMMessage anchor,
                             String patientId, String orderNo, String consultationAccount, String businessTypeCode) {
        Intent intent = new Intent();
        intent.putExtra("account", contactId);
        intent.putExtra("customization", customization);
        intent.putExtra("patientId", patientId);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("consultationAccount", consultationAccount);
        intent.putExtra("businessTypeCode", businessTypeCode);
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        intent.setClass(context, P2PMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The extras are read before any request runs, because onResume chooses its request path
        // from patientId, consultationAccount and businessTypeCode.
        patientId = intent.getStringExtra("patientId");
        orderNo = intent.getStringExtra("orderNo");

        consultationAccount = intent.getStringExtra("consultationAccount");
        businessTypeCode = intent.getStringExtra("businessTypeCode");

        yccId = intent.getStringExtra("account");

        // A non-empty third-party account makes this a third-party session: the global
        // myPatientType becomes 1 and the unread count stored under yccId is cleared. Otherwise
        // the global is reset to 0, so a value left over from an earlier session does not carry
        // over.
        if (!TextUtils.isEmpty(consultationAccount)) {//第三方咨询，清除未读消息
            AppConstants.myPatientType = 1;
            JsonMap.clearUnreadMsg(yccId);
        } else {
            AppConstants.myPatientType = 0;
        }

        ivClock = (ImageView) findView(R.id.iv_clock);
        tv_tip = findView(R.id.tv_tip);
        tvMessageRight = findView(R.id.tv_message_right);
        llRoot = findView(R.id.ll_root);
        tvTime = (TextView) findView(R.id.tv_time);
        llRightTime = findViewById(R.id.ll_right_time);
        iv_report = findViewById(R.id.iv_report);

        iv_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toShowTag(iv_report);
            }
        });

        setTitle("");
        displayOnlineState();
        // Paired with registerObservers(false) in onDestroy. Both calls must pass the same
        // observer field instances so the SDK can remove exactly what was added here.
        registerObservers(true);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.FFF0F0F0)
                .navigationBarColor(R.color.FFF0F0F0)
                .init();
        // Publishes the current session id in the shared NimCache so code outside this activity
        // can tell which chat is open.
        NimCache.setSessionId(sessionId);
    }

    /**
     * Builds the popup only on first use and reuses it afterwards; gravity and a transparent
     * background are applied before each show. Confirming the report in the dialog only shows a
     * success toast and sends no request.
     */
    public void toShowTag(View view) {
        if (mPopup == null) {
            mPopup = new PopupReportArrow(view.getContext(), () -> new SmallConfirmDialog.Builder(P2PMessageActivity.this)
                    .setTitle("温馨提示")
                    .setDec("是否确认举报")
                    .setConfirm("确认")
                    .setListener(new SmallConfirmDialog.OnListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            ToastUtils.show("举报成功");
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {

                        }
                    })
                    .show());
        }
        mPopup.setPopupGravity(gravityMode, tagGravity);
        mPopup.setBackground(getResources().getColor(R.color.transparent));
        mPopup.showPopupWindow(view);
    }


    /**
     * Re-queries the status when another component asks for fresh data. The pharmacy flag is
     * checked first, so a pharmacy session always uses getDrugStatus whatever myPatientType holds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageGetDataBean messageBean) {
        if (messageBean != null) {
            if (AppConstants.isPharmacyConsultation) {//药品咨询
                getDrugStatus(patientId);
            } else {
                if (AppConstants.myPatientType == 1) {
                    getConsultationData();
                } else {
                    getStatus("" + patientId);
                }
            }
        }
    }

    /**
     * Forces a state without a request: 0 goes to ready, 1 to running, and 2 to the third-party or
     * regular end state depending on myPatientType. Any other status value is ignored. Status 0
     * uses statusReady even in third-party sessions.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NimChangeStatusBean messageBean) {
        if (messageBean != null) {
            if (messageBean.status == 0) {
                statusReady();
            } else if (messageBean.status == 1) {
                statusStart();
            } else if (messageBean.status == 2) {
                if (AppConstants.myPatientType == 1) {
                    statusConsultationEnd();
                } else {
                    statusEnd();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The observers are removed after super.onDestroy(). A running countdown is cancelled so
        // its onFinish cannot touch views after the activity is gone.
        registerObservers(false);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus stays registered only between onStart and onStop, so status events are received
        // only while the screen is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
        // A business type code equal to GYKF24 marks a pharmacy session: the global flag is set,
        // the unread count under yccId with the "-MY_PRESCRIPTION" suffix is cleared, an
        // UnReadMsgBean(-1) is posted, and getDrugStatus runs. Any other code clears the flag and
        // takes the regular or third-party path.
        if (!TextUtils.isEmpty(businessTypeCode) && "GYKF24".equals(businessTypeCode)) {//药品咨询
            AppConstants.isPharmacyConsultation = true;
            JsonMap.clearUnreadMsg(yccId + "-MY_PRESCRIPTION");
            EventBus.getDefault().post(new UnReadMsgBean(-1));
            getDrugStatus(patientId);
        } else {//图文咨询
            AppConstants.isPharmacyConsultation = false;
            // Without a patientId, a regular session first resolves it from orderNo (getInfoData,
            // which then calls getStatus). A third-party session queries by consultationAccount
            // whether patientId is known or not.
            if (TextUtils.isEmpty(patientId)) {
                if (AppConstants.myPatientType == 1) {
                    getConsultationData();
                } else {
                    getInfoData(orderNo);
                }
            } else {
                if (AppConstants.myPatientType == 1) {
                    getConsultationData();
                } else {
                    getStatus("" + patientId);
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // isResume is cleared here rather than in onPause, so notifications still toast while the
        // activity is paused but visible.
        isResume = false;
    }

    /**
     * Handles only custom notifications for this conversation: anything whose session id differs
     * from sessionId, or whose type is not P2P, is dropped before showCommandMessage.
     */
    private Observer<CustomNotification> commandObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            if (!sessionId.equals(message.getSessionId())
                    || message.getSessionType() != SessionTypeEnum.P2P) {
                return;
            }
            showCommandMessage(message);
        }
    };

    /**
     * Rebuilds the title only when the changed accounts include the current contact.
     */
    private UserInfoObserver userInfoObserver = new UserInfoObserver() {
        @Override
        public void onUserInfoChanged(List<String> accounts) {
            if (!accounts.contains(sessionId)) {
                return;
            }
            requestBuddyInfo();
        }
    };

    private void displayOnlineState() {
    }


    /**
     * Picks the title from the cached status bean, falling back to the contact's display name. In
     * a pharmacy session the title is "businessTypeName：patientName" only when the cached code is
     * GYKF24 and the name is non-empty. For example, a name of "Consult" and a patient of "Li"
     * give "Consult：Li".
     */
    private void requestBuddyInfo() {
        String title = "" + UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P);

        if (AppConstants.isPharmacyConsultation) {
            String businessTypeName = "";
            String patientName = "";
            // Declared locally, so the field of the same name is not read here; the value comes
            // only from the cached bean.
            String businessTypeCode = "";
            if (NimCache.inquiryStatusBean != null) {
                businessTypeName = NimCache.inquiryStatusBean.getBusinessTypeName();
                patientName = NimCache.inquiryStatusBean.getPatientName();
                businessTypeCode = NimCache.inquiryStatusBean.getBusinessTypeCode();
            }
            if (TextUtils.isEmpty(businessTypeName)) {
                setTitle(title);
            } else {
                if (!TextUtils.isEmpty(businessTypeCode) && "GYKF24".equals(businessTypeCode)) {//药品咨询
                    setTitle(businessTypeName + "：" + patientName);
                } else {
                    setTitle(title);//设置单聊title
                }
            }
        } else {
            if (!TextUtils.isEmpty("")) {
                setTitle("：" + title);          // 设置单聊title
            } else {
                // For a TWWZ01 code, a cached name of "Consult" and a contact title of "Dr" give
                // "Consult：Dr"; an empty name leaves just "Dr". A WDHZ20 code prefers the patient
                // name after the colon and falls back to the contact title.
                if (NimCache.inquiryStatusBean != null &&
                        "TWWZ01".equals(NimCache.inquiryStatusBean.getBusinessTypeCode())) {
                    String businessTypeName = NimCache.inquiryStatusBean.getBusinessTypeName();
                    if (TextUtils.isEmpty(businessTypeName)) {
                        setTitle(title);
                    } else {
                        setTitle(businessTypeName + "：" + title);
                    }
                } else if (NimCache.inquiryStatusBean != null &&
                        "WDHZ20".equals(NimCache.inquiryStatusBean.getBusinessTypeCode())) {
                    String patientMdlName = NimCache.inquiryStatusBean.getPatientMdlName();
                    String businessTypeName = NimCache.inquiryStatusBean.getBusinessTypeName();
                    if (TextUtils.isEmpty(patientMdlName)) {
                        setTitle(businessTypeName + "：" + title);
                    } else {
                        setTitle(businessTypeName + "：" + patientMdlName);
                    }
                } else if (NimCache.inquiryStatusBean != null &&
                        "WDHZ20".equals(NimCache.inquiryStatusBean.getBusinessTypeCode())) {
                    String patientMdlName = NimCache.inquiryStatusBean.getPatientMdlName();
                    String businessTypeName = NimCache.inquiryStatusBean.getBusinessTypeName();
                    if (TextUtils.isEmpty(patientMdlName)) {
                        setTitle(businessTypeName + "：" + title);
                    } else {
                        setTitle(businessTypeName + "：" + patientMdlName);
                    }
                } else {
                    setTitle(title);          // 设置单聊title
                }
            }
        }
    }

    /**
     * Every contact change sets the plain contact name as the title, replacing any composed title
     * from requestBuddyInfo until that method runs again.
     */
    private ContactChangedObserver friendDataChangedObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }
    };

    /**
     * Reacts only when the changed set contains the current contact.
     */
    private OnlineStateChangeObserver onlineStateChangeObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
            if (!accounts.contains(sessionId)) {
                return;
            }
            displayOnlineState();
        }
    };

    /**
     * Shared by registration and removal, with the boolean passed through to each observable. The
     * online-state listener is added or removed only when the kit has online state enabled, which
     * keeps both calls symmetric.
     */
    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeCustomNotification(commandObserver, register);
        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(friendDataChangedObserver, register);
        if (NimUIKit.enableOnlineState()) {
            NimUIKit.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateChangeObserver, register);
        }
    }

    /**
     * Parses the notification content as JSON. An id of 1 shows a long "typing" toast; any other
     * id, including a missing one (which reads as 0), toasts the raw content. Content that is not
     * a JSON object throws, and the catch drops it silently.
     */
    protected void showCommandMessage(CustomNotification message) {
        if (!isResume) {
            return;
        }

        String content = message.getContent();
        try {
            JSONObject json = JSON.parseObject(content);
            int id = json.getIntValue("id");
            if (id == 1) {
                // 正在输入
                ToastHelper.showToastLong(this, "对方正在输入...");
            } else {
                ToastHelper.showToast(this, "command: " + content);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Forwards all intent extras, plus the P2P session type, as the fragment's arguments. The
     * instance is kept in the field so the status methods can switch its input modes later.
     */
    @Override
    protected MessageFragment fragment() {
        Bundle arguments = getIntent().getExtras();
        arguments.putSerializable("type", SessionTypeEnum.P2P);
        fragment = new MessageFragment();
        fragment.setArguments(arguments);
        fragment.setContainerId(R.id.message_fragment_container);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.nim_message_activity;
    }

    @Override
    protected void initToolBar() {
        NimToolBarOptions options = new NimToolBarOptions();
        setToolBar(R.id.toolbar, options);
    }

    /**
     * Final state for regular and pharmacy sessions: stops the countdown, shows the finished icon,
     * hides both right-hand areas, turns the tip red, and locks input with noClick(0). The image
     * load is skipped while finishing so the loader is not handed a dying activity.
     */
    private void statusEnd() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        if (!isFinishing()) {
            GlideManager.loadImg(R.drawable.icon_over, ivClock);
        }

        tvMessageRight.setVisibility(View.GONE);
        llRightTime.setVisibility(View.GONE);
        tv_tip.setText("本次服务已结束");
        tv_tip.setTextColor(getResources().getColor(R.color.FFFF5040));

        fragment.noClick(0);
        // The pharmacy flag picks which end mode the fragment enters, mirroring the split in
        // statusStart and statusReady.
        if (AppConstants.isPharmacyConsultation) {
            fragment.isTImeDrugEnd();
        } else {
            fragment.isTImeReadyOrEnd();
        }
    }

    /**
     * Matches statusEnd for third-party sessions, except that the fragment always receives
     * isTImeConsultationEnd and the pharmacy flag is not consulted.
     */
    private void statusConsultationEnd() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        if (!isFinishing()) {
            GlideManager.loadImg(R.drawable.icon_over, ivClock);
        }

        tvMessageRight.setVisibility(View.GONE);
        llRightTime.setVisibility(View.GONE);
        tv_tip.setText("本次服务已结束");
        tv_tip.setTextColor(getResources().getColor(R.color.FFFF5040));

        fragment.noClick(0);
        fragment.isTImeConsultationEnd();
    }

    /**
     * Any earlier countdown is cancelled first, so repeated status refreshes never leave two
     * timers updating tvTime.
     */
    private void statusStart() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        llRoot.setVisibility(View.VISIBLE);
        fragment.canClick();
        if (!isFinishing()) {
            GlideManager.loadImg(R.drawable.icon_consult, ivClock);
        }
        tv_tip.setText("问诊中");
        llRightTime.setVisibility(View.VISIBLE);
        tv_tip.setTextColor(getResources().getColor(R.color.FF242424));

        tvMessageRight.setVisibility(View.GONE);

        // Reads the end time from the cached bean, so callers must have stored a bean with a
        // parsable end time before calling this.
        long startT = TimeUtils.dateToStamp(NimCache.inquiryStatusBean.getEndTime());
        // The current time comes in seconds and is scaled to milliseconds. The long literal makes
        // the multiplication 64-bit, so it cannot overflow int.
        long curTime = TimeUtils.getCurSec() * 1000L;

        // Remaining milliseconds: an end time 30 minutes ahead gives 1,800,000, which ticks once
        // per 1000 ms. A past end time gives zero or less; Android's CountDownTimer then calls
        // onFinish right away, moving the screen to the end state.
        long timer = startT - curTime;
        mCountDownTimer = new CountDownTimer(timer, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showTime = TimeUtils.generateTime(millisUntilFinished);
                SpannableStringBuilder builder = new SpannableStringBuilder(String.format(getString(R.string.consulting_time), showTime));
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF00AE66"));
                // Colours the first showTime.length() characters of the formatted string green.
                builder.setSpan(colorSpan, 0, showTime.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvTime.setText(builder);
            }

            @Override
            public void onFinish() {
                // When the countdown runs out, the end state is chosen by myPatientType, just as
                // the status-2 event does.
                if (AppConstants.myPatientType == 1) {
                    statusConsultationEnd();
                } else {
                    statusEnd();
                }
            }
        };

        mCountDownTimer.start();
        if (AppConstants.isPharmacyConsultation) {
            fragment.isTImeDrugStart();
        } else {
            fragment.isTImeStart();
        }

    }

    /**
     * Third-party ready state: input stays enabled and the waiting icon and tip are shown. The
     * right-hand time row and tvMessageRight keep whatever visibility an earlier state gave them.
     */
    private void statusConsultationReady() {
        llRoot.setVisibility(View.VISIBLE);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        fragment.canClick();
        if (!isFinishing()) {
            GlideManager.loadImg(R.drawable.icon_wait, ivClock);
        }
        tv_tip.setText("待接诊，回复后开始计时");
        tv_tip.setTextColor(getResources().getColor(R.color.FF242424));
        fragment.isTImeConsultationReady();
    }

    /**
     * Ready state for regular and pharmacy sessions. The schedule and the input gate below apply
     * only outside pharmacy sessions; in pharmacy sessions the fragment's current input mode is
     * left as it was.
     */
    private void statusReady() {
        llRoot.setVisibility(View.VISIBLE);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        tv_tip.setText("待接诊");
        llRightTime.setVisibility(View.GONE);

        if (!isFinishing()) {
            GlideManager.loadImg(R.drawable.icon_wait, ivClock);
        }

        if (!AppConstants.isPharmacyConsultation) {
            long startT = TimeUtils.dateToStamp(NimCache.inquiryStatusBean.getStartTime());
            long curTime = TimeUtils.getCurSec() * 1000L;

            // Milliseconds since the scheduled start. A start 10 minutes ahead gives -600,000,
            // which locks input; once the start has passed the value is positive and input opens.
            // Exactly at the start time it is zero, and input stays locked.
            long timer = curTime - startT;
            if (timer > 0) {//已过开始时间才可发送消息
                fragment.canClick();
            } else {
                fragment.noClick(0);
            }

            tv_tip.setTextColor(getResources().getColor(R.color.FF242424));

            tvMessageRight.setVisibility(View.VISIBLE);
            // When the end time splits into exactly two parts on a single space, only the second
            // part is shown after the start. Any other shape is shown whole, so the row reads
            // "start - end".
            String[] split = NimCache.inquiryStatusBean.getEndTime().split(" ");
            String content = NimCache.inquiryStatusBean.getEndTime();
            if (split.length == 2) {
                content = split[1];
            }
            tvMessageRight.setText(NimCache.inquiryStatusBean.getStartTime() + " - " + content);
        }

        if (AppConstants.isPharmacyConsultation) {
            fragment.isTImeDrugReady();
        } else {
            fragment.isTImeReadyOrEnd();
        }

    }

    /**
     * Used when the server returns no status data. The banner is hidden but input stays open, and
     * the fragment is put into the third-party end mode.
     */
    private void statusNull() {
        fragment.canClick();
        llRoot.setVisibility(View.GONE);
        fragment.isTImeConsultationEnd();
    }

    /**
     * 获取服务的状态
     */
    private void getStatus(String patientId) {
        // Only the first request of the activity shows the dialog; isFirst is never reset.
        if (isFirst) {
            isFirst = false;
            showLoadingDialog();
        }
        MPHttp.get(this)
                .api(new InquiryStatusApi().getData(patientId))
                .server(new DoctorBaseUrl())
                .request(new HttpCallback<HttpData<InquiryStatusBean>>() {

                    @Override
                    public void onSucceed(HttpData<InquiryStatusBean> data) {
                        // Only an exact success code with a body updates the cache. Then the title
                        // is rebuilt before the state switch, because requestBuddyInfo reads the
                        // bean just stored. Statuses 2 and 3 end, 1 runs and 0 waits; any other
                        // value leaves the screen as it was.
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (data.getData() != null) {
                                NimCache.inquiryStatusBean = data.getData();
                                NimCache.nowPatientImg = data.getData().getPatientMdlAvatar();
                                requestBuddyInfo();
                                //问诊-结束问诊
                                if (NimCache.inquiryStatusBean.getInquiryStatus() == 2 ||
                                        NimCache.inquiryStatusBean.getInquiryStatus() == 3) {
                                    statusEnd();
                                    return;
                                }
                                //问诊中
                                if (NimCache.inquiryStatusBean.getInquiryStatus() == 1) {
                                    statusStart();
                                    return;
                                }
                                if (NimCache.inquiryStatusBean.getInquiryStatus() == 0) {
                                    statusReady();
                                    return;
                                }
                            } else {
                                statusNull();
                            }
                        } else {
                            // A non-success code only toasts the server message. The cached bean
                            // and the current state stay unchanged.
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
                        // onEnd runs after success and after failure, so the dialog is dismissed
                        // on both paths.
                        dismissLoadingDialog();
                    }

                });
    }

    /**
     * 获取药品咨询的状态
     */
    private void getDrugStatus(String patientId) {
        if (isFirst) {
            isFirst = false;
            showLoadingDialog();
        }
        // Unlike getStatus, this request names no server, so it goes to the HTTP client's default
        // base URL. It sends the global doctor id together with the patient id.
        MPHttp.post(this)
                .api(new DrugDetailApi().getData(AppConstants.doctorId, patientId))
                .request(new HttpCallback<HttpData<InquiryStatusBean>>() {

                    @Override
                    public void onSucceed(HttpData<InquiryStatusBean> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (data.getData() != null) {
                                NimCache.inquiryStatusBean = data.getData();
                                NimCache.nowPatientImg = data.getData().getPatientMdlAvatar();//当前患者数据
                                int curStatus = NimCache.inquiryStatusBean.getInquiryStatus();
                                // The pharmacy endpoint's status is shifted down by one and
                                // written back into the cached bean before branching. A server
                                // value of 2 becomes 1 (running), and 1 becomes 0 (ready).
                                curStatus = curStatus - 1;
                                NimCache.inquiryStatusBean.setInquiryStatus(curStatus);

                                requestBuddyInfo();
                                //问诊-结束问诊
                                if (NimCache.inquiryStatusBean.getInquiryStatus() == 2 ||
                                        NimCache.inquiryStatusBean.getInquiryStatus() == 3) {
                                    statusEnd();
                                    return;
                                }
                                //问诊中
                                if (NimCache.inquiryStatusBean.getInquiryStatus() == 1) {
                                    statusStart();
                                    // Called after statusStart, so the fragment's button
                                    // visibility is applied once the fragment is already in its
                                    // running mode.
                                    fragment.setShowButton(NimCache.inquiryStatusBean.getShowButton());
                                    return;
                                }
                                if (NimCache.inquiryStatusBean.getInquiryStatus() == 0) {
                                    statusReady();
                                    return;
                                }
                            } else {
                                statusNull();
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
     * 获取第三方订单的状态
     */
    private void getConsultationData() {
        if (isFirst) {
            isFirst = false;
            showLoadingDialog();
        }
        MPHttp.post(this)
                .api(new ThirdOrderStatusApi().getData(consultationAccount))
                .request(new HttpCallback<HttpData<ThirdOrderStatusBean>>() {

                    @Override
                    public void onSucceed(HttpData<ThirdOrderStatusBean> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (data.getData() != null) {
                                // A new bean is built from the third-party reply each time, so
                                // fields that the reply does not carry keep their defaults. The
                                // doctor token is set to an empty string.
                                NimCache.inquiryStatusBean = new InquiryStatusBean();
                                // Shifted down by one, as in getDrugStatus: a server value of 1
                                // becomes 0 (ready) and 2 becomes 1 (running).
                                int status = data.getData().getInquirystatus() - 1;//0：未开始   1：进行中
                                NimCache.inquiryStatusBean.setInquiryStatus(status);
                                NimCache.inquiryStatusBean.setBusinessTypeCode(data.getData().getBusinesstypecode());
                                NimCache.inquiryStatusBean.setBusinessTypeName(data.getData().getBusinesstypename());
                                NimCache.inquiryStatusBean.setDoctorAccId(data.getData().getDoctoraccid());
                                NimCache.inquiryStatusBean.setDoctorAvatar(data.getData().getDoctorsvatar());
                                NimCache.inquiryStatusBean.setDoctorAccToken("");
                                NimCache.inquiryStatusBean.setDoctorId(data.getData().getDoctorid());

                                NimCache.inquiryStatusBean.setDoctorName(data.getData().getDoctorname());
                                NimCache.inquiryStatusBean.setPatientMdlAvatar(data.getData().getPatientavatar());
                                NimCache.inquiryStatusBean.setEndTime(data.getData().getEndtime());
                                NimCache.inquiryStatusBean.setOrderNo(data.getData().getOrderno());
                                NimCache.inquiryStatusBean.setStartTime(data.getData().getStarttime());
                                NimCache.inquiryStatusBean.setShowFile(data.getData().getShowfile());

                                NimCache.inquiryStatusBean.setPatientMdlName(data.getData().getPatientname());
                                NimCache.inquiryStatusBean.setPatientMdlId(data.getData().getPatientimid());
                                NimCache.inquiryStatusBean.setIdCard(data.getData().getIdCard());
                                NimCache.inquiryStatusBean.setPatientid(data.getData().getPatientid());

                                NimCache.inquiryStatusBean.setPatientDangAnName(data.getData().getPatientDangAnName());
                                NimCache.nowPatientImg = data.getData().getPatientavatar();//当前患者数据
                                requestBuddyInfo();
                                //问诊-结束问诊
                                if (NimCache.inquiryStatusBean.getInquiryStatus() == 2 ||
                                        NimCache.inquiryStatusBean.getInquiryStatus() == 3) {
                                    statusConsultationEnd();
                                    return;
                                }
                                //问诊中
                                if (NimCache.inquiryStatusBean.getInquiryStatus() == 1) {
                                    statusStart();
                                    fragment.setConsultationStatus();
                                    return;
                                }
                                if (NimCache.inquiryStatusBean.getInquiryStatus() == 0) {
                                    statusConsultationReady();
                                    return;
                                }
                                // Unlike getStatus, a status outside 0 to 3 falls through to
                                // statusNull, which hides the banner.
                                statusNull();
                            } else {
                                statusNull();
                            }
                        } else if (data.getCode() == 1001 || data.getCode() == 1003) {
                            ToastUtils.show("当前登录已失效，请重新登录");
                            EventBus.getDefault().post(new MainMsgBean());
                        } else if (data.getCode() == 1028) {
                            EventBus.getDefault().post(new MainMsgBean());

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
     * 根据订单号获取患者信息，再查询服务状态
     */
    private void getInfoData(String orderNo) {
        // Resolves the patient id from the order number and then chains into getStatus. This
        // request shows no dialog of its own; getStatus shows one only if it is the first request.
        MPHttp.get(this)
                .api(new PatientRecordsApi().getData(orderNo))
                .request(new HttpCallback<HttpData<PatientRecordsBean>>() {

                    @Override
                    public void onSucceed(HttpData<PatientRecordsBean> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (data.getData() != null) {
                                // Stored in the field so later resumes and refresh events query
                                // the status directly instead of resolving the order again.
                                patientId = "" + data.getData().getPatientMdlId();
                                getStatus("" + patientId);
                            }
                        } else if (data.getCode() == 1001 || data.getCode() == 1003) {
                            ToastUtils.show("当前登录已失效，请重新登录");
                            EventBus.getDefault().post(new MainMsgBean());
                        } else if (data.getCode() == 1028) {
                            EventBus.getDefault().post(new MainMsgBean());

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
                    }

                });
    }

    // 加载状态布局
    private BaseDialog mWaitDialog;

    //状态框
    protected void showLoadingDialog() {
        // The dialog is created and shown only when none is held. A second call while one is open
        // does nothing, so one dismiss always closes it.
        if (mWaitDialog == null) {
            mWaitDialog = new WaitDialog.Builder(this)
                    .setMessage(getString(R.string.common_loading))
                    .create();
            if (!mWaitDialog.isShowing()) {
                mWaitDialog.show();
            }
        }
    }

    /**
     * 隐藏等待对话框
     */
    protected void dismissLoadingDialog() {
        // The reference is cleared after dismissing, so the next showLoadingDialog builds a fresh
        // dialog.
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
            mWaitDialog = null;
        }
    }

    @Override
    protected boolean enableSensor() {
        return true;
    }

}
