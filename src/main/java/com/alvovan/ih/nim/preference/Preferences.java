package com.alvovan.ih.nim.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alvovan.ih.nim.NimCache;
import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * 保存云信账号和 token，下次启动时交给 SDK 自动登录
 */
public class Preferences {

    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    public static void saveUserAccount(String account) {
        getSharedPreferences().edit().putString(KEY_USER_ACCOUNT, account).apply();
    }

    public static void saveUserToken(String token) {
        getSharedPreferences().edit().putString(KEY_USER_TOKEN, token).apply();
    }

    /**
     * 保存过的账号和 token；没有保存过时为 null
     */
    public static LoginInfo getLoginInfo() {
        String account = getSharedPreferences().getString(KEY_USER_ACCOUNT, null);
        String token = getSharedPreferences().getString(KEY_USER_TOKEN, null);
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(token)) {
            return null;
        }
        return new LoginInfo(account, token);
    }

    private static SharedPreferences getSharedPreferences() {
        return NimCache.getContext().getSharedPreferences("nim", Context.MODE_PRIVATE);
    }
}
