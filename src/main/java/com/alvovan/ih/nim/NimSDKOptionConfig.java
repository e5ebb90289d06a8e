/*
 * Builds the option objects the IM SDK and the UI kit start from. getSDKOptions sets
 * notifications, the storage root, attachment thumbnail preloading and size, third-party push
 * settings and a user info provider. buildUIKitOptions sets only the UI kit's cache directory.
 * Both take their base path from getAppCacheDir, adding "/nim" for the SDK and "/app" for the UI
 * kit, so the two directories always sit side by side under one root.
 */
package com.alvovan.ih.nim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;

import com.alvovan.ih.App;
import com.alvovan.ih.MainActivity;
import com.alvovan.ih.R;
import com.alvovan.ih.netease.nim.uikit.api.UIKitOptions;
import com.alvovan.ih.utils.SizeUtil;
import com.netease.nimlib.sdk.NosTokenSceneConfig;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.io.IOException;

public class NimSDKOptionConfig {

    //自定义传输业务场景key，这里是示例
    public static final String TEST_NOS_SCENE_KEY = "test_nos_scene_key";

    /**
     * Each call returns a fresh SDKOptions; the context is used only to find the cache directory.
     */
    public static SDKOptions getSDKOptions(Context context) {
        SDKOptions options = new SDKOptions();

        options.animatedImageThumbnailEnabled = true;

        StatusBarNotificationConfig statusBarNotificationConfig = new StatusBarNotificationConfig();
        statusBarNotificationConfig.notificationEntrance = MainActivity.class; // 点击通知栏跳转到该Activity
        statusBarNotificationConfig.notificationSmallIconId = R.mipmap.ic_launcher;
        statusBarNotificationConfig.ledARGB = Color.GREEN;
        // With these two values the LED stays on for 1000 ms and off for 1500 ms in each blink
        // cycle.
        statusBarNotificationConfig.ledOnMs = 1000;
        statusBarNotificationConfig.ledOffMs = 1500;
        options.statusBarNotificationConfig = statusBarNotificationConfig;

        // 配置保存图片，文件，log 等数据的目录
        String sdkPath = getAppCacheDir(context) + "/nim";
        options.sdkStorageRootPath = sdkPath;

        // 配置是否需要预下载附件缩略图
        options.preloadAttach = true;

        // 配置附件缩略图的尺寸大小。
        options.thumbnailSize = SizeUtil.getScreenWidth() / 2;

        // 推送配置
        options.mixPushConfig = buildMixPushConfig();

        options.userInfoProvider = new UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String s) {
                return null;
            }

            @Override
            public String getDisplayNameForMessageNotifier(String s, String s1, SessionTypeEnum sessionTypeEnum) {
                return null;
            }

            @Override
            public Bitmap getAvatarForMessageNotifier(SessionTypeEnum sessionTypeEnum, String s) {
                return null;
            }
        };
        return options;
    }

    /**
     * 配置自定义的 NOS 传输业务场景：设置 IM 场景和个人头像场景的有效时长，并添加一个自定义场景
     */
    private static NosTokenSceneConfig createNosTokenScene() {
        // Starts from the SDK's default scenes, changes the expiry of the IM and profile scenes,
        // and registers one extra scene under TEST_NOS_SCENE_KEY.
        NosTokenSceneConfig nosTokenSceneConfig = new NosTokenSceneConfig();
        nosTokenSceneConfig.updateDefaultIMSceneExpireTime(1);
        nosTokenSceneConfig.updateDefaultProfileSceneExpireTime(2);
        // 自定义scene 使用比特位 4
        nosTokenSceneConfig.appendCustomScene(TEST_NOS_SCENE_KEY, 4);
        return nosTokenSceneConfig;
    }

    /**
     * Prefers the canonical path of the app's external cache directory and falls back to the
     * external storage root plus the package name when that path is unavailable.
     */
    static String getAppCacheDir(Context context) {
        String storageRootPath = null;
        try {
            // SD卡应用扩展存储区
            if (context.getExternalCacheDir() != null) {
                // getCanonicalPath can throw IOException; the catch then leaves storageRootPath
                // null, so the fallback below is used.
                storageRootPath = context.getExternalCacheDir().getCanonicalPath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Covers both a null external cache directory and a failed path lookup. The package name
        // comes from App.getApp(), not from the context argument.
        if (TextUtils.isEmpty(storageRootPath)) {
            // SD卡公共存储区下以包名命名的目录
            storageRootPath = Environment.getExternalStorageDirectory() + "/" + App.getApp().getPackageName();
        }

        return storageRootPath;
    }

    public static UIKitOptions buildUIKitOptions(Context context) {
        UIKitOptions options = new UIKitOptions();
        // Shares the same root as the SDK's "/nim" directory, e.g. ".../cache/app" next to
        // ".../cache/nim".
        String appCacheDir = getAppCacheDir(context) + "/app";
        options.appCacheDir = appCacheDir;
        return options;
    }

    /**
     * 第三方推送配置
     */
    private static MixPushConfig buildMixPushConfig() {
        // Sets an app id, key or secret and a certificate name for each vendor where the code
        // gives them; vivo receives only a certificate name and Huawei no key.
        MixPushConfig config = new MixPushConfig();
        // 小米推送
        config.xmAppId = "YOUR_XIAOMI_APP_ID";
        config.xmAppKey = "YOUR_XIAOMI_APP_KEY";
        config.xmCertificateName = "alvovan-ih-xiaomi";

        config.hwAppId = "YOUR_HUAWEI_APP_ID";
        config.hwCertificateName = "alvovan-ih-huawei";

        config.vivoCertificateName = "alvovan-ih-vivo";

        config.oppoAppId = "YOUR_OPPO_APP_ID";
        config.oppoAppKey = "YOUR_OPPO_APP_KEY";
        config.oppoAppSercet = "YOUR_OPPO_APP_SECRET";
        config.oppoCertificateName = "alvovan-ih-oppo";

        return config;
    }
}
