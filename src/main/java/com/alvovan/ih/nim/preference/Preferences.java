package com.alvovan.ih.nim.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alvovan.ih.nim.NimCache;
import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * Keeps the IM account and token, handed to the SDK for auto-login at the next start.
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
     * The saved account and token; null when none was saved.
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
