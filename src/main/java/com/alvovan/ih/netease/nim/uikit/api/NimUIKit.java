/*
 * A static front for the chat UI kit that keeps no state of its own. Each of its methods passes
 * its arguments unchanged to the same-named method of NimUIKitImpl and returns that method's
 * result, so behaviour and stored state live there. Calls fall into a few groups. Setup covers
 * init, login and logout; others open chats or register message view holders. Others install
 * session customization, listeners and message filters, or read the user, contact and online-state
 * observables.
 */
package com.alvovan.ih.netease.nim.uikit.api;

import android.content.Context;

import com.alvovan.ih.netease.nim.uikit.api.model.contact.ContactChangedObservable;
import com.alvovan.ih.netease.nim.uikit.api.model.main.OnlineStateChangeObservable;
import com.alvovan.ih.netease.nim.uikit.api.model.session.SessionCustomization;
import com.alvovan.ih.netease.nim.uikit.api.model.session.SessionEventListener;
import com.alvovan.ih.netease.nim.uikit.api.model.user.UserInfoObservable;
import com.alvovan.ih.netease.nim.uikit.business.session.module.MsgForwardFilter;
import com.alvovan.ih.netease.nim.uikit.business.session.module.MsgRevokeFilter;
import com.alvovan.ih.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.alvovan.ih.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * The UIKit's entry point.
 */
public class NimUIKit {

    /**
     * Called from the Application, after the IM SDK is set up.
     */
    public static void init(Context context, UIKitOptions options) {
        NimUIKitImpl.init(context, options);
    }

    /**
     * The callback is passed on, and the future is returned just as NimUIKitImpl gives it.
     */
    public static InvocationFuture<LoginInfo> login(LoginInfo loginInfo, RequestCallback<LoginInfo> callback) {
        return NimUIKitImpl.login(loginInfo, callback);
    }

    public static void logout() {
        NimUIKitImpl.logout();
    }

    /**
     * Opens the chat with a patient.
     */
    public static void startP2PSession(Context context, String account, String patientId, String orderNo,
                                       String consultationAccount, String businessTypeCode) {
        // Five Strings go on in this exact order, so swapping account and consultationAccount
        // still compiles; call sites must follow the parameter order.
        NimUIKitImpl.startP2PSession(context, account, patientId, orderNo, consultationAccount, businessTypeCode);
    }

    /**
     * Opens a consultation group chat; showType 1 remote consultation, 7 remote imaging, 8 remote
     * ECG.
     */
    public static void startTeamSession(Context context, String teamId, int showType) {
        // showType is passed on unchecked; a value other than those listed is not rejected here.
        NimUIKitImpl.startTeamSession(context, teamId, showType);
    }

    /**
     * Pairs an attachment class with a view holder class; classes, not instances, are registered.
     */
    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        NimUIKitImpl.registerMsgItemViewHolder(attach, viewHolder);
    }

    public static void registerTipMsgViewHolder(Class<? extends MsgViewHolderBase> viewHolder) {
        NimUIKitImpl.registerTipMsgViewHolder(viewHolder);
    }

    public static void setCommonP2PSessionCustomization(SessionCustomization customization) {
        NimUIKitImpl.setCommonP2PSessionCustomization(customization);
    }

    public static void setSessionListener(SessionEventListener listener) {
        NimUIKitImpl.setSessionListener(listener);
    }

    public static void setMsgForwardFilter(MsgForwardFilter filter) {
        NimUIKitImpl.setMsgForwardFilter(filter);
    }

    public static void setMsgRevokeFilter(MsgRevokeFilter filter) {
        NimUIKitImpl.setMsgRevokeFilter(filter);
    }

    public static UserInfoObservable getUserInfoObservable() {
        return NimUIKitImpl.getUserInfoObservable();
    }

    public static ContactChangedObservable getContactChangedObservable() {
        return NimUIKitImpl.getContactChangedObservable();
    }

    public static OnlineStateChangeObservable getOnlineStateChangeObservable() {
        return NimUIKitImpl.getOnlineStateChangeObservable();
    }

    /**
     * Read from NimUIKitImpl on each call; this class caches nothing.
     */
    public static boolean enableOnlineState() {
        return NimUIKitImpl.enableOnlineState();
    }
}
