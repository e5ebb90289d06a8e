package com.alvovan.ih.utils;

import android.text.TextUtils;

import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.ui.login.bean.OssUrlBean;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the unread badges across launches (system messages and per-session chat counts, in MMKV
 * as JSON), and reads the image lists the backend stores as JSON.
 */
public class JsonMap {

    private static final String KEY_SYSTEM_MSG = "SYSTEM_MSG_NUM";
    private static final String KEY_UNREAD_MSG = "UNREAD_MSG_MAP";
    private static final Gson GSON = new Gson();

    /** Restores the unread system message count into AppConstants.systemMsgCome. */
    public static void getSystemMsg() {
        AppConstants.systemMsgCome = MMKV.defaultMMKV().getInt(KEY_SYSTEM_MSG, 0);
    }

    /** Saves AppConstants.systemMsgCome. */
    public static void setSystemMsg() {
        MMKV.defaultMMKV().putInt(KEY_SYSTEM_MSG, AppConstants.systemMsgCome);
    }

    /** Marks the system messages read. */
    public static void clearSystemMsg() {
        AppConstants.systemMsgCome = 0;
        setSystemMsg();
    }

    /** Restores the per-session unread counts into AppConstants.unReadMessageNum. */
    public static void initUnReadMsg() {
        AppConstants.unReadMessageNum.clear();
        String json = MMKV.defaultMMKV().getString(KEY_UNREAD_MSG, "");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            Map<String, Integer> saved = GSON.fromJson(json, new TypeToken<HashMap<String, Integer>>() {
            }.getType());
            if (saved != null) {
                AppConstants.unReadMessageNum.putAll(saved);
            }
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
    }

    /** One more unread message for the session key. */
    public static void saveUnreadMsg(String key) {
        Integer count = AppConstants.unReadMessageNum.get(key);
        AppConstants.unReadMessageNum.put(key, count == null ? 1 : count + 1);
        saveUnread();
    }

    /** The session key's messages are read. */
    public static void clearUnreadMsg(String key) {
        AppConstants.unReadMessageNum.remove(key);
        saveUnread();
    }

    private static void saveUnread() {
        MMKV.defaultMMKV().putString(KEY_UNREAD_MSG, GSON.toJson(AppConstants.unReadMessageNum));
    }

    /** The images of a JSON list [{"url": ...}, ...]; empty for none or unreadable text. */
    public static List<OssUrlBean> getOssList(String json) {
        List<OssUrlBean> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            List<OssUrlBean> parsed = GSON.fromJson(json, new TypeToken<List<OssUrlBean>>() {
            }.getType());
            if (parsed != null) {
                list.addAll(parsed);
            }
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return list;
    }
}
