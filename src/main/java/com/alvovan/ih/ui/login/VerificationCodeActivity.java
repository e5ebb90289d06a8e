/*
 * Sends an SMS verification code to a phone number and checks the code the user types, either to
 * log a doctor in or to move on to an audit or registration screen, depending on the "type" extra.
 * The complete button is driven by mCodeType. In EMPTY a tap requests a code. The send callback
 * calls showLogin, which switches to GETCODE and enables input. The input widget's completion
 * switches to COMPLETE, so the next tap submits. For type 0, login is a chain (silentLogin →
 * getLoginToken → getDoctorId → loginIm → toMainPage), each step started from the previous success
 * callback and writing account values to AppConstants, MMKV and Preferences.
 */
package com.alvovan.ih.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hjq.toast.ToastUtils;
import com.jkb.vcedittext.VerificationAction;
import com.jkb.vcedittext.VerificationCodeEditText;
import com.alvovan.ih.MainActivity;
import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseActivity;
import com.alvovan.ih.base.BaseDialog;
import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.http.bean.DoctorIdBean;
import com.alvovan.ih.http.bean.LoginCodeBean;
import com.alvovan.ih.http.bean.LoginTokenBean;
import com.alvovan.ih.http.request.CheckCodeApi;
import com.alvovan.ih.http.request.CheckRegisterCodeApi;
import com.alvovan.ih.http.request.CheckVerifyCodeApi;
import com.alvovan.ih.http.request.DoctorIdApi;
import com.alvovan.ih.http.request.LoginCodeApi;
import com.alvovan.ih.http.request.LoginTokenApi;
import com.alvovan.ih.http.request.SendCodeApi;
import com.alvovan.ih.http.request.SendSignCodeApi;
import com.alvovan.ih.http.request.SendVerifyCodeApi;
import com.alvovan.ih.http.service.MpBaseUrl;
import com.alvovan.ih.netease.nim.uikit.api.NimUIKit;
import com.alvovan.ih.nim.NimCache;
import com.alvovan.ih.nim.avchatkit.AVChatKit;
import com.alvovan.ih.nim.preference.Preferences;
import com.alvovan.ih.utils.StringUtils;
import com.alvovan.ih.widget.dialog.SignConfirmDialog;
import com.alvovan.mphttp.MPHttp;
import com.alvovan.mphttp.base.model.HttpData;
import com.alvovan.mphttp.listener.HttpCallback;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.tencent.mmkv.MMKV;

import okhttp3.Call;

/**
* 功能:验证码界面
*/
public class VerificationCodeActivity extends BaseActivity {

    /**
     * Shows the phone number the code is sent to.
     */
    private TextView loginTvSendNumber;
    /**
     * Resend label: made visible by showLogin, shows the countdown while myCountDownTimer runs,
     * and calls getCode when clicked after the timer finishes.
     */
    private TextView loginTvRight;

    /**
     * Code input; it stays disabled until showLogin runs after a send request succeeds.
     */
    private VerificationCodeEditText loginEtCode;

