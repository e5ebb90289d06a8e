/*
 * Collects a password for a phone number handed in by the to() launcher, then runs a chained
 * sign-in. silentLogin posts phone and password for a login code, getLoginToken trades that code
 * for an access token, getDoctorId fetches the doctor id and NIM credentials, and loginIm signs in
 * to the NIM SDK before toMainPage opens MainActivity. Each step starts the next only from its own
 * success callback, so they always run in that order and every failure branch ends the chain.
 * Results pass between steps through static AppConstants fields and are also persisted to MMKV and
 * Preferences. A text watcher gates the complete button by password length, and an eye icon
 * toggles masking.
 */
package com.alvovan.ih.ui.login;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.alvovan.ih.MainActivity;
import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseActivity;
import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.http.bean.DoctorIdBean;
import com.alvovan.ih.http.bean.GetUserNameBean;
import com.alvovan.ih.http.bean.LoginCodeBean;
import com.alvovan.ih.http.bean.LoginTokenBean;
import com.alvovan.ih.http.request.DoctorIdApi;
import com.alvovan.ih.http.request.GetUserNameApi;
import com.alvovan.ih.http.request.LoginCodeApi;
import com.alvovan.ih.http.request.LoginTokenApi;
import com.alvovan.ih.http.service.MpBaseUrl;
import com.alvovan.ih.manager.GlideManager;
import com.alvovan.ih.netease.nim.uikit.api.NimUIKit;
import com.alvovan.ih.nim.NimCache;
import com.alvovan.ih.nim.avchatkit.AVChatKit;
import com.alvovan.ih.nim.preference.Preferences;
import com.alvovan.mphttp.MPHttp;
import com.alvovan.mphttp.base.model.HttpData;
import com.alvovan.mphttp.listener.HttpCallback;
import com.alvovan.mphttp.request.GetRequest;
import com.alvovan.mphttp.request.PostRequest;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.tencent.mmkv.MMKV;

import okhttp3.Call;

public class PassWordActivity extends BaseActivity {


    private TextView loginTvToCode, loginTvRightForget;
    private EditText mPasswordEditText;
    private ImageView ivClearPassword, ivShowPassword;
    private TextView passwordBtComplete;

    /**
     * Visibility state flipped by the eye icon: 0 means masked with PasswordTransformationMethod,
     * 1 means plain text with HideReturnsTransformationMethod.
     */
    private int selectType = 0;

    /**
     * phone is read from the launching intent and sent by every request that needs it; userName is
     * filled only when getUserName gets a success code.
     */
    private String phone = "", userName = "", password = "";

    /**
     * Set to true when either login step returns code 60002.
     */
    private boolean isAccountBanned = false;

    /**
     * Puts the phone under the "phone" key, the same key initView reads back.
     */
    public static void to(Context context, String phone) {
        Intent intent = new Intent(context, PassWordActivity.class);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }


    @Override
    protected void setTitleBar() {
        titleBar.setTitleMainText("");
        titleBar.setDividerVisible(false);

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_password;
    }


