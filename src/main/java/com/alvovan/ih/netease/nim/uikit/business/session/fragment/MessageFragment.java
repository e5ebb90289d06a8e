/*
 * Chat fragment. onCreate reads the session, anchor and order number from its arguments;
 * onCreateView builds the list and the input and loads the stored messages. SDK observers,
 * registered between onViewCreated and onDestroyView, merge incoming, status and revoke events
 * into the same items list that the adapter shows. The hosting screen drives a mode and an input
 * switch through the public state methods, and applyState turns them into the hint, the action
 * panel buttons and the state bar. Order actions go through request(), which posts an event on
 * success so the screen can refresh; image picking ends in the activity's result handler calling
 * sendImages.
 */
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
 * The chat: the message list, the input and the action bar, which follows the consultation's state.
 * Standard consultation: "接诊" while waiting; under way, calls, check and lab requisitions and
 * closing;
 * drug consultation: "接诊" and "拒绝" while waiting, "同意" under way when showButton says so;
 * third-party order: the doctor's first reply while waiting takes the order; under way, the service
 * can be closed.
 * After each successful action a MessageGetDataBean makes the chat screen ask for the state again.
 */
public class MessageFragment extends Fragment {

    /**
     * The hosting screen chooses these modes, and applyState maps them to buttons and the state
     * bar; MODE_FREE also marks a third-party order whose pick-up request is in flight.
     */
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
     * Messages shown at a time; scrolling to the top fetches earlier ones.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * The SDK's "revoke time limit passed".
     */
    private static final int CODE_REVOKE_EXPIRED = 508;

    /**
     * The host sets this before the fragment is added and reads it back to place the fragment.
     */
    private int containerId;

    private String sessionId;
    private SessionTypeEnum sessionType = SessionTypeEnum.P2P;
    /**
     * Optional message to open at; loadMessages starts the page there if it is older than the
     * latest page.
     */
    private IMMessage anchor;
    /**
     * Fallback order number from the arguments; currentOrderNo prefers the cached status.
     */
    private String orderNo;

    /**
     * The messages on screen; the adapter was built around this same list, so edit it in place and
     * never replace it.
     */
    private final List<IMMessage> items = new ArrayList<>();
    /**
     * The full stored history from the last load; items is a tail of it.
     */
    private List<IMMessage> history = new ArrayList<>();
    /**
     * How many history messages sit before items[0] and can still be fetched; 0 ends fetching.
     */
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

