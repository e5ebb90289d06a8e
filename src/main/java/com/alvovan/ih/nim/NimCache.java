package com.alvovan.ih.nim;

import android.content.Context;

import com.alvovan.ih.http.bean.InquiryStatusBean;
import com.alvovan.ih.http.bean.SessionListBean;

import java.util.ArrayList;

/**
 * 进程内的云信状态：登录账号、当前单聊、当前问诊和会诊订单
 */
public class NimCache {

    private static Context context;
    private static String account;
    private static String sessionId;
    private static boolean isLogin;

    /**
     * 开处方页面用的医生所属医院 id
     */
    public static String applyDoctorHospitalId = "";
    /**
     * 设置页退出登录前后的标记：true 表示登录页要清掉之前的页面
     */
    public static boolean clearActivity = false;
    /**
     * 当前会诊的病历号（影像号）
     */
    public static String imageNo = "";
    /**
     * 当前单聊的问诊状态
     */
    public static InquiryStatusBean inquiryStatusBean;
    /**
     * 账号在别处登录被踢下线
     */
    public static boolean isKickOut = false;
    public static String nowDoctorImg = "";
    public static String nowPatientImg = "";
    public static ArrayList<SessionListBean> sessionListBean = new ArrayList<>();
    /**
     * 当前会诊群对应的订单号
     */
    public static String teamOrderNo = "";

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        NimCache.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * 没有登录时为空串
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
