package com.alvovan.ih.netease.nim.uikit.business.session.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.hjq.toast.ToastUtils;
import com.alvovan.ih.R;
import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.http.request.CloseInquiryApi;
import com.alvovan.ih.http.request.DrugAgreementApi;
import com.alvovan.ih.http.request.DrugPickupApi;
import com.alvovan.ih.http.request.DrugRejectApi;
import com.alvovan.ih.http.request.InquiryCallApi;
import com.alvovan.ih.http.request.MyPatientCloseOrderApi;
import com.alvovan.ih.http.request.MyPatientPickupOrderApi;
import com.alvovan.ih.http.request.PickupInquiryApi;
import com.alvovan.ih.netease.nim.uikit.api.model.session.SessionCustomization;
import com.alvovan.ih.netease.nim.uikit.business.session.helper.MessageHelper;
import com.alvovan.ih.netease.nim.uikit.business.session.module.MsgForwardFilter;
import com.alvovan.ih.netease.nim.uikit.business.session.module.MsgRevokeFilter;
import com.alvovan.ih.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.alvovan.ih.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.alvovan.ih.netease.nim.uikit.impl.NimUIKitImpl;
import com.alvovan.ih.nim.NimCache;
import com.alvovan.ih.nim.avchatkit.AVChatKit;
import com.alvovan.ih.ui.message.inspection.InspectionActivity;
import com.alvovan.ih.utils.JsonMap;
import com.alvovan.ih.widget.event.MessageGetDataBean;
import com.alvovan.ih.widget.event.UnReadMsgBean;
import com.alvovan.mphttp.MPHttp;
import com.alvovan.mphttp.base.model.HttpData;
import com.alvovan.mphttp.config.IRequestApi;
import com.alvovan.mphttp.listener.HttpCallback;
import com.alvovan.mphttp.request.BaseRequest;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 聊天页：消息列表、输入框和按问诊状态切换的操作栏。
 * 标准问诊：待接诊时“接诊”，问诊中可通话、开检查检验单、结束问诊；
 * 药品咨询：待接诊时“接诊”“拒绝”，问诊中按 showButton 显示“同意”；
 * 第三方订单：待接诊时医生第一次回复即接单，问诊中可结束服务。
 * 每次操作成功后发 MessageGetDataBean，聊天界面重新查询状态。
 */
public class MessageFragment extends Fragment {

    private static final int MODE_FREE = 0;
    private static final int MODE_READY = 1;
    private static final int MODE_START = 2;
    private static final int MODE_END = 3;
    private static final int MODE_DRUG_READY = 4;
    private static final int MODE_DRUG_START = 5;
    private static final int MODE_DRUG_END = 6;
    private static final int MODE_CONSULTATION_READY = 7;
    private static final int MODE_CONSULTATION_START = 8;
    private static final int MODE_CONSULTATION_END = 9;

    /**
     * 一次显示的消息条数，滚到顶再取更早的
     */
    private static final int PAGE_SIZE = 20;
    /**
     * SDK 的“超过撤回时限”
     */
    private static final int CODE_REVOKE_EXPIRED = 508;

    private int containerId;

    private String sessionId;
    private SessionTypeEnum sessionType = SessionTypeEnum.P2P;
    private IMMessage anchor;
    private String orderNo;

    private final List<IMMessage> items = new ArrayList<>();
    private List<IMMessage> history = new ArrayList<>();
    private int olderCount;
    private BaseMultiItemFetchLoadAdapter adapter;
    private RecyclerView messageListView;
    private EditText messageEditText;
    private TextView sendButton;
    private View moreButton;
    private View actionPanel;
    private View stateBar;
    private TextView statePrimary;
    private TextView stateSecondary;
    private View actionAudio, actionVideo, actionCheck, actionInspection, actionClose;

