package com.alvovan.ih.ui.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseActivity;
import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.http.request.ResetPasswordAPi;
import com.alvovan.ih.nim.NimCache;
import com.alvovan.mphttp.MPHttp;
import com.alvovan.mphttp.base.model.HttpData;
import com.alvovan.mphttp.listener.HttpCallback;
import com.tencent.mmkv.MMKV;

import okhttp3.Call;

/**
 * Sets a new password once the SMS code is checked (ForgetPasswordActivity passes the loginCode of
 * that check and has put its token in AppConstants). Opened from the login screen, it goes back to
 * a fresh login afterwards; opened from the settings, it just closes.
 */
public class SetPassWordActivity extends BaseActivity {

    /** Passwords must have at least this many characters, as on the password login. */
    private static final int MIN_LENGTH = 8;

    private EditText etNew;
    private EditText etConfirm;
    private TextView btComplete;
    private String loginCode = "";

    public static void to(Context context, String loginCode) {
        Intent intent = new Intent(context, SetPassWordActivity.class);
        intent.putExtra("loginCode", loginCode);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_set_password;
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitleMainText("设置新密码");
        titleBar.setDividerVisible(false);
    }

    @Override
    protected void initView() {
        mContentView.setBackgroundResource(R.color.white);
        loginCode = getString("loginCode");
        etNew = findViewById(R.id.set_pwd_et_new);
        etConfirm = findViewById(R.id.set_pwd_et_confirm);
        btComplete = findViewById(R.id.set_pwd_bt_complete);
        setOnClickListener(btComplete);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v != btComplete) {
            return;
        }
        String newPwd = etNew.getText().toString().trim();
        String confirmPwd = etConfirm.getText().toString().trim();
        if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd)) {
            ToastUtils.show("请输入新密码并确认");
        } else if (newPwd.length() < MIN_LENGTH) {
            ToastUtils.show("密码至少" + MIN_LENGTH + "位");
        } else if (!newPwd.equals(confirmPwd)) {
            ToastUtils.show("两次输入的密码不一致");
        } else {
            showLoadingDialog();
            resetPassword(newPwd, confirmPwd);
        }
    }

    private void resetPassword(String newPwd, String confirmPwd) {
        MPHttp.post(mContext)
                .api(new ResetPasswordAPi().setPassword(confirmPwd, newPwd, loginCode))
                .request(new HttpCallback<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            ToastUtils.show("密码设置成功");
                            done();
                        } else {
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        ToastUtils.show("请求失败" + e.getMessage());
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        dismissLoadingDialog();
                    }
                });
    }

    /** From the login flow: a fresh login with the new password; from the settings: back there. */
    private void done() {
        if (NimCache.clearActivity) {
            // The token of the code check was only for this change.
            AppConstants.hospitalToken = "";
            Intent intent = new Intent(mContext, LoginActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("type", "1");
            intent.putExtra("phoneNum", MMKV.defaultMMKV().getString("phone", ""));
            startActivity(intent);
        }
        finish();
    }
}
