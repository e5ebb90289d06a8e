package com.alvovan.ih;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.http.service.DoctorBaseUrl;
import com.alvovan.ih.manager.ActivityManager;
import com.alvovan.ih.netease.nim.uikit.api.NimUIKit;
import com.alvovan.ih.nim.AVUserinfoProvider;
import com.alvovan.ih.nim.NimCache;
import com.alvovan.ih.nim.NimSDKOptionConfig;
import com.alvovan.ih.nim.SessionHelper;
import com.alvovan.ih.nim.avchatkit.AVChatKit;
import com.alvovan.ih.nim.preference.Preferences;
import com.alvovan.mphttp.MPHttp;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.takwolf.android.foreback.Foreback;
import com.tencent.mmkv.MMKV;

/**
 * The application: sets up storage, toasts, the HTTP client and the activity list before any
 * screen starts, and restores the saved session so the launch screen can go straight on.
 */
public class App extends Application {

    private static App sApp;
    public static Gson gs = new Gson();

    public static App getApp() {
        return sApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApp = this;
        MMKV.initialize(this);
        ToastUtils.init(this);
        Foreback.init(this);
        ActivityManager.getInstance().init(this);
        restoreSession();
        NIMClient.init(this, Preferences.getLoginInfo(), NimSDKOptionConfig.getSDKOptions(this));
        NimUIKit.init(this, NimSDKOptionConfig.buildUIKitOptions(this));
        SessionHelper.init();
        AVChatKit.setUserInfoProvider(AVUserinfoProvider.getInstance());
        readVersion();
        MPHttp.init(new DoctorBaseUrl(), headers -> {
            // Read at send time, so a token saved by the login applies to the next request.
            if (!TextUtils.isEmpty(AppConstants.hospitalToken)) {
                headers.put("Authorization", "Bearer " + AppConstants.hospitalToken);
            }
        });
    }

    /** Puts the values the login saved back into AppConstants. */
    private void restoreSession() {
        MMKV mmkv = MMKV.defaultMMKV();
        AppConstants.hospitalToken = mmkv.getString("token", "");
        AppConstants.doctorId = mmkv.getString("DOCTOR_ID", "");
        AppConstants.doctorName = mmkv.getString("DOCTOR_NAME", "");
        AppConstants.hospitalName = mmkv.getString("HOSPITAL_NAME", "");
        AppConstants.myPhoneNumber = mmkv.getString("phone", "");
        // The IM account and token, as the login saved them (Preferences read through NimCache's context).
        NimCache.setContext(this);
        LoginInfo info = Preferences.getLoginInfo();
        AppConstants.accId = info != null ? info.getAccount() : mmkv.getString("ACC_ID", "");
        AppConstants.accToken = info != null ? info.getToken() : "";
    }

    /** appVersion is the version name; baseAppVersion the same without a suffix ("1.2.0-beta" gives "1.2.0"). */
    private void readVersion() {
        String name = null;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            name = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AppConstants.appVersion = name == null ? "" : name;
        int end = 0;
        while (end < AppConstants.appVersion.length()
                && (Character.isDigit(AppConstants.appVersion.charAt(end)) || AppConstants.appVersion.charAt(end) == '.')) {
            end++;
        }
        AppConstants.baseAppVersion = AppConstants.appVersion.substring(0, end);
    }
}