    private int mode = MODE_FREE;
    private boolean inputEnabled = true;
    private int disabledHintRes = 0;
    private boolean showDrugButton = false;

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public int getContainerId() {
        return containerId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            sessionId = args.getString("account");
            Object type = args.getSerializable("type");
            if (type instanceof SessionTypeEnum) {
                sessionType = (SessionTypeEnum) type;
            }
            Object anchorArg = args.getSerializable("anchor");
            if (anchorArg instanceof IMMessage) {
                anchor = (IMMessage) anchorArg;
            }
            orderNo = args.getString("orderNo");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.nim_message_fragment, container, false);
        messageListView = root.findViewById(R.id.messageListView);
        messageEditText = root.findViewById(R.id.editTextMessage);
        sendButton = root.findViewById(R.id.buttonSendMessage);
        moreButton = root.findViewById(R.id.buttonMoreAction);
        actionPanel = root.findViewById(R.id.actionsLayout);
        stateBar = root.findViewById(R.id.stateBarLayout);
        statePrimary = root.findViewById(R.id.stateButtonPrimary);
        stateSecondary = root.findViewById(R.id.stateButtonSecondary);
        actionAudio = root.findViewById(R.id.actionAudioCall);
        actionVideo = root.findViewById(R.id.actionVideoCall);
        actionCheck = root.findViewById(R.id.actionCheck);
        actionInspection = root.findViewById(R.id.actionInspection);
        actionClose = root.findViewById(R.id.actionCloseInquiry);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setStackFromEnd(true);
        messageListView.setLayoutManager(layoutManager);
        adapter = new BaseMultiItemFetchLoadAdapter(items);
        adapter.setEventListener(eventListener);
        adapter.setOnFetchMoreListener(this::loadOlderMessages);
        messageListView.setAdapter(adapter);

