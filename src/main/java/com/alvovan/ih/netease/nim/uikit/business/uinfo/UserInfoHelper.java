package com.alvovan.ih.netease.nim.uikit.business.uinfo;

import android.text.TextUtils;

import com.alvovan.ih.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/**
 * 显示用的名字
 */
public class UserInfoHelper {

    /**
     * 单聊：自己显示“我”，别人显示资料里的昵称，没有资料时显示账号；群聊显示群号
     */
    public static String getUserTitleName(String account, SessionTypeEnum sessionType) {
        if (account == null) {
            return "";
        }
        if (sessionType == SessionTypeEnum.P2P) {
            if (account.equals(NimUIKitImpl.getAccount())) {
                return "我";
            }
            NimUserInfo info = NIMClient.getService(UserService.class).getUserInfo(account);
            if (info != null && !TextUtils.isEmpty(info.getName())) {
                return info.getName();
            }
        }
        return account;
    }
}
