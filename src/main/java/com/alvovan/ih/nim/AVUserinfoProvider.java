/*
 * Looks up a user's profile through the IM SDK's UserService and keeps the latest result in an
 * instance field.
 */
package com.alvovan.ih.nim;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public class AVUserinfoProvider {
    private String TAG = AVUserinfoProvider.class.getSimpleName();
    private NimUserInfo nimUserInfo;

    /**
     * Returns a new object on every call, so the stored nimUserInfo is never shared between
     * callers.
     */
    public static AVUserinfoProvider getInstance() {
        return new AVUserinfoProvider();
    }

    public NimUserInfo getUserinfo(String account) {
        nimUserInfo = NIMClient.getService(UserService.class).getUserInfo(account);
        return nimUserInfo;
    }
}