    /**
     * The start value, MODE_FREE, shows no state bar and no order actions.
     */
    private int mode = MODE_FREE;
    /**
     * When false, the text box and the send and more buttons are disabled and the action panel is
     * hidden; it is true by default.
     */
    private boolean inputEnabled = true;
    /**
     * 0 means the hint is picked by mode: not-started for MODE_READY and service-ended otherwise.
     */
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
            // Argument keys are "account", "type", "anchor" and "orderNo"; a missing or wrongly
            // typed value keeps the default (P2P type, no anchor).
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
        // Stacking from the end keeps short histories at the bottom, next to the input.
        layoutManager.setStackFromEnd(true);
        messageListView.setLayoutManager(layoutManager);
        // The adapter wraps items directly, so list edits plus notify calls are what update the
        // screen.
        adapter = new BaseMultiItemFetchLoadAdapter(items);
        adapter.setEventListener(eventListener);
        // Fetch-more calls loadOlderMessages, which reads from history without querying the SDK
        // again.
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
                // Send is enabled only when input is allowed and the text is not blank, so three
                // spaces keep it off.
                sendButton.setEnabled(inputEnabled && s.toString().trim().length() > 0);
            }
        });
        moreButton.setOnClickListener(v -> actionPanel.setVisibility(
                actionPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        root.findViewById(R.id.actionImage).setOnClickListener(v -> pickImages());
        actionAudio.setOnClickListener(v -> startCall(AVChatType.AUDIO));
        actionVideo.setOnClickListener(v -> startCall(AVChatType.VIDEO));
        // The check button passes 0 and the lab button passes 1 to the same InspectionActivity.
        actionCheck.setOnClickListener(v -> InspectionActivity.to(getContext(), 0));
        actionInspection.setOnClickListener(v -> InspectionActivity.to(getContext(), 1));
        actionClose.setOnClickListener(v -> confirmClose());

        // By now every view has been found, so applyState draws any mode the host set before the
        // view existed.
        loadMessages();
        applyState();
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observers start only once the list exists and stop in onDestroyView, so events never
        // reach a missing view.
        registerObservers(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tells the SDK this chat is the open one while the fragment is resumed; onPause passes
        // null to clear it.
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
     * Closes the action panel first, if it is open.
     */
    public boolean onBackPressed() {
        if (actionPanel != null && actionPanel.getVisibility() == View.VISIBLE) {
            actionPanel.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    // ---------------- consultation state (set by the chat screen)

    public void canClick() {
        // Re-enables input and restores the normal hint.
        inputEnabled = true;
        applyState();
    }

    /**
     * Disables input; hintRes is the input's hint, 0 for the default one.
     */
    public void noClick(int hintRes) {
        inputEnabled = false;
        // Stored before applyState so the hint uses it at once.
        disabledHintRes = hintRes;
        applyState();
    }

    /**
     * Standard consultation: waiting or over (by the cached consultation state).
     */
    public void isTImeReadyOrEnd() {
        // Status 0 in the cached bean means waiting; any other value, or no bean at all, counts as
        // ended.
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
     * A third-party order under way.
     */
    public void setConsultationStatus() {
        setMode(MODE_CONSULTATION_START);
    }

    public void isTImeConsultationEnd() {
        setMode(MODE_CONSULTATION_END);
    }

    /**
     * Whether a drug consultation under way shows "同意": 1 shows it, 0 not.
     */
    public void setShowButton(int showButton) {
        // Any value other than 1 hides the button, so 2 behaves like 0.
        showDrugButton = showButton == 1;
        applyState();
    }

    private void setMode(int mode) {
        // Mode changes made here redraw at once; sendMessage writes mode directly without
        // redrawing.
        this.mode = mode;
        applyState();
    }

    private void applyState() {
        // The state setters can run before onCreateView; the values wait in fields and
        // onCreateView draws them.
        if (messageEditText == null) {
            return;
        }
        messageEditText.setEnabled(inputEnabled);
        moreButton.setEnabled(inputEnabled);
        sendButton.setEnabled(inputEnabled && messageEditText.getText().toString().trim().length() > 0);
        if (inputEnabled) {
            messageEditText.setHint(R.string.nim_message_input_hint);
        } else {
            // An explicit hint wins; otherwise MODE_READY says not started and every other mode
            // says ended, so noClick(0) in MODE_START shows the ended hint.
            messageEditText.setHint(disabledHintRes != 0 ? disabledHintRes
                    : (mode == MODE_READY ? R.string.nim_message_not_started : R.string.nim_message_service_ended));
            // Closing the panel keeps its actions out of reach while input is off.
            actionPanel.setVisibility(View.GONE);
        }

        // Calls and requisitions appear only in a standard consultation under way; the close
        // button also appears for a third-party order under way, with its own label.
        boolean inquiry = mode == MODE_START;
        actionAudio.setVisibility(inquiry ? View.VISIBLE : View.GONE);
        actionVideo.setVisibility(inquiry ? View.VISIBLE : View.GONE);
        actionCheck.setVisibility(inquiry ? View.VISIBLE : View.GONE);
        actionInspection.setVisibility(inquiry ? View.VISIBLE : View.GONE);
        actionClose.setVisibility(inquiry || mode == MODE_CONSULTATION_START ? View.VISIBLE : View.GONE);
        ((TextView) actionClose).setText(mode == MODE_CONSULTATION_START ? R.string.nim_action_close_service : R.string.nim_action_close_inquiry);

        // Reset first, so only the drug-waiting branch shows the second button.
        stateSecondary.setVisibility(View.GONE);
        if (mode == MODE_READY) {
            showStateBar(R.string.nim_state_pickup, v -> pickupInquiry());
        } else if (mode == MODE_DRUG_READY) {
            // Drug pick-up and reject use GET, while standard pick-up and closing use POST.
            showStateBar(R.string.nim_state_pickup, v -> request(false, new DrugPickupApi().pickupInquiry(currentOrderNo()), R.string.nim_toast_pickup));
            stateSecondary.setVisibility(View.VISIBLE);
            stateSecondary.setText(R.string.nim_state_reject);
            stateSecondary.setOnClickListener(v -> request(false, new DrugRejectApi().sendData(currentOrderNo()), R.string.nim_toast_rejected));
        } else if (mode == MODE_DRUG_START && showDrugButton) {
            showStateBar(R.string.nim_state_agree, v -> request(false, new DrugAgreementApi().sendData(currentOrderNo()), R.string.nim_toast_agreed));
        } else {
            // Every other mode, including the waiting third-party order, hides the state bar.
            stateBar.setVisibility(View.GONE);
        }
    }

    private void showStateBar(int textRes, View.OnClickListener listener) {
        stateBar.setVisibility(View.VISIBLE);
        statePrimary.setText(textRes);
        statePrimary.setOnClickListener(listener);
    }

    /**
     * The consultation's order number, preferably from the state just read.
     */
    private String currentOrderNo() {
        if (NimCache.inquiryStatusBean != null && !TextUtils.isEmpty(NimCache.inquiryStatusBean.getOrderNo())) {
            // The cached status wins whenever it has a non-empty order number; otherwise the
            // argument is sent, or an empty string if there is none.
            return NimCache.inquiryStatusBean.getOrderNo();
        }
        return orderNo == null ? "" : orderNo;
    }

    private void pickupInquiry() {
        request(true, new PickupInquiryApi().pickupInquiry(currentOrderNo()), R.string.nim_toast_pickup);
    }

    private void confirmClose() {
        // Captured when the dialog opens, so the confirm text and the chosen API agree.
        final boolean consultation = mode == MODE_CONSULTATION_START;
        new AlertDialog.Builder(requireContext())
                .setMessage(consultation ? R.string.nim_confirm_close_service : R.string.nim_confirm_close_inquiry)
                .setNegativeButton(R.string.nim_cancel, null)
                .setPositiveButton(R.string.nim_ok, (dialog, which) -> {
                    if (consultation) {
                        // Third-party orders close through a separate API from standard
                        // consultations.
                        request(true, new MyPatientCloseOrderApi().closeInquiry(currentOrderNo()), R.string.nim_toast_closed);
                    } else {
                        request(true, new CloseInquiryApi().closeInquiry(currentOrderNo()), R.string.nim_toast_closed);
                    }
                })
                .show();
    }

    /**
     * Sends a request that changes the order's state; on success it tells the user and has the chat
     * screen refresh the state; onFailure, when given, runs when the state did not change.
     */
    private void request(boolean post, IRequestApi api, final int successToast) {
        // The plain overload passes no failure callback.
        request(post, api, successToast, null);
    }

    private void request(boolean post, IRequestApi api, final int successToast, Runnable onFailure) {
        // post selects MPHttp.post and otherwise MPHttp.get, with the same callback either way.
        BaseRequest<?> request = post ? MPHttp.post(getContext()) : MPHttp.get(getContext());
        request.api(api).request(new HttpCallback<HttpData<Object>>() {
            @Override
            public void onSucceed(HttpData<Object> result) {
                // A response with a non-success code also counts as failure, so onFailure runs and
                // the server's message is shown.
                if (result.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                    // 0 skips the toast, as the silent third-party pick-up does.
                    if (successToast != 0) {
                        ToastUtils.show(getString(successToast));
                    }
                    // The event is posted only on success, so a failed action leaves the shown
                    // mode unchanged.
                    EventBus.getDefault().post(new MessageGetDataBean());
                } else {
                    if (onFailure != null) {
                        onFailure.run();
                    }
                    ToastUtils.show(result.getMessage());
                }
            }

            @Override
            public void onFail(Exception e) {
                // Transport failures also run onFailure, before the error text is shown.
                super.onFail(e);
                if (onFailure != null) {
                    onFailure.run();
                }
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * Records the call on the consultation order first, then places it.
     */
    private void startCall(final AVChatType type) {
        // The panel closes at once, before the server answers.
        actionPanel.setVisibility(View.GONE);
        String name = type == AVChatType.AUDIO ? getString(R.string.nim_action_audio_call) : getString(R.string.nim_action_video_call);
        MPHttp.post(getContext())
                .api(new InquiryCallApi().inquiryCall(currentOrderNo(), String.valueOf(type.getValue()), name))
                .request(new HttpCallback<HttpData<Object>>() {
                    @Override
                    public void onSucceed(HttpData<Object> result) {
                        if (result.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            // The fragment may have left its activity while the request ran;
                            // requireContext would throw then, so the call is skipped.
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
        // Up to 9 images, camera allowed; the result comes back to the activity under
        // REQUEST_PICK_IMAGE, where BaseMessageActivity calls sendImages.
        ImageSelector.builder()
                .useCamera(true)
                .setSingle(false)
                .setMaxSelectCount(9)
                .canPreview(true)
                .start(activity, SessionCustomization.REQUEST_PICK_IMAGE);
    }

    // ---------------- messages

    /**
     * Shows the latest page; with an anchor message, from that one on.
     */
    private void loadMessages() {
        // The stored history comes back as one list; paging below only slices it.
        history = NIMClient.getService(MsgService.class).queryMessageListBlock(sessionId, sessionType);
        // Latest page: with 50 messages, start is 30 and items shows 30 to 49; fewer than 20
        // messages give start 0.
        int start = Math.max(0, history.size() - PAGE_SIZE);
        if (anchor != null) {
            // Only messages older than the page are searched; an anchor at index 12 of 50 moves
            // start to 12, which shows 38 messages with 12 older.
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
        // Fetching stays on only while older messages remain.
        adapter.setFetchMoreEnabled(olderCount > 0);
        adapter.notifyDataSetChanged();
        // Scrolls to the anchor when it is found in items, otherwise to the newest message; an
        // empty list scrolls nowhere.
        int position = anchor == null ? -1 : adapter.indexOf(anchor);
        scrollTo(position >= 0 ? position : items.size() - 1);
    }

    private void loadOlderMessages() {
        // Takes up to PAGE_SIZE messages from just before items: olderCount 30 gives from 10 and
        // count 20; olderCount 12 gives from 0 and count 12.
        int from = Math.max(0, olderCount - PAGE_SIZE);
        int count = olderCount - from;
        items.addAll(0, history.subList(from, olderCount));
        olderCount = from;
        adapter.notifyItemRangeInserted(0, count);
        // The former first message, now at index count, is rebound because a message now sits
        // above it.
        adapter.notifyItemChanged(count);
        adapter.setFetchMoreEnabled(olderCount > 0);
    }

    private void scrollTo(int position) {
        // Negative positions, such as -1 for an empty list, are ignored.
        if (position >= 0) {
            messageListView.scrollToPosition(position);
        }
    }

    private void onSendClicked() {
        String text = messageEditText.getText().toString().trim();
        // Blank text or disabled input sends nothing; the text is trimmed before sending.
        if (TextUtils.isEmpty(text) || !inputEnabled) {
            return;
        }
        // Clearing the box fires afterTextChanged, which turns send off again.
        messageEditText.setText("");
        sendMessage(MessageBuilder.createTextMessage(sessionId, sessionType, text));
    }

    public void sendImages(List<String> paths) {
        for (String path : paths) {
            File file = new File(path);
            // Missing files are skipped without a message; each remaining path becomes its own
            // image message.
            if (file.exists()) {
                sendMessage(MessageBuilder.createImageMessage(sessionId, sessionType, file, file.getName()));
            }
        }
    }

    private void sendMessage(IMMessage message) {
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        // For a waiting third-party order, the doctor's first reply takes it
        if (mode == MODE_CONSULTATION_READY) {
            // Set before the request, so further replies while it runs do not send a second
            // pick-up.
            mode = MODE_FREE;
            // If taking it does not succeed, the next reply tries again
            request(false, new MyPatientPickupOrderApi().pickupInquiry(currentOrderNo()), 0, () -> {
                // Waiting is restored only if nothing else changed the mode meanwhile, for example
                // the host moving it to under way.
                if (mode == MODE_FREE) {
                    mode = MODE_CONSULTATION_READY;
                }
            });
        }
    }

    private boolean isMyMessage(IMMessage message) {
        // Filters SDK events to this chat: both the session type and the ID must match.
        return message.getSessionType() == sessionType && TextUtils.equals(message.getSessionId(), sessionId);
    }

    private void onMessageIn(IMMessage message) {
        // A message already shown, for example after a status change, is only redrawn in place.
        int index = adapter.indexOf(message);
        if (index >= 0) {
            adapter.notifyItemChanged(index);
            return;
        }
        int at = items.size();
        // Walks back past newer messages so items stays in time order: with times 10, 20 and 40, a
        // new 30 is inserted at index 2.
        while (at > 0 && items.get(at - 1).getTime() > message.getTime()) {
            at--;
        }
        items.add(at, message);
        adapter.notifyItemInserted(at);
        if (at > 0) {
            // The message before the new one is rebound because its neighbour changed.
            adapter.notifyItemChanged(at - 1);
        }
        // Always scrolls to the newest message, even when the insert lands earlier.
        scrollTo(items.size() - 1);
    }

    private final Observer<List<IMMessage>> incomingObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            // One unread event is posted per batch, however many messages were cleared.
            boolean seen = false;
            for (IMMessage message : messages) {
                if (isMyMessage(message)) {
                    onMessageIn(message);
                    seen |= clearAppUnread(message);
                }
            }
            if (seen) {
                // Posted only if at least one message's unread mark was cleared.
                EventBus.getDefault().post(new UnReadMsgBean(-1));
            }
        }
    };

    /**
     * A patient message in the chat being viewed is not unread (MainActivity counted one by
     * IM_MESSAGE_TYPE).
     */
    private boolean clearAppUnread(IMMessage message) {
        Map<String, Object> extension = message.getRemoteExtension();
        // Acts only while the chat is resumed, and only for messages that have an IM_MESSAGE_TYPE
        // extension entry.
        if (!isResumed() || extension == null || extension.get("IM_MESSAGE_TYPE") == null) {
            return false;
        }
        String type = extension.get("IM_MESSAGE_TYPE").toString();
        if ("MY_DOCTOR".equals(type)) {
            JsonMap.clearUnreadMsg(message.getSessionId());
            return true;
        } else if ("MY_PRESCRIPTION".equals(type)) {
            // Prescription messages use the session ID with a "-MY_PRESCRIPTION" suffix as their
            // unread key, so the two counts stay apart.
            JsonMap.clearUnreadMsg(message.getSessionId() + "-MY_PRESCRIPTION");
            return true;
        }
        // Other types leave the count alone and return false.
        return false;
    }

    private final Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            if (isMyMessage(message)) {
                // Status updates reuse onMessageIn, which redraws a message already shown or
                // inserts a new one.
                onMessageIn(message);
            }
        }
    };

    private final Observer<RevokeMsgNotification> revokeObserver = new Observer<RevokeMsgNotification>() {
        @Override
        public void onEvent(RevokeMsgNotification notification) {
            // Revoked messages leave the list; removeItem ignores one that is not shown.
            if (notification != null && notification.getMessage() != null) {
                removeItem(notification.getMessage());
            }
        }
    };

    private void removeItem(IMMessage message) {
        int index = adapter.indexOf(message);
        // A message not in items, such as one on an older page not yet fetched, changes nothing.
        if (index >= 0) {
            items.remove(index);
            adapter.notifyItemRemoved(index);
        }
    }

    /**
     * The same observer objects must be passed with false to unregister, which is why they are
     * final fields.
     */
    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(incomingObserver, register);
        service.observeMsgStatus(statusObserver, register);
        service.observeRevokeMessage(revokeObserver, register);
    }

    // ---------------- long-press menu: copy, revoke, forward

    private final BaseMultiItemFetchLoadAdapter.ViewHolderEventListener eventListener = new BaseMultiItemFetchLoadAdapter.ViewHolderEventListener() {
        @Override
        public void onItemLongClick(View view, IMMessage message) {
            showLongClickMenu(message);
        }

        @Override
        public void onFailedBtnClick(IMMessage message) {
            // Resend passes true, sending the same message object back to the SDK.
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
        // Each label is added with its action at the same index, so the dialog's position picks
        // the right action.
        if (message.getMsgType() == MsgTypeEnum.text) {
            labels.add(getString(R.string.nim_menu_copy));
            actions.add(() -> copy(message));
        }
        MsgRevokeFilter revokeFilter = NimUIKitImpl.getMsgRevokeFilter();
        // Revoke needs an outgoing, successfully sent message that is not a tip or a call record
        // and that the optional filter does not skip.
        if (message.getDirect() == MsgDirectionEnum.Out && message.getStatus() == MsgStatusEnum.success
                && message.getMsgType() != MsgTypeEnum.tip && message.getMsgType() != MsgTypeEnum.avchat
                && (revokeFilter == null || !revokeFilter.shouldIgnore(message))) {
            labels.add(getString(R.string.nim_menu_revoke));
            actions.add(() -> revoke(message));
        }
        MsgForwardFilter forwardFilter = NimUIKitImpl.getMsgForwardFilter();
        // Forward needs a sent text, image or custom message; a null filter allows all of them.
        if (message.getStatus() == MsgStatusEnum.success
                && (message.getMsgType() == MsgTypeEnum.text || message.getMsgType() == MsgTypeEnum.image || message.getMsgType() == MsgTypeEnum.custom)
                && (forwardFilter == null || !forwardFilter.shouldIgnore(message))) {
            labels.add(getString(R.string.nim_menu_forward));
            actions.add(() -> forward(message));
        }
        // When no action applies, for example for a failed incoming image, no menu is shown.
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
            // Copies the message content as plain text with no label.
            clipboard.setPrimaryClip(ClipData.newPlainText(null, message.getContent()));
            ToastUtils.show(getString(R.string.nim_toast_copied));
        }
    }

    private void revoke(final IMMessage message) {
        NIMClient.getService(MsgService.class).revokeMessage(message).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                // On success the item leaves this list, and MessageHelper is told of the revoke
                // along with the current account.
                removeItem(message);
                MessageHelper.getInstance().onRevokeMessage(message, NimUIKitImpl.getAccount());
            }

            @Override
            public void onFailed(int code) {
                // Any other code, like an exception, shows the general failure text.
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
     * Forwards to another of the recent chats.
     */
    private void forward(final IMMessage message) {
        final List<RecentContact> targets = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (RecentContact contact : NIMClient.getService(MsgService.class).queryRecentContactsBlock()) {
            // The current chat is left out, so it never appears as a target.
            if (contact.getSessionType() == sessionType && TextUtils.equals(contact.getContactId(), sessionId)) {
                continue;
            }
            targets.add(contact);
            // Names come from UserInfoHelper by contact ID and type, in recent-contact order, and
            // match targets index for index.
            names.add(UserInfoHelper.getUserTitleName(contact.getContactId(), contact.getSessionType()));
        }
        if (targets.isEmpty()) {
            ToastUtils.show(getString(R.string.nim_forward_none));
            return;
        }
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.nim_menu_forward)
                .setItems(names.toArray(new String[0]), (dialog, which) -> {
                    // The tapped index maps to the target at the same position.
                    RecentContact target = targets.get(which);
                    NIMClient.getService(MsgService.class).sendMessage(
                            MessageBuilder.createForwardMessage(message, target.getContactId(), target.getSessionType()), false);
                    // The toast shows right after the send call, before any result arrives.
                    ToastUtils.show(getString(R.string.nim_toast_forwarded));
                })
                .show();
    }
}
