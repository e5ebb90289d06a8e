package com.alvovan.ih.nim;

import android.content.Context;

import com.alvovan.ih.http.bean.InquiryStatusBean;
import com.alvovan.ih.http.bean.SessionListBean;

import java.util.ArrayList;

/**
 * The IM state of the process: the account, the open chat, the current consultation and
 * consultation order.
 */
public class NimCache {

    private static Context context;
    private static String account;
    private static String sessionId;
    private static boolean isLogin;

    /**
     * The doctor's hospital id, used by the prescription screens.
     */
    public static String applyDoctorHospitalId = "";
    /**
     * True when a password change starts from the login screen (SetPassWordActivity then opens a
     * fresh login), false from the settings.
     */
    public static boolean clearActivity = false;
    /**
     * The current consultation's medical card (image) number.
     */
    public static String imageNo = "";
    /**
     * The open chat's consultation state.
     */
    public static InquiryStatusBean inquiryStatusBean;
    /**
     * The account was logged in elsewhere and kicked out.
     */
    public static boolean isKickOut = false;
    public static String nowDoctorImg = "";
    public static String nowPatientImg = "";
    public static ArrayList<SessionListBean> sessionListBean = new ArrayList<>();
    /**
     * The order number of the current consultation group.
     */
    public static String teamOrderNo = "";

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        NimCache.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * "" when not logged in.
     */
    public static String getAccount() {
        return account == null ? "" : account;
    }

    public static void setAccount(String account) {
        NimCache.account = account;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static void setSessionId(String sessionId) {
        NimCache.sessionId = sessionId;
    }

    public static void setIsLogin(boolean isLogin) {
        NimCache.isLogin = isLogin;
    }
}