        sendButton.setOnClickListener(v -> onSendClicked());
        messageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                sendButton.setEnabled(inputEnabled && s.toString().trim().length() > 0);
            }
        });
        moreButton.setOnClickListener(v -> actionPanel.setVisibility(
                actionPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        root.findViewById(R.id.actionImage).setOnClickListener(v -> pickImages());
        actionAudio.setOnClickListener(v -> startCall(AVChatType.AUDIO));
        actionVideo.setOnClickListener(v -> startCall(AVChatType.VIDEO));
        actionCheck.setOnClickListener(v -> InspectionActivity.to(getContext(), 0));
        actionInspection.setOnClickListener(v -> InspectionActivity.to(getContext(), 1));
        actionClose.setOnClickListener(v -> confirmClose());

        loadMessages();
        applyState();
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerObservers(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
    }

    @Override
    public void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(null, sessionType);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        registerObservers(false);
    }

    /**
     * 操作面板开着时先收起
     */
    public boolean onBackPressed() {
        if (actionPanel != null && actionPanel.getVisibility() == View.VISIBLE) {
            actionPanel.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    // ---------------- 问诊状态（由聊天界面按状态调用）

    public void canClick() {
        inputEnabled = true;
        applyState();
    }

    /**
     * 禁止输入；hintRes 是输入框里的提示文字，0 用默认提示
     */
    public void noClick(int hintRes) {
        inputEnabled = false;
        disabledHintRes = hintRes;
        applyState();
    }

    /**
     * 标准问诊：待接诊或已结束（看缓存的问诊状态）
     */
    public void isTImeReadyOrEnd() {
        boolean ready = NimCache.inquiryStatusBean != null && NimCache.inquiryStatusBean.getInquiryStatus() == 0;
        setMode(ready ? MODE_READY : MODE_END);
    }

    public void isTImeStart() {
        setMode(MODE_START);
    }

    public void isTImeDrugReady() {
        setMode(MODE_DRUG_READY);
    }

    public void isTImeDrugStart() {
        setMode(MODE_DRUG_START);
    }

    public void isTImeDrugEnd() {
        setMode(MODE_DRUG_END);
    }

    public void isTImeConsultationReady() {
        setMode(MODE_CONSULTATION_READY);
    }

    /**
     * 第三方订单进行中
     */
    public void setConsultationStatus() {
        setMode(MODE_CONSULTATION_START);
    }

    public void isTImeConsultationEnd() {
        setMode(MODE_CONSULTATION_END);
    }

    /**
     * 药品咨询进行中是否显示“同意”：1 显示，0 不显示
     */
    public void setShowButton(int showButton) {
        showDrugButton = showButton == 1;
        applyState();
    }

    private void setMode(int mode) {
        this.mode = mode;
        applyState();
    }

    private void applyState() {
        if (messageEditText == null) {
            return;
        }
        messageEditText.setEnabled(inputEnabled);
        moreButton.setEnabled(inputEnabled);
        sendButton.setEnabled(inputEnabled && messageEditText.getText().toString().trim().length() > 0);
        if (inputEnabled) {
            messageEditText.setHint(R.string.nim_message_input_hint);
        } else {
            messageEditText.setHint(disabledHintRes != 0 ? disabledHintRes
                    : (mode == MODE_READY ? R.string.nim_message_not_started : R.string.nim_message_service_ended));
            actionPanel.setVisibility(View.GONE);
        }

        boolean inquiry = mode == MODE_START;
        actionAudio.setVisibility(inquiry ? View.VISIBLE : View.GONE);
        actionVideo.setVisibility(inquiry ? View.VISIBLE : View.GONE);
        actionCheck.setVisibility(inquiry ? View.VISIBLE : View.GONE);
        actionInspection.setVisibility(inquiry ? View.VISIBLE : View.GONE);
        actionClose.setVisibility(inquiry || mode == MODE_CONSULTATION_START ? View.VISIBLE : View.GONE);
        ((TextView) actionClose).setText(mode == MODE_CONSULTATION_START ? R.string.nim_action_close_service : R.string.nim_action_close_inquiry);

        stateSecondary.setVisibility(View.GONE);
        if (mode == MODE_READY) {
            showStateBar(R.string.nim_state_pickup, v -> pickupInquiry());
        } else if (mode == MODE_DRUG_READY) {
            showStateBar(R.string.nim_state_pickup, v -> request(false, new DrugPickupApi().pickupInquiry(currentOrderNo()), R.string.nim_toast_pickup));
            stateSecondary.setVisibility(View.VISIBLE);
            stateSecondary.setText(R.string.nim_state_reject);
            stateSecondary.setOnClickListener(v -> request(false, new DrugRejectApi().sendData(currentOrderNo()), R.string.nim_toast_rejected));
        } else if (mode == MODE_DRUG_START && showDrugButton) {
            showStateBar(R.string.nim_state_agree, v -> request(false, new DrugAgreementApi().sendData(currentOrderNo()), R.string.nim_toast_agreed));
        } else {
            stateBar.setVisibility(View.GONE);
        }
    }

    private void showStateBar(int textRes, View.OnClickListener listener) {
        stateBar.setVisibility(View.VISIBLE);
        statePrimary.setText(textRes);
        statePrimary.setOnClickListener(listener);
    }

    /**
     * 问诊订单号：优先取刚查到的问诊状态
     */
    private String currentOrderNo() {
        if (NimCache.inquiryStatusBean != null && !TextUtils.isEmpty(NimCache.inquiryStatusBean.getOrderNo())) {
            return NimCache.inquiryStatusBean.getOrderNo();
        }
        return orderNo == null ? "" : orderNo;
    }

    private void pickupInquiry() {
        request(true, new PickupInquiryApi().pickupInquiry(currentOrderNo()), R.string.nim_toast_pickup);
    }

    private void confirmClose() {
        final boolean consultation = mode == MODE_CONSULTATION_START;
        new AlertDialog.Builder(requireContext())
                .setMessage(consultation ? R.string.nim_confirm_close_service : R.string.nim_confirm_close_inquiry)
                .setNegativeButton(R.string.nim_cancel, null)
                .setPositiveButton(R.string.nim_ok, (dialog, which) -> {
                    if (consultation) {
                        request(true, new MyPatientCloseOrderApi().closeInquiry(currentOrderNo()), R.string.nim_toast_closed);
                    } else {
                        request(true, new CloseInquiryApi().closeInquiry(currentOrderNo()), R.string.nim_toast_closed);
                    }
                })
                .show();
    }

    /**
     * 发出一个改变订单状态的请求；成功后提示并让聊天界面刷新状态
     */
    private void request(boolean post, IRequestApi api, final int successToast) {
        BaseRequest<?> request = post ? MPHttp.post(getContext()) : MPHttp.get(getContext());
        request.api(api).request(new HttpCallback<HttpData<Object>>() {
            @Override
            public void onSucceed(HttpData<Object> result) {
                if (result.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                    if (successToast != 0) {
                        ToastUtils.show(getString(successToast));
                    }
                    EventBus.getDefault().post(new MessageGetDataBean());
                } else {
                    ToastUtils.show(result.getMessage());
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * 先把通话记到问诊订单上，再发起通话
     */
    private void startCall(final AVChatType type) {
        actionPanel.setVisibility(View.GONE);
        String name = type == AVChatType.AUDIO ? getString(R.string.nim_action_audio_call) : getString(R.string.nim_action_video_call);
        MPHttp.post(getContext())
                .api(new InquiryCallApi().inquiryCall(currentOrderNo(), String.valueOf(type.getValue()), name))
                .request(new HttpCallback<HttpData<Object>>() {
                    @Override
                    public void onSucceed(HttpData<Object> result) {
                        if (result.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (isAdded()) {
                                AVChatKit.outgoingCall(requireContext(), sessionId, type);
                            }
                        } else {
                            ToastUtils.show(result.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    private void pickImages() {
        actionPanel.setVisibility(View.GONE);
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        ImageSelector.builder()
                .useCamera(true)
                .setSingle(false)
                .setMaxSelectCount(9)
                .canPreview(true)
                .start(activity, SessionCustomization.REQUEST_PICK_IMAGE);
    }

    // ---------------- 消息

    /**
     * 显示最近的一页；有定位消息时从它开始显示
     */
    private void loadMessages() {
        history = NIMClient.getService(MsgService.class).queryMessageListBlock(sessionId, sessionType);
        int start = Math.max(0, history.size() - PAGE_SIZE);
        if (anchor != null) {
            for (int i = 0; i < start; i++) {
                if (history.get(i).isTheSame(anchor)) {
                    start = i;
                    break;
                }
            }
        }
        olderCount = start;
        items.clear();
        items.addAll(history.subList(start, history.size()));
        adapter.setFetchMoreEnabled(olderCount > 0);
        adapter.notifyDataSetChanged();
        int position = anchor == null ? -1 : adapter.indexOf(anchor);
        scrollTo(position >= 0 ? position : items.size() - 1);
    }

    private void loadOlderMessages() {
        int from = Math.max(0, olderCount - PAGE_SIZE);
        int count = olderCount - from;
        items.addAll(0, history.subList(from, olderCount));
        olderCount = from;
        adapter.notifyItemRangeInserted(0, count);
        adapter.notifyItemChanged(count);
        adapter.setFetchMoreEnabled(olderCount > 0);
    }

    private void scrollTo(int position) {
        if (position >= 0) {
            messageListView.scrollToPosition(position);
        }
    }

    private void onSendClicked() {
        String text = messageEditText.getText().toString().trim();
        if (TextUtils.isEmpty(text) || !inputEnabled) {
            return;
        }
        messageEditText.setText("");
        sendMessage(MessageBuilder.createTextMessage(sessionId, sessionType, text));
    }

    public void sendImages(List<String> paths) {
        for (String path : paths) {
            File file = new File(path);
            if (file.exists()) {
                sendMessage(MessageBuilder.createImageMessage(sessionId, sessionType, file, file.getName()));
            }
        }
    }

    private void sendMessage(IMMessage message) {
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        // 第三方订单待接诊时，医生的第一次回复即接单
        if (mode == MODE_CONSULTATION_READY) {
            mode = MODE_FREE;
            request(false, new MyPatientPickupOrderApi().pickupInquiry(currentOrderNo()), 0);
        }
    }

    private boolean isMyMessage(IMMessage message) {
        return message.getSessionType() == sessionType && TextUtils.equals(message.getSessionId(), sessionId);
    }

    private void onMessageIn(IMMessage message) {
        int index = adapter.indexOf(message);
        if (index >= 0) {
            adapter.notifyItemChanged(index);
            return;
        }
        int at = items.size();
        while (at > 0 && items.get(at - 1).getTime() > message.getTime()) {
            at--;
        }
        items.add(at, message);
        adapter.notifyItemInserted(at);
        if (at > 0) {
            adapter.notifyItemChanged(at - 1);
        }
        scrollTo(items.size() - 1);
    }

    private final Observer<List<IMMessage>> incomingObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            boolean seen = false;
            for (IMMessage message : messages) {
                if (isMyMessage(message)) {
                    onMessageIn(message);
                    seen |= clearAppUnread(message);
                }
            }
            if (seen) {
                EventBus.getDefault().post(new UnReadMsgBean(-1));
            }
        }
    };

    /**
     * 正在看的会话里收到的患者消息不算未读（主界面按 IM_MESSAGE_TYPE 记了一条）
     */
    private boolean clearAppUnread(IMMessage message) {
        Map<String, Object> extension = message.getRemoteExtension();
        if (!isResumed() || extension == null || extension.get("IM_MESSAGE_TYPE") == null) {
            return false;
        }
        String type = extension.get("IM_MESSAGE_TYPE").toString();
        if ("MY_DOCTOR".equals(type)) {
            JsonMap.clearUnreadMsg(message.getSessionId());
            return true;
        } else if ("MY_PRESCRIPTION".equals(type)) {
            JsonMap.clearUnreadMsg(message.getSessionId() + "-MY_PRESCRIPTION");
            return true;
        }
        return false;
    }

    private final Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            if (isMyMessage(message)) {
                onMessageIn(message);
            }
        }
    };

    private final Observer<RevokeMsgNotification> revokeObserver = new Observer<RevokeMsgNotification>() {
        @Override
        public void onEvent(RevokeMsgNotification notification) {
            if (notification != null && notification.getMessage() != null) {
                removeItem(notification.getMessage());
            }
        }
    };

    private void removeItem(IMMessage message) {
        int index = adapter.indexOf(message);
        if (index >= 0) {
            items.remove(index);
            adapter.notifyItemRemoved(index);
        }
    }

    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(incomingObserver, register);
        service.observeMsgStatus(statusObserver, register);
        service.observeRevokeMessage(revokeObserver, register);
    }

    // ---------------- 长按菜单：复制、撤回、转发

    private final BaseMultiItemFetchLoadAdapter.ViewHolderEventListener eventListener = new BaseMultiItemFetchLoadAdapter.ViewHolderEventListener() {
        @Override
        public void onItemLongClick(View view, IMMessage message) {
            showLongClickMenu(message);
        }

        @Override
        public void onFailedBtnClick(IMMessage message) {
            new AlertDialog.Builder(requireContext())
                    .setMessage(R.string.nim_resend_confirm)
                    .setNegativeButton(R.string.nim_cancel, null)
                    .setPositiveButton(R.string.nim_ok, (dialog, which) ->
                            NIMClient.getService(MsgService.class).sendMessage(message, true))
                    .show();
        }
    };

    private void showLongClickMenu(final IMMessage message) {
        final List<String> labels = new ArrayList<>();
        final List<Runnable> actions = new ArrayList<>();
        if (message.getMsgType() == MsgTypeEnum.text) {
            labels.add(getString(R.string.nim_menu_copy));
            actions.add(() -> copy(message));
        }
        MsgRevokeFilter revokeFilter = NimUIKitImpl.getMsgRevokeFilter();
        if (message.getDirect() == MsgDirectionEnum.Out && message.getStatus() == MsgStatusEnum.success
                && message.getMsgType() != MsgTypeEnum.tip && message.getMsgType() != MsgTypeEnum.avchat
                && (revokeFilter == null || !revokeFilter.shouldIgnore(message))) {
            labels.add(getString(R.string.nim_menu_revoke));
            actions.add(() -> revoke(message));
        }
        MsgForwardFilter forwardFilter = NimUIKitImpl.getMsgForwardFilter();
        if (message.getStatus() == MsgStatusEnum.success
                && (message.getMsgType() == MsgTypeEnum.text || message.getMsgType() == MsgTypeEnum.image || message.getMsgType() == MsgTypeEnum.custom)
                && (forwardFilter == null || !forwardFilter.shouldIgnore(message))) {
            labels.add(getString(R.string.nim_menu_forward));
            actions.add(() -> forward(message));
        }
        if (labels.isEmpty()) {
            return;
        }
        new AlertDialog.Builder(requireContext())
                .setItems(labels.toArray(new String[0]), (dialog, which) -> actions.get(which).run())
                .show();
    }

    private void copy(IMMessage message) {
        ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(null, message.getContent()));
            ToastUtils.show(getString(R.string.nim_toast_copied));
        }
    }

    private void revoke(final IMMessage message) {
        NIMClient.getService(MsgService.class).revokeMessage(message).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                removeItem(message);
                MessageHelper.getInstance().onRevokeMessage(message, NimUIKitImpl.getAccount());
            }

            @Override
            public void onFailed(int code) {
                ToastUtils.show(getString(code == CODE_REVOKE_EXPIRED
                        ? R.string.nim_revoke_expired : R.string.nim_revoke_failed));
            }

            @Override
            public void onException(Throwable exception) {
                ToastUtils.show(getString(R.string.nim_revoke_failed));
            }
        });
    }

    /**
     * 转发到最近会话里的另一个会话
     */
    private void forward(final IMMessage message) {
        final List<RecentContact> targets = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (RecentContact contact : NIMClient.getService(MsgService.class).queryRecentContactsBlock()) {
            if (contact.getSessionType() == sessionType && TextUtils.equals(contact.getContactId(), sessionId)) {
                continue;
            }
            targets.add(contact);
            names.add(UserInfoHelper.getUserTitleName(contact.getContactId(), contact.getSessionType()));
        }
        if (targets.isEmpty()) {
            ToastUtils.show(getString(R.string.nim_forward_none));
            return;
        }
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.nim_menu_forward)
                .setItems(names.toArray(new String[0]), (dialog, which) -> {
                    RecentContact target = targets.get(which);
                    NIMClient.getService(MsgService.class).sendMessage(
                            MessageBuilder.createForwardMessage(message, target.getContactId(), target.getSessionType()), false);
                    ToastUtils.show(getString(R.string.nim_toast_forwarded));
                })
                .show();
    }
}