    @Override
    protected void initView() {
        mContentView.setBackgroundResource(R.color.white);
        // silentLogin and getUserName both send this value.
        phone = getString("phone");
        loginTvToCode = findViewById(R.id.login_tv_to_code);
        loginTvRightForget = findViewById(R.id.login_tv_right_forget);
        passwordBtComplete = findViewById(R.id.password_bt_complete);
        mPasswordEditText = findViewById(R.id.et_login_password);
        ivClearPassword = findViewById(R.id.iv_clear_password);
        ivShowPassword = findViewById(R.id.iv_show_password);

        mPasswordEditText.requestFocus();

        // Recomputes icon and button state from the trimmed text after every edit, so
        // whitespace-only input is treated as empty.
        mPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String sub = s.toString().trim();
                // The show icon becomes clickable only here; only the clear icon makes it
                // unclickable again.
                if (sub.length() > 0) {
                    ivShowPassword.setClickable(true);
                }
                if (sub.length() == 0) {
                    ivClearPassword.setClickable(false);
                    ivClearPassword.setVisibility(View.GONE);
                    passwordBtComplete.setClickable(false);
                    passwordBtComplete.setTextColor(getResources().getColor(R.color.half_white));
                } else if ((sub.length() < 7)) {
                    ivClearPassword.setVisibility(View.VISIBLE);
                    ivClearPassword.setClickable(true);
                    passwordBtComplete.setClickable(false);
                    passwordBtComplete.setTextColor(getResources().getColor(R.color.half_white));
                } else if (sub.length() > 7) {
                    ivClearPassword.setClickable(true);
                    ivClearPassword.setVisibility(View.VISIBLE);
                    passwordBtComplete.setClickable(true);
                    passwordBtComplete.setTextColor(getResources().getColor(R.color.white));
                } else {
                    passwordBtComplete.setClickable(false);
                    passwordBtComplete.setTextColor(getResources().getColor(R.color.half_white));
                }
            }
        });

        // Sets the empty-text state up front, because the watcher does not run until the first
        // edit.
        ivClearPassword.setClickable(false);
        ivClearPassword.setVisibility(View.GONE);
        passwordBtComplete.setClickable(false);
        passwordBtComplete.setTextColor(getResources().getColor(R.color.half_white));


        // onClick tells these five views apart by comparing against the fields.
        setOnClickListener(loginTvToCode, loginTvRightForget, passwordBtComplete, ivClearPassword, ivShowPassword);


    }

    @Override
    protected void initData() {
        showFinishAnim = false;

        // The looked-up name only lands in userName; login does not wait for or use it.
        getUserName();
    }


    @Override
    public void onClick(View v) {
        if (v == loginTvToCode) {
            // Switches to code login with the same phone and closes this screen.
            VerificationCodeActivity.to(mContext,phone,0);
            finish();
        } else if (v == loginTvRightForget) {
            NimCache.clearActivity = true;
            startActivity(ForgetPasswordActivity.class, true);
        } else if (v == passwordBtComplete) {
            // Checks the raw text, so whitespace-only input passes here and silentLogin then sends
            // it trimmed to an empty password.
            if (TextUtils.isEmpty(mPasswordEditText.getText().toString())) {
                return;
            }

            silentLogin();
        } else if (v == ivClearPassword) {
            // Setting empty text also fires afterTextChanged, which hides the clear icon and dims
            // the button.
            mPasswordEditText.setText("");
            // Clearing also makes the show-password icon unclickable until the text watcher sees
            // new text.
            ivClearPassword.setClickable(false);
            ivShowPassword.setClickable(false);
            ivClearPassword.setVisibility(View.GONE);
        } else if (v == ivShowPassword) {
            // Swaps the transformation method and the eye drawable together so the icon always
            // matches the masking state.
            if (selectType == 0) {
                selectType = 1;
                mPasswordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                GlideManager.loadImg(R.drawable.icon_visible, ivShowPassword);
            } else {
                selectType = 0;
                mPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                GlideManager.loadImg(R.drawable.icon_invisible, ivShowPassword);
            }
            // Puts the cursor back at the end of the text after the transformation change.
            setEditTextIndex();
        }
    }


    /**
     * 静默登入，获取loginCode
     */
    private void silentLogin() {
        // Trimmed, so leading or trailing spaces are never sent.
        String inputPassword = mPasswordEditText.getText().toString().trim();
        // The dialog is opened here and again in getLoginToken; the failure branches and the final
        // success path close it.
        showLoadingDialog();


        // Posts the phone and password along with fixed literal arguments, against the MpBaseUrl
        // server; the later requests do not call server().
        MPHttp.post(mContext)
                .api(new LoginCodeApi().getData("ih-doctor", "", "mobile_password", phone, inputPassword, ""))
                .server(new MpBaseUrl())
                .request(new HttpCallback<HttpData<LoginCodeBean>>() {
                    @Override
                    public void onSucceed(HttpData<LoginCodeBean> result) {
                        // Only a success code carries the login code forward; any other code shows
                        // a toast and stops the chain.
                        if (result.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            getLoginToken(result.getData().getLoginCode());
                        } else {
                            // Codes 50008, 1006 and 60002 get fixed messages instead of the server
                            // text; 60002 also sets isAccountBanned.
                            if (result.getCode() == 50008) {
                                ToastUtils.show("密码不正确，请重新输入");
                                dismissLoadingDialog();
                            } else if (result.getCode() == 1006) {
                                ToastUtils.show("该医生已被禁用");
                                dismissLoadingDialog();
                            } else if (result.getCode() == 60002) {
                                isAccountBanned = true;

                                ToastUtils.show("该医生已被禁用");
                                dismissLoadingDialog();
                            } else {
                                ToastUtils.show(result.getMessage());
                                dismissLoadingDialog();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A transport failure only closes the dialog here, leaving the user on
                        // this screen to retry.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                    }
                });


    }

    /**
     * 获取接诊医生id
     */
    private void getDoctorId() {
        MPHttp.get(mContext)
                .api(new DoctorIdApi().getData())
                .request(new HttpCallback<HttpData<DoctorIdBean>>() {
                    @Override
                    public void onSucceed(HttpData<DoctorIdBean> result) {

                        if (result.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (result.getData() != null) {
                                // These become the credentials loginIm signs in with, so they must
                                // be set before it runs; the numeric id becomes a string by
                                // concatenation.
                                AppConstants.accId = result.getData().getYxAccid();
                                AppConstants.accToken = result.getData().getYxToken();
                                AppConstants.doctorId = result.getData().getId() + "";

                                // Doctor id and account go to MMKV, while account and token go to
                                // Preferences, which saveLoginInfo writes again after IM login
                                // succeeds.
                                MMKV.defaultMMKV().putString("DOCTOR_ID", AppConstants.doctorId);
                                MMKV.defaultMMKV().putString("ACC_ID", AppConstants.accId);
                                Preferences.saveUserAccount(AppConstants.accId);
                                Preferences.saveUserToken(AppConstants.accToken);
                                loginIm();
                            }
                        } else {
                            dismissLoadingDialog();
                            ToastUtils.show(result.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        ToastUtils.show(e.getMessage());
                        dismissLoadingDialog();
                    }

                });
    }

    /**
     * 获取token
     */
    private void getLoginToken(String loginCode) {
        // Reached only from silentLogin's success branch, while that call's dialog is still up.
        showLoadingDialog();

        MPHttp.post(mContext)
                .api(new LoginTokenApi().getToken(loginCode))
                .request(new HttpCallback<HttpData<LoginTokenBean>>() {

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        ToastUtils.show(e.getMessage());
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                    }


                    @Override
                    public void onSucceed(HttpData<LoginTokenBean> result) {
                        if (result.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            // The access token is kept in AppConstants and in MMKV under "token"
                            // before getDoctorId is started.
                            AppConstants.hospitalToken = result.getData().getAccess_token();
                            MMKV.defaultMMKV().putString("token", AppConstants.hospitalToken);
                            getDoctorId();

                        } else {
                            // Same code-to-message mapping as silentLogin, including the
                            // isAccountBanned flag for 60002.
                            if (result.getCode() == 50008) {
                                ToastUtils.show("密码不正确，请重新输入");
                                dismissLoadingDialog();
                            } else if (result.getCode() == 1006) {
                                ToastUtils.show("该医生已被禁用");
                                dismissLoadingDialog();
                            } else if (result.getCode() == 60002) {
                                isAccountBanned = true;

                                ToastUtils.show("该医生已被禁用");
                                dismissLoadingDialog();
                            } else {
                                ToastUtils.show(result.getMessage());
                                dismissLoadingDialog();
                            }
                        }
                    }
                });


    }

    private void toMainPage() {
        dismissLoadingDialog();
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK empties the back stack, so back from MainActivity does not
        // return to the login screens.
        startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }


    private void loginIm() {
        // Signs in with the static credentials that getDoctorId set just before calling this.
        NimUIKit.login(new LoginInfo(AppConstants.accId, AppConstants.accToken), new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                // Records the session in NimCache and AVChatKit before leaving, so they reflect
                // the signed-in account once MainActivity starts.
                NimCache.setIsLogin(true);
                AVChatKit.setAccount(loginInfo.getAccount());//网易云信id
                NimCache.setAccount(AppConstants.accId);
                saveLoginInfo(AppConstants.accId, AppConstants.accToken);
                dismissLoadingDialog();
                toMainPage();
            }

            @Override
            public void onFailed(int i) {
                // Shows the SDK's numeric failure code after a fixed prefix and keeps the user
                // here.
                ToastUtils.show("失败了" + i);
                dismissLoadingDialog();
            }

            @Override
            public void onException(Throwable throwable) {
                ToastUtils.show("报错了" + throwable.getMessage());
                dismissLoadingDialog();
            }
        });
    }

    private void saveLoginInfo(final String account, final String token) {
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }


    //获取用户已登入信息
    private void getUserName() {
        // Best-effort lookup: a non-success code or a failure leaves userName as it was, initially
        // the empty string.
        MPHttp.get(mContext)
                .api(new GetUserNameApi().getData(phone))
                .request(new HttpCallback<HttpData<GetUserNameBean>>() {
                    @Override
                    public void onSucceed(HttpData<GetUserNameBean> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            userName = data.getData().getUsername();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }


    /**
     * Moves the cursor to the end of the text; skipped when the field is empty.
     */
    private void setEditTextIndex() {
        String text = mPasswordEditText.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            mPasswordEditText.setSelection(text.length());
        }
    }
}
