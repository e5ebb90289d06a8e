/*
 * Launch screen that routes the user after a one-second delay. It checks a stored agreement flag:
 * without it, a dialog that cannot be dismissed asks for agreement. Once agreed, it opens
 * LoginActivity when hospitalToken is empty, or logs into IM and opens MainActivity one second
 * after success. The AVChatKit main-task-launching flag is set in initView and cleared in
 * onDestroy.
 */
package com.alvovan.ih.ui;

import android.text.TextUtils;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.alvovan.ih.MainActivity;
import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseActivity;
import com.alvovan.ih.base.BaseDialog;
import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.netease.nim.uikit.api.NimUIKit;
import com.alvovan.ih.nim.NimCache;
import com.alvovan.ih.nim.avchatkit.AVChatKit;
import com.alvovan.ih.ui.login.LoginActivity;
import com.alvovan.ih.widget.dialog.ServiceConfirmDialog;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.tencent.mmkv.MMKV;

public class SplashActivity extends BaseActivity {


    @Override
    protected int getLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        // Stays true for this activity's lifetime and is reset to false in onDestroy.
        AVChatKit.setMainTaskLaunching(true);
        mContentView.setBackgroundResource(R.color.white);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .navigationBarColor(R.color.white)
                .init();
    }

    @Override
    protected void setTitleBar() {
    }

    @Override
    protected void initData() {
        mContentView.postDelayed(() -> {
            // Defaults to false, so a first launch shows the dialog; only onConfirm stores true.
            boolean service_agreement = MMKV.defaultMMKV().getBoolean("SERVICE_AGREEMENT", false);
            if (service_agreement == true) {
                if (TextUtils.isEmpty(AppConstants.hospitalToken)) {
                    LoginActivity.to(mContext, "1", "");
                    finish();
                } else {
                    loginIm();
                }
            } else {
                showDialog();
            }
        }, 1000);
    }

    private void loginIm() {
        // Uses the stored accId and accToken from AppConstants as the IM credentials.
        NimUIKit.login(new LoginInfo(AppConstants.accId, AppConstants.accToken), new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                NimCache.setIsLogin(true);
                AVChatKit.setAccount(param.getAccount());
                // The cached account is taken from AppConstants.accId, while AVChatKit gets the
                // account returned by the login.
                NimCache.setAccount(AppConstants.accId);
                // After a further 1000 ms, opens the main screen and finishes this activity so
                // that back does not return here.
                mContentView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.to(mContext);
                        finish();
                    }
                }, 1000);
            }

            @Override
            public void onFailed(int code) {
                // On failure or exception only a toast is shown, and the user stays on the splash
                // screen.
                ToastUtils.show("云信登录失败了" + code);
            }

            @Override
            public void onException(Throwable exception) {
                ToastUtils.show("云信登录报错了" + exception.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AVChatKit.setMainTaskLaunching(false);
    }

    public void showDialog() {
        // Back, outside touches and button presses do not close the dialog; only the listener's
        // navigation or process exit ends it.
        new ServiceConfirmDialog.Builder(mContext)
                .setAutoDismiss(false) // 设置点击按钮后不关闭对话框
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setListener(new ServiceConfirmDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // The flag is stored before routing, so later launches skip the dialog.
                        MMKV.defaultMMKV().putBoolean("SERVICE_AGREEMENT", true);
                        if (TextUtils.isEmpty(AppConstants.hospitalToken)) {
                            LoginActivity.to(mContext, "1", "");
                            finish();
                        } else {
                            loginIm();
                        }
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        // Declining finishes the activity, then kills the process and exits the VM
                        // with status 1.
                        finish();
                        //杀掉进程
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(1);//退出虚拟机
                    }
                })
                .show();
    }

}
