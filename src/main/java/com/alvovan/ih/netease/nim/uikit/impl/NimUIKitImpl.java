/*
 * Static hub of the UIKit, holding process-wide state: options, the logged-in account, the P2P
 * session customization, the session listener, the forward and revoke filters, and three
 * observables. Login goes through the IM SDK's AuthService and records the account, so code such
 * as UserInfoHelper can recognise the user's own id. Chat screens open through the P2P and team
 * activities, and view holder registrations are passed on to MsgViewHolderFactory. The setters and
 * getters only store and return references, and each is null until set.
 */
package com.alvovan.ih.netease.nim.uikit.impl;

import android.content.Context;

import com.alvovan.ih.netease.nim.uikit.api.UIKitOptions;
import com.alvovan.ih.netease.nim.uikit.api.model.contact.ContactChangedObservable;
import com.alvovan.ih.netease.nim.uikit.api.model.main.OnlineStateChangeObservable;
import com.alvovan.ih.netease.nim.uikit.api.model.session.SessionCustomization;
import com.alvovan.ih.netease.nim.uikit.api.model.session.SessionEventListener;
import com.alvovan.ih.netease.nim.uikit.api.model.user.UserInfoObservable;
import com.alvovan.ih.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.alvovan.ih.netease.nim.uikit.business.session.activity.TeamMessageActivity;
import com.alvovan.ih.netease.nim.uikit.business.session.module.MsgForwardFilter;
import com.alvovan.ih.netease.nim.uikit.business.session.module.MsgRevokeFilter;
import com.alvovan.ih.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.alvovan.ih.netease.nim.uikit.business.session.viewholder.MsgViewHolderFactory;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.io.File;

/**
 * The UIKit's implementation: login and logout, the chat screens' registrations and observers,
 * opening P2P and group chats.
 */
public final class NimUIKitImpl {

    /**
     * Starts as default options, so enableOnlineState has an answer before init is called.
     */
    private static UIKitOptions options = new UIKitOptions();
    /**
     * Null until a login succeeds, and null again after logout.
     */
    private static String account;

    private static SessionCustomization commonP2PSessionCustomization;
    private static SessionEventListener sessionListener;
    private static MsgForwardFilter msgForwardFilter;
    private static MsgRevokeFilter msgRevokeFilter;

    /**
     * Created once when the class loads and never replaced, so subscribers added through the
     * getters stay attached for the life of the process.
     */
    private static final UserInfoObservable userInfoObservable = new UserInfoObservable();
    private static final ContactChangedObservable contactChangedObservable = new ContactChangedObservable();
    private static final OnlineStateChangeObservable onlineStateChangeObservable = new OnlineStateChangeObservable();

    private NimUIKitImpl() {
    }

    public static void init(Context context, UIKitOptions options) {
        // A null argument resets to the defaults rather than leaving the options null.
        NimUIKitImpl.options = options != null ? options : new UIKitOptions();
        if (NimUIKitImpl.options.appCacheDir != null) {
            // mkdirs also creates any missing parent directories. It returns false, without
            // throwing, when the directory already exists or cannot be made.
            new File(NimUIKitImpl.options.appCacheDir).mkdirs();
        }
    }

    /**
     * Logs in to the IM; on success it notes the account, then calls back.
     */
    public static InvocationFuture<LoginInfo> login(LoginInfo loginInfo, final RequestCallback<LoginInfo> callback) {
        // The callback is wrapped so the account is stored before the caller's onSuccess runs. The
        // caller may pass null and still use the returned future.
        InvocationFuture<LoginInfo> future = NIMClient.getService(AuthService.class).login(loginInfo);
        future.setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                // Taken from the LoginInfo the SDK passes back on success.
                account = param.getAccount();
                if (callback != null) {
                    callback.onSuccess(param);
                }
            }

            @Override
            public void onFailed(int code) {
                if (callback != null) {
                    callback.onFailed(code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                if (callback != null) {
                    callback.onException(exception);
                }
            }
        });
        return future;
    }

    public static void logout() {
        NIMClient.getService(AuthService.class).logout();
        // Cleared right after asking the SDK to log out, so getAccount returns null from here on.
        account = null;
    }

    /**
     * The IM account logged in.
     */
    public static String getAccount() {
        return account;
    }

    public static void startP2PSession(Context context, String account, String patientId, String orderNo,
                                       String consultationAccount, String businessTypeCode) {
        // Every P2P chat opened here gets the one shared customization from
        // setCommonP2PSessionCustomization, or null if none was set.
        P2PMessageActivity.start(context, account, commonP2PSessionCustomization, null, patientId, orderNo,
                consultationAccount, businessTypeCode);
    }

    public static void startTeamSession(Context context, String teamId, int showType) {
        TeamMessageActivity.start(context, teamId, showType);
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        // Takes effect for messages looked up after this call. Text, image and tip messages keep
        // their fixed holders whatever is registered here.
        MsgViewHolderFactory.register(attach, viewHolder);
    }

    public static void registerTipMsgViewHolder(Class<? extends MsgViewHolderBase> viewHolder) {
        // Replaces the holder used for every tip message looked up afterwards.
        MsgViewHolderFactory.registerTipMsgViewHolder(viewHolder);
    }

    public static void setCommonP2PSessionCustomization(SessionCustomization customization) {
        commonP2PSessionCustomization = customization;
    }

    public static void setSessionListener(SessionEventListener listener) {
        sessionListener = listener;
    }

    public static SessionEventListener getSessionListener() {
        return sessionListener;
    }

    public static void setMsgForwardFilter(MsgForwardFilter filter) {
        msgForwardFilter = filter;
    }

    public static MsgForwardFilter getMsgForwardFilter() {
        return msgForwardFilter;
    }

    public static void setMsgRevokeFilter(MsgRevokeFilter filter) {
        msgRevokeFilter = filter;
    }

    public static MsgRevokeFilter getMsgRevokeFilter() {
        return msgRevokeFilter;
    }

    public static UserInfoObservable getUserInfoObservable() {
        return userInfoObservable;
    }

    public static ContactChangedObservable getContactChangedObservable() {
        return contactChangedObservable;
    }

    public static OnlineStateChangeObservable getOnlineStateChangeObservable() {
        return onlineStateChangeObservable;
    }

    public static boolean enableOnlineState() {
        // Read from the current options, which are the defaults until init replaces them.
        return options.enableOnlineState;
    }
}
