package com.alvovan.ih.config;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.alvovan.ih.App;
import com.alvovan.ih.manager.ActivityManager;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.toast.ToastUtils;

import java.util.List;

/**
 * Permission request callback: a refusal is told to the user, and a permanent one opens the app's
 * settings page where the permission can still be granted.
 */
public abstract class PermissionCallback implements OnPermissionCallback {

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        if (never) {
            ToastUtils.show("权限被永久拒绝，请在设置中手动授予");
            Activity top = ActivityManager.getInstance().getTopActivity();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", App.getApp().getPackageName(), null));
            if (top != null) {
                top.startActivity(intent);
            } else {
                App.getApp().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } else {
            ToastUtils.show("授权失败，请正确授予权限");
        }
    }
}