    /**
     * One button does two jobs: it requests a code in EMPTY and submits the typed code in
     * COMPLETE, and which endpoint it uses is chosen by type.
     */
    private TextView loginBtComplete;
    /**
     * Link to password login; initView hides it unless the screen was started with code 1.
     */
    private TextView loginTvToPassword;
    /**
     * Starts in EMPTY, so the first tap on the complete button always requests a code.
     */
    private CodeType mCodeType = CodeType.EMPTY;
    /**
     * Runs for 60000 ms in 1000 ms steps; started by startCountDownTimer and cancelled in
     * getDoctorId and onDestroy.
     */
    final MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60000, 1000);
    /**
     * Holds the last full code reported by onInputCompleted; it stays empty until the input is
     * first completed.
     */
    private String mCode = "";
    private String phone = "";
    private boolean isAccountBanned = false;
    /**
     * Decides both the send and the check endpoints. onClick handles 0, 1032, 1033, 1035 and 1036;
     * for any other value the complete button does nothing.
     */
    private int type = -1;
    /**
     * Only the value 1 keeps loginTvToPassword visible.
     */
    private int code = 0;

    /**
     * Starts the screen without a "code" extra; only the overload below can pass code 1 to show
     * the password link.
     */
    public static void to(Context context,String phone,int type){
        Intent intent = new Intent(context, VerificationCodeActivity.class);
        intent.putExtra("phone",phone);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    /**
     * Same as the overload above, but also passes code, which controls the password link's
     * visibility.
     */
    public static void to(Context context,String phone,int type,int code){
        Intent intent = new Intent(context, VerificationCodeActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("type", type);
        intent.putExtra("code", code);
        context.startActivity(intent);
    }

    //标题栏
    @Override
    protected void setTitleBar() {
        // Empty title and no divider, so only the layout's own content shows.
        titleBar.setTitleMainText("");
        titleBar.setDividerVisible(false);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_verification_code;
    }

    @Override
    protected void initView() {

        // Extras are read first because the visibility and click branches below depend on type and
        // code.
        type = getInt("type");
        code = getInt("code");
        mContentView.setBackgroundResource(R.color.white);
        //获取传递过来的手机号
        phone = getString("phone");

        loginTvSendNumber = findViewById(R.id.login_tv_send_number);
        loginTvRight = findViewById(R.id.login_tv_right);
        loginBtComplete = findViewById(R.id.login_bt_complete);
        loginEtCode = findViewById(R.id.login_et_code);
        // Input is locked so no code can be typed before one has been requested.
        loginEtCode.setEnabled(false);
        loginTvToPassword = findViewById(R.id.login_tv_to_password);

        // All three views share the single onClick dispatcher below.
        setOnClickListener(loginBtComplete,loginTvRight,loginTvToPassword);

        loginEtCode.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {
                Log.d("yunlog","CharSequence== "+s+" start== "+start+" before== "+before+" count== "+count);
                // Deleting a character (before == 1) at index 0 to 5 drops back to GETCODE and
                // greys out the button, so an edited code can't be sent until it is complete
                // again; e.g. deleting the sixth digit reports start 5, before 1.
                if(start<=5&& before==1){
                    mCodeType = CodeType.GETCODE;
                    loginBtComplete.setTextColor(getResources().getColor(R.color.half_white));
                    loginBtComplete.setBackground(ContextCompat.getDrawable(mContext,R.drawable.can_login_bt_bg));
                    loginBtComplete.setClickable(false);
                }
            }

            @Override
            public void onInputCompleted(CharSequence s) {
                Log.d("yunlog","onInputCompleted== "+s);
                // Fires once every box is filled: it stores the code in mCode and makes the button
                // clickable for submission.
                mCodeType = CodeType.COMPLETE;
                mCode = s.toString();
                loginBtComplete.setTextColor(getResources().getColor(R.color.white));
                loginBtComplete.setBackground(ContextCompat.getDrawable(mContext,R.drawable.login_bt_bg));
                loginBtComplete.setClickable(true);
            }
        });
        // Any code other than 1, including the default 0, hides the password link.
        if (code!=1){
            loginTvToPassword.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        showFinishAnim = false;
        loginTvSendNumber.setText(StringUtils.checkEmpty(phone));
    }

    //点击
    @Override
    public void onClick(View view) {
        // Example: with type 1035, the first tap calls sendVerifyCode and, once the code is
        // complete, the next tap calls checkVerifyCode. In GETCODE neither branch runs.
        if(view == loginBtComplete){
            if(mCodeType == CodeType.EMPTY){
                //1、点获取验证码，并切换到输入验证码样式、在此刷新验证码
                if(type == 0){
                    getCode();
                }
                else if (type == 1036){
                    sendSignCode();
                }
                else if (type == 1035 || type == 1032 || type == 1033){
                    sendVerifyCode();
                }

            }else if(mCodeType == CodeType.COMPLETE){
                //2、点击完成，直接登录、在获取验证码成功之后才能登录
                if(type == 0){
                    toLogin();
                }
                else if(type == 1035 || type == 1032 || type == 1033){
                    checkVerifyCode(mCode);
                }
                else if(type == 1036){
                    checkSignCode(mCode);
                }
            }

        }else if(view == loginTvRight){
            // Resend always goes through getCode, whatever type is.
            getCode();
        }else if (view ==loginTvToPassword){
            // Goes to password login for the same phone and closes this screen.
            PassWordActivity.to(mContext,phone);
            finish();
        }
    }

    /**
     * Requests a code for type 1036. On success it calls showLogin the first time (state EMPTY),
     * and otherwise only restarts the countdown; on a non-success code it shows the server's
     * message.
     */
    private void sendSignCode() {
        MPHttp.get(mContext)
                .api(new SendSignCodeApi().getData(phone))
                .request(new HttpCallback<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (mCodeType == CodeType.EMPTY) {
                                showLogin();
                            } else {
                                startCountDownTimer();
                            }
                        } else {
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }


                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        // onEnd runs after either onSucceed or onFail, so the loading dialog is
                        // dismissed on every outcome.
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Posts phone and code for type 1036. On success it opens AuditInformationActivity with 1035
     * and closes this screen, so back won't return here.
     */
    private void checkSignCode(String code) {
        MPHttp.post(mContext)
                .api(new CheckRegisterCodeApi().getData(phone,code))
                .request(new HttpCallback<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            AuditInformationActivity.to(mContext,1035,phone);
                            finish();
                        } else {
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }


                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Requests a code for types 1032, 1033 and 1035; the success branching is the same as in
     * sendSignCode.
     */
    private void sendVerifyCode() {
        MPHttp.get(mContext)
                .api(new SendVerifyCodeApi().getData(phone))
                .request(new HttpCallback<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (mCodeType == CodeType.EMPTY) {
                                showLogin();
                            } else {
                                startCountDownTimer();
                            }
                        } else {
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }


                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Posts phone and the entered code. On success the next screen depends on type: 1035 goes to
     * AuditInformationActivity, and 1032 or 1033 go to AuditResultsActivity.
     */
    private void checkVerifyCode(String code) {
        MPHttp.post(mContext)
                .api(new CheckVerifyCodeApi().getData(phone,code))
                .request(new HttpCallback<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            if (type==1035){
                                AuditInformationActivity.to(mContext,type,phone);
                            }
                            else if (type==1032|| type == 1033){
                                AuditResultsActivity.to(mContext,type,phone);
                            }


                            // Closes this screen after the matching screen has been started.
                            finish();
                        } else {
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }


                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Switches the UI into the code-entry stage after a send request succeeds. It enables the
     * input, sets GETCODE, relabels and greys the button, shows the resend label and starts the
     * countdown.
     */
    private void showLogin(){
        loginEtCode.setEnabled(true);
        mCodeType = CodeType.GETCODE;
        // Type 0 (login) gets the login string resource; every other type gets the literal "next
        // step" label.
        if(type!=0){
            loginBtComplete.setText("下一步");
        }else{
            loginBtComplete.setText(R.string.login);
        }
        loginBtComplete.setTextColor(getResources().getColor(R.color.half_white));
        loginBtComplete.setBackground(ContextCompat.getDrawable(mContext,R.drawable.can_login_bt_bg));
        // The button stays unclickable until onInputCompleted re-enables it.
        loginBtComplete.setClickable(false);


        // Resend label appears only from here on.
        loginTvRight.setVisibility(View.VISIBLE);
        startCountDownTimer();
    }

    /**
     * Sends the SMS through the MpBaseUrl server with client id "ih-doctor", the phone, an empty
     * string and a template id. It is used for type 0 and for every resend tap.
     */
    private void getCode() {
        // Type 0 uses one template and any other type uses the other.
        String templateCode = type != 0 ? "SMS_216835687" : "SMS_221641842";
        MPHttp.post(mContext).api(new SendCodeApi().send("ih-doctor",phone,"",templateCode)).server(new MpBaseUrl())
                .request(new HttpCallback<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        if(data.getCode() == AppConstants.HTTP_SUCCESS_CODE){
                            // Only the first successful send (state EMPTY) switches the layout; a
                            // later resend only restarts the countdown.
                            if(mCodeType == CodeType.EMPTY){
                                showLogin();
                            }else{
                                startCountDownTimer();
                            }
                        }else{
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Generic failure toast in addition to the base class's onFail handling.
                        ToastUtils.show("获取失败");
                    }
                });

    }


    /**
     * 登入
     */
    private void silentLogin() {
        // The dialog stays up across the whole login chain and is dismissed either by toMainPage
        // or by whichever step fails.
        showLoadingDialog();
        String mCode1 = mCode;
        String mPhone = phone;
        // Exchanges phone and SMS code, sent with the "sms_code" literal, for a login code, which
        // getLoginToken then trades for an access token.
        MPHttp.post(mContext).api(new LoginCodeApi().getData("ih-doctor",mCode1,"sms_code",mPhone,"","")).server(new MpBaseUrl()).request(new HttpCallback<HttpData<LoginCodeBean>>() {
            @Override
            public void onSucceed(HttpData<LoginCodeBean> data) {
                if(data.getCode() == AppConstants.HTTP_SUCCESS_CODE){
                    // The dialog is left open here because getLoginToken continues the chain.
                    getLoginToken(data.getData().getLoginCode());
                }else if(data.getCode() == 50016){
                    if(isAccountBanned){
                        ToastUtils.show("该医生已被禁用");
                    }else{
                        ToastUtils.show("验证码不正确，请重新输入");
                    }
                    dismissLoadingDialog();
                } else if(data.getCode() == 1006){
                    ToastUtils.show("该医生已被禁用");
                    // The flag persists for the rest of this activity's life and changes the
                    // wording of later 50016 responses.
                    isAccountBanned = true;
                    dismissLoadingDialog();
                }else{
                    ToastUtils.show(data.getMessage());
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                dismissLoadingDialog();
            }

            @Override
            public void onEnd(Call call) {
                // onEnd deliberately leaves the dialog alone, since a success hands off to
                // getLoginToken.
                super.onEnd(call);

            }
        });

    }


    /**
     * Second step of type-0 login: turns the login code from silentLogin into an access token,
     * then continues to getDoctorId.
     */
    private void getLoginToken(String login_code){
        MPHttp.post(mContext).api(new LoginTokenApi().getToken(login_code)).request(new HttpCallback<HttpData<LoginTokenBean>>() {
            @Override
            public void onSucceed(HttpData<LoginTokenBean> data) {
                if(data.getCode() == AppConstants.HTTP_SUCCESS_CODE){
                    // The token is kept in memory and in MMKV under "token" before getDoctorId is
                    // called.
                    AppConstants.hospitalToken = data.getData().getAccess_token();
                    MMKV.defaultMMKV().putString("token",AppConstants.hospitalToken);
                    getDoctorId();
                }else if(data.getCode() == 50016){
                    if(isAccountBanned){
                        ToastUtils.show("该医生已被禁用");
                    }else{
                        ToastUtils.show("验证码不正确，请重新输入");
                    }
                    dismissLoadingDialog();

                }else if(data.getCode() == 1006){
                    // Same banned handling as in silentLogin, so the flag also affects later 50016
                    // responses.
                    isAccountBanned = true;
                    ToastUtils.show("该医生已被禁用");
                    dismissLoadingDialog();

                }else if(data.getCode() == 1033){
                    // Codes 1033, 1032 and 1035 are routed to an audit screen, passing the same
                    // number as its type, and this screen closes instead of logging in.
                    AuditResultsActivity.to(mContext,1033,phone);
                    finish();
                } else if(data.getCode() == 1032){
                    AuditResultsActivity.to(mContext,1032,phone);
                    finish();
                }else if(data.getCode() == 1035){
                    AuditInformationActivity.to(mContext,1035,phone);
                    finish();
                }else{
                    ToastUtils.show(data.getMessage());
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // Shows the exception's own message rather than a fixed text.
                ToastUtils.show(e.getMessage());
                dismissLoadingDialog();
            }
        });
    }


    /**
     * Posts phone and mCode to the MpBaseUrl server. On success it shows a SignConfirmDialog that
     * can't be cancelled or auto-dismissed, so confirming is the only way out.
     */
    private void checkCode(){
        //将手机号与输入的验证码提交到服务器校验
        MPHttp.post(mContext).api(new CheckCodeApi().getData("ih-doctor",phone,mCode)).server(new MpBaseUrl()).request(new HttpCallback<HttpData<String>>() {
            @Override
            public void onSucceed(HttpData<String> data) {
                if(data.getCode() == AppConstants.HTTP_SUCCESS_CODE){

                    SignConfirmDialog.Builder builder = new SignConfirmDialog.Builder(mContext)
                            // 自动关闭
                            .setAutoDismiss(false)
                            // 设置是否可以取消
                            .setCancelable(false)
                            // 触摸外部是否可以取消
                            .setCanceledOnTouchOutside(false)
                            // 监听器
                            .setListener(new SignConfirmDialog.OnListener() {
                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    // NEW_TASK plus CLEAR_TASK empties the back stack, so back
                                    // can't return to this flow.
                                    Intent intent = new Intent(VerificationCodeActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    // The extra is put as the String "1", not an int.
                                    intent.putExtra("type","1");
                                    startActivity(intent);
                                    finish();
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {

                                }
                            });
                    builder.show();
                }else{
                    ToastUtils.show(data.getMessage());
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                ToastUtils.show("获取失败");
            }
        });


    }

    //常规接口 获取医生id
    private void getDoctorId(){
        // Third step of type-0 login: loads the doctor record holding the id and the messaging
        // account and token that loginIm needs.
        MPHttp.get(mContext).api(new DoctorIdApi().getData()).request(new HttpCallback<HttpData<DoctorIdBean>>() {
            @Override
            public void onSucceed(HttpData<DoctorIdBean> data) {
                if(data.getCode() == AppConstants.HTTP_SUCCESS_CODE){
                    // A success code with no data is treated as a failure and ends the chain.
                    if(data.getData()!=null){
                        // Stops the countdown, since this screen is about to be left.
                        myCountDownTimer.cancel();
                        AppConstants.accId = data.getData().getYxAccid();
                        AppConstants.accToken = data.getData().getYxToken();
                        // Appending "" turns the id into the String form stored under DOCTOR_ID.
                        AppConstants.doctorId = data.getData().getId()+"";
                        MMKV.defaultMMKV().putString("DOCTOR_ID",AppConstants.doctorId);
                        MMKV.defaultMMKV().putString("ACC_ID",AppConstants.accId);

                        // Account and token are written to Preferences before loginIm uses the
                        // same AppConstants values.
                        Preferences.saveUserAccount(AppConstants.accId);
                        Preferences.saveUserToken(AppConstants.accToken);
                        loginIm();
                    }else{
                        ToastUtils.show("获取失败");
                        dismissLoadingDialog();
                    }
                }else{
                    ToastUtils.show(data.getMessage());
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Last step: clears the task and opens MainActivity so back can't return to login.
     */
    private void toMainPage(){
        dismissLoadingDialog();
        startActivity(new Intent(VerificationCodeActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    private void loginIm(){
        // Logs into the messaging SDK with the credentials from getDoctorId; only onSuccess
        // continues to the main page.
        NimUIKit.login(new LoginInfo(AppConstants.accId,AppConstants.accToken), new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                // Registers the account with the call kit and marks NimCache as logged in before
                // leaving the screen.
                AVChatKit.setAccount(loginInfo.getAccount());
                NimCache.setIsLogin(true);
                NimCache.setAccount(AppConstants.accId);
                saveLoginInfo(AppConstants.accId,AppConstants.accToken);
                // 进入主界面
                AppConstants.myPhoneNumber = phone;
                toMainPage();
            }

            @Override
            public void onFailed(int code) {
                // Shows the SDK's failure code and ends the chain with the dialog dismissed.
                ToastUtils.show("失败了"+code);
                dismissLoadingDialog();
            }

            @Override
            public void onException(Throwable throwable) {
                ToastUtils.show("报错了"+throwable.getMessage());
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Writes the messaging account and token to Preferences after a successful messaging login.
     */
    private void saveLoginInfo(final String account, final String token) {
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }

    /**
     * Locks and greys the resend label while the countdown runs; onFinish unlocks it.
     */
    private void startCountDownTimer() {
        loginTvRight.setClickable(false);
        loginTvRight.setTextColor(getResources().getColor(R.color.FFB3B3B3));
        myCountDownTimer.start();
    }

    /**
     * Type-0 submit entry point; it delegates to silentLogin.
     */
    private void toLogin() {
        silentLogin();
    }

    /**
     * States of the complete button: EMPTY means no code requested yet, GETCODE means requested
     * and waiting for input, and COMPLETE means all digits entered and ready to submit.
     */
    public enum CodeType{
        //未获取验证码状态
        EMPTY,
        //次状态在输入验证码搞完成时
        COMPLETE,
        //已获取验证码、等待输入
        GETCODE
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so no tick or finish callback touches views after the activity is
        // gone.
        if(myCountDownTimer!=null){
            myCountDownTimer.cancel();
        }
    }

    /**
     * Counts down the resend label; as an inner class it refers to this activity's loginTvRight
     * directly.
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left are shown by integer division, e.g. 59999 ms gives 59.
            loginTvRight.setText(millisUntilFinished/1000 + " " + getResources().getString(R.string.resend_second));
        }

        @Override
        public void onFinish() {
            // Lets resend be clicked again and restores the resend text and its active color.
            loginTvRight.setClickable(true);
            loginTvRight.setText(getResources().getString(R.string.resend));
            loginTvRight.setTextColor(getResources().getColor(R.color.FF00AE66));
        }
    }
}
