// Stand-in for the NetEase IM SDK's NIMClient: init and the in-memory services (auth, messages,
// users, teams). Nothing leaves the process except the login check against the backend.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceImpl;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceImpl;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.TeamServiceImpl;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.UserServiceImpl;

public class NIMClient {

    private static SDKOptions options = new SDKOptions();

    /**
     * With a LoginInfo the SDK logs in at once, as the real one does with saved credentials.
     */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        NIMClient.options = options != null ? options : new SDKOptions();
        AuthServiceImpl.restart();
        MsgServiceImpl.restart();
        AVChatManager.restart();
        if (info != null) {
            AuthServiceImpl.getInstance().login(info);
        }
    }

    public static <T> T getService(Class<T> clazz) {
        Object service;
        if (clazz == AuthService.class || clazz == AuthServiceObserver.class) {
            service = AuthServiceImpl.getInstance();
        } else if (clazz == MsgService.class || clazz == MsgServiceObserve.class) {
            service = MsgServiceImpl.getInstance();
        } else if (clazz == UserService.class) {
            service = UserServiceImpl.getInstance();
        } else if (clazz == TeamService.class) {
            service = TeamServiceImpl.getInstance();
        } else {
            throw new IllegalArgumentException("no such service: " + clazz.getName());
        }
        return clazz.cast(service);
    }

    public static SDKOptions getOptions() {
        return options;
    }
}
