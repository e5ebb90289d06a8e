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
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * 音视频通话入口：来电打开通话界面（启动页还在时等主界面起来再打开），
 * 最小化期间对方挂断时收起悬浮窗
 */
public class AVChatKit {

    private static String account;
    private static boolean mainTaskLaunching;
    private static AVChatData pendingIncomingCall;
    private static boolean minimized;
    private static AVUserinfoProvider userInfoProvider;

    /**
     * 通话界面显示对方名字用的用户资料
     */
    public static void setUserInfoProvider(AVUserinfoProvider provider) {
        userInfoProvider = provider;
    }

    /**
     * 对方的名字；没有资料时显示账号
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
    }

    /**
     * 给患者打电话
     */
    public static void outgoingCall(Context context, String account, AVChatType type) {
        AVChatActivity.outgoingCall(context, account, type);
    }

    /**
     * 通话界面收到悬浮窗里时为 true
     */
    public static void setMinimized(boolean minimized) {
        AVChatKit.minimized = minimized;
    }

    private static final Observer<AVChatData> incomingCallObserver = new Observer<AVChatData>() {
        @Override
        public void onEvent(AVChatData data) {
            // 正在视频会诊时来电按忙线挂断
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
