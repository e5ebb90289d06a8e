package com.alvovan.ih.nim.avchatkit;

import android.content.Context;
import android.text.TextUtils;

import com.alvovan.ih.nim.AVUserinfoProvider;
import com.alvovan.ih.nim.NimCache;
import com.alvovan.ih.nim.TeamAVChatHelper;
import com.alvovan.ih.nim.avchatkit.activity.AVChatActivity;
import com.alvovan.ih.widget.event.MinimizeMsgBean;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * Entry of the audio and video calls: an incoming call opens the call screen (while the launch
 * screen is up, once the main screen is),
 * the peer hanging up while the call is minimized removes the floating window, and its answering
 * starts the window's timer.
 */
public class AVChatKit {

    private static String account;
    private static boolean mainTaskLaunching;
    private static AVChatData pendingIncomingCall;
    private static boolean minimized;
    private static AVUserinfoProvider userInfoProvider;

    /**
     * The user profiles the call screen takes the peer's name from.
     */
    public static void setUserInfoProvider(AVUserinfoProvider provider) {
        userInfoProvider = provider;
    }

    /**
     * The peer's name; the account when there is no profile.
     */
    public static String getUserDisplayName(String account) {
        NimUserInfo info = userInfoProvider == null ? null : userInfoProvider.getUserinfo(account);
        return info != null && !TextUtils.isEmpty(info.getName()) ? info.getName() : account;
    }

    public static void setAccount(String account) {
        AVChatKit.account = account;
    }

    public static void setMainTaskLaunching(boolean launching) {
        mainTaskLaunching = launching;
        AVChatData call = pendingIncomingCall;
        if (!launching && call != null) {
            pendingIncomingCall = null;
            AVChatData current = AVChatManager.getInstance().getCurrentChat();
            if (current != null && current.getChatId() == call.getChatId()) {
                AVChatActivity.incomingCall(NimCache.getContext(), call);
            }
        }
    }

    public static void registerAVChatIncomingCallObserver(boolean register) {
        AVChatManager.getInstance().observeIncomingCall(incomingCallObserver, register);
        AVChatManager.getInstance().observeHangUpNotification(hangUpObserver, register);
        AVChatManager.getInstance().observeAVChatState(stateObserver, register);
    }

    /**
     * Calls a patient.
     */
    public static void outgoingCall(Context context, String account, AVChatType type) {
        AVChatActivity.outgoingCall(context, account, type);
    }

    /**
     * True while the call screen is in the floating window.
     */
    public static void setMinimized(boolean minimized) {
        AVChatKit.minimized = minimized;
    }

    private static final Observer<AVChatData> incomingCallObserver = new Observer<AVChatData>() {
        @Override
        public void onEvent(AVChatData data) {
            // A call during a video consultation is hung up as busy
            if (TeamAVChatHelper.sharedInstance().isTeamAVChatting()) {
                AVChatManager.getInstance().hangUp2(data.getChatId(), new AVChatCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
                return;
            }
            if (mainTaskLaunching) {
                pendingIncomingCall = data;
            } else {
                AVChatActivity.incomingCall(NimCache.getContext(), data);
            }
        }
    };

    /**
     * An audio call answered while minimized: the floating window opens anew with the call's
     * timer instead of the waiting text.
     */
    private static final AVChatStateObserver stateObserver = new AVChatStateObserver() {
        @Override
        public void onCallEstablished() {
            AVChatManager manager = AVChatManager.getInstance();
            if (minimized && manager.getCurrentType() == AVChatType.AUDIO) {
                MinimizeMsgBean remove = new MinimizeMsgBean();
                remove.setCode(3);
                EventBus.getDefault().post(remove);
                MinimizeMsgBean open = new MinimizeMsgBean();
                open.setCode(1);
                open.setAccount(manager.getCurrentChat().getAccount());
                open.setmSessionTypeEnum(SessionTypeEnum.P2P);
                open.setCallStateEnum(AVChatType.AUDIO);
                open.setStartTime(manager.getEstablishedTime());
                EventBus.getDefault().post(open);
            }
        }

        @Override
        public void onUserJoined(String account) {
        }

        @Override
        public void onUserLeave(String account, int event) {
        }
    };

    private static final Observer<AVChatCommonEvent> hangUpObserver = new Observer<AVChatCommonEvent>() {
        @Override
        public void onEvent(AVChatCommonEvent event) {
            if (pendingIncomingCall != null && pendingIncomingCall.getChatId() == event.getChatId()) {
                pendingIncomingCall = null;
            }
            if (minimized) {
                minimized = false;
                MinimizeMsgBean bean = new MinimizeMsgBean();
                bean.setCode(3);
                bean.setIsshowToast(true);
                EventBus.getDefault().post(bean);
            }
        }
    };
}
