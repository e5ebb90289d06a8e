/*
 * Drives a phone-number entry screen that serves both as login and, when opened with type "2", as
 * the first step of registration. initView reads the launch extras and the phone saved in MMKV,
 * then fills the field. A text watcher enables the next button once the input reaches 11
 * characters and keeps the accepted number in mobile. Tapping the button needs the agreement state
 * selectType to be 1; getUserName then asks the server about the number and, by result code and
 * mode, either shows a message or saves the phone and opens VerificationCodeActivity. When opened
 * with type "1" the screen also checks for an app update, and initData requests runtime
 * permissions once and shows an offline notice after a kick-out.
 */
package com.alvovan.ih.ui.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.azhon.appupdate.manager.DownloadManager;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseActivity;
import com.alvovan.ih.base.BaseDialog;
import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.config.PermissionCallback;
import com.alvovan.ih.http.bean.AppVersionBean;
import com.alvovan.ih.http.bean.GetUserNameBean;
import com.alvovan.ih.http.request.AppVersionApi;
import com.alvovan.ih.http.request.GetUserNameApi;
import com.alvovan.ih.manager.GlideManager;
import com.alvovan.ih.nim.NimCache;
import com.alvovan.ih.utils.SizeUtil;
import com.alvovan.ih.utils.StringUtils;
import com.alvovan.ih.widget.dialog.SmallConfirmDialog;
import com.alvovan.ih.widget.dialog.UIAlertDialog;
import com.alvovan.ih.widget.dialog.UpdateConfirmDialog;
import com.alvovan.ih.widget.webview.BrowserActivity;
import com.alvovan.mphttp.MPHttp;
import com.alvovan.mphttp.base.model.HttpData;
import com.alvovan.mphttp.listener.HttpCallback;
import com.alvovan.widget.view.ClearEditText;
import com.orhanobut.logger.Logger;
import com.tencent.mmkv.MMKV;

import java.util.List;

import okhttp3.Call;

public class LoginActivity extends BaseActivity {
    private RelativeLayout rl_image;
    private ImageView loginIvSelect;
    private TextView loginBtNext;
    private ClearEditText loginEtPhone;

    /**
     * Agreement checkbox state: 0 is unchecked and 1 is checked. rl_image clicks toggle it, and it
     * must be 1 before the login request is sent.
     */
    private int selectType = 0;
    private int lastContentLength = 0;
    private boolean isDelete = false;
    /**
     * Number used for the request and for navigation. It starts as the phone saved under "phone"
     * in MMKV, then is replaced by the phoneNum extra in register mode or by any input of 11 or
     * more characters. Shorter input does not clear it, so deleting down to 10 characters leaves
     * the last long number here while the button is disabled.
     */
    private String mobile = "";
    private TextView tvLoginService;
    private TextView tv_sign, tv_login_title, loginTvTitleIh;//注册、协议提示
    /**
     * Requested together in getPermissions the first time initData finds no PERMISSIONS flag.
     */
    private String[] permissions = {
            "android.permission.CAMERA",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.RECORD_AUDIO",
            "android.permission.SYSTEM_ALERT_WINDOW"
    };

    /**
     * Only "2" switches initView and the server-result handling to registration. Every other
     * value, including empty, behaves as login, and only "1" triggers the update check.
     */
    private String type = "";//1、登录页，2、注册页

    /**
     * Launches a fresh instance with both extras, which initView reads back by the same keys.
     * tv_sign uses it to open register mode with the current number.
     */
    public static void to(Context context, String type, String phoneNum) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("phoneNum", phoneNum);
        context.startActivity(intent);
    }

    @Override
    protected void setTitleBar() {
        // Hidden for login; register mode in initView makes it visible again with an empty title.
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        type = getString("type");
        tv_login_title = findViewById(R.id.tv_login_title);
        loginTvTitleIh = findViewById(R.id.login_tv_title_ih);
        mobile = MMKV.defaultMMKV().getString("phone", "");
        mContentView.setBackgroundResource(R.color.white);
        loginEtPhone = findViewById(R.id.login_et_phone);
        rl_image = findViewById(R.id.rl_image);
        loginIvSelect = findViewById(R.id.login_iv_select);
        loginBtNext = findViewById(R.id.login_bt_next);
        tvLoginService = findViewById(R.id.tv_login_service);
        tv_sign = findViewById(R.id.tv_sign);
        setOnClickListener(rl_image, loginBtNext, tvLoginService, tv_sign);

        // Enables the button early if the field already holds text from the layout; the mode
        // branches below then overwrite the field.
        if (loginEtPhone.getText().toString().trim().length() > 0) {
            loginBtNext.setClickable(true);
            loginBtNext.setTextColor(getResources().getColor(R.color.white));
            loginBtNext.setBackground(ContextCompat.getDrawable(mContext, R.drawable.login_bt_bg));
        }

        // Register mode hides the sign-up link and prefills the number passed by to(). It
        // validates that number directly, because the text watcher is attached only after this
        // block, so this setText does not reach checkPhoneNum.
        if ("2".equals(type)) {
            tv_sign.setVisibility(View.GONE);
            String phoneNum = getString("phoneNum");

            if (!TextUtils.isEmpty(phoneNum)) {
                mobile = phoneNum;
                loginEtPhone.setText(phoneNum);
                loginEtPhone.setSelection(loginEtPhone.getText().toString().trim().length());
                checkPhoneNum(mobile);
            } else {
                loginEtPhone.setText("");
            }

            tv_login_title.setText("欢迎注册账户");
            loginTvTitleIh.setVisibility(View.GONE);
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setTitleMainText("");
            loginBtNext.setText("下一步");
        } else {
            tv_sign.setVisibility(View.VISIBLE);
            loginBtNext.setText("登录");
            if (!TextUtils.isEmpty(mobile)) {
                loginBtNext.setClickable(true);
                loginBtNext.setBackground(ContextCompat.getDrawable(mContext, R.drawable.login_bt_bg));
                loginBtNext.setTextColor(getResources().getColor(R.color.white));
            }
            loginEtPhone.setText(mobile);
            loginEtPhone.setSelection(loginEtPhone.getText().toString().trim().length());
        }

        loginEtPhone.isShowDrawable(false);
        loginEtPhone.setDrawableVisible(false);
        // From here on every edit re-runs checkPhoneNum with the trimmed text, so " 12345678901 "
        // counts as 11 characters and enables the button.
        loginEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = s.toString().trim();
                if (!TextUtils.isEmpty(phone)) {
                }
                checkPhoneNum(phone);
            }
        });

        // A transparent highlight keeps a tapped link span from flashing a background color.
        tvLoginService.setHighlightColor(Color.parseColor("#00000000"));
        // The spans use fixed character ranges of the qingdianjiyuedu2 string, 7 to 13 and 14 to
        // 20 with the end exclusive. Changing that text's wording or length moves or breaks the
        // two links.
        SpannableString spannableString = new SpannableString(getString(R.string.qingdianjiyuedu2));
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the privacy policy page in the in-app browser; the second span opens the
                // service agreement the same way.
                BrowserActivity.start(mContext,
                        "https://hospitals.example//static/doctorAgreement/PrivacyPolicy.html", "隐私政策");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#00AE66"));
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan1, 7, 13, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                BrowserActivity.start(mContext,
                        "https://hospitals.example//static/doctorAgreement/Agreement.html", "服务协议");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#00AE66"));
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan2, 14, 20, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        tvLoginService.setMovementMethod(LinkMovementMethod.getInstance());
        tvLoginService.setText(spannableString);
        if ("1".equals(type)) {
            getVersion();
        }

    }

    /**
     * Once the input reaches 11 characters, this enables the button and stores the number, with no
     * upper bound or digit check. Anything shorter disables the button, switches to half-white
     * text and the alternate background, and leaves this.mobile unchanged. For example, 10
     * characters disable and 11 or 12 enable. The parameter shadows the field, hence the explicit
     * this.mobile.
     */
    private void checkPhoneNum(String mobile) {
        if (mobile.length() >= 11) {
            this.mobile = mobile;
            loginBtNext.setClickable(true);
            loginBtNext.setTextColor(getResources().getColor(R.color.white));
            loginBtNext.setBackground(ContextCompat.getDrawable(mContext, R.drawable.login_bt_bg));
        } else {
            loginBtNext.setClickable(false);
            loginBtNext.setTextColor(getResources().getColor(R.color.half_white));
            loginBtNext.setBackground(ContextCompat.getDrawable(mContext, R.drawable.can_login_bt_bg));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (v == rl_image) {
            // Flips agreement between 0 and 1 and swaps the checkbox image to match.
            if (selectType == 0) {
                selectType = 1;
                GlideManager.loadImg(R.drawable.login_select, loginIvSelect);
            } else {
                selectType = 0;
                GlideManager.loadImg(R.drawable.login_no_select, loginIvSelect);
            }
        } else if (v == loginBtNext) {
            // This checks the field text, but the request sends the mobile field, which only takes
            // input once it has reached 11 characters.
            if (TextUtils.isEmpty(loginEtPhone.getText().toString().trim())) {
                return;
            }
            Logger.d("loginBtNext");
            // Without agreement only a reminder toast shows and no request is sent.
            if (selectType == 0) {
                Toast.makeText(this, "请勾选同意", Toast.LENGTH_LONG).show();
            } else {
                getUserName();
            }

        } else if (v == tv_sign) {
            to(mContext, "2", mobile);
        }

    }

    /**
     * Looks up mobile on the server while a loading dialog shows, which onEnd dismisses. In
     * register mode only code 1036 continues: it saves the number, opens VerificationCodeActivity
     * with 1036 and finishes this screen. The success code, 1035, 1032 and 1033 show an
     * already-registered message in that mode. In login mode those four codes save the number and
     * open verification with the code (0 plus the approve status for success), while 1036 shows
     * the server's message.
     */
    private void getUserName() {
        showLoadingDialog();
        GetUserNameApi getUserNameApi = new GetUserNameApi();
        MPHttp.get(mContext)
                .api(getUserNameApi.getData(mobile))
                .request(new HttpCallback<HttpData<GetUserNameBean>>() {
                    @Override
                    public void onSucceed(HttpData<GetUserNameBean> data) {
                        int code = data.getCode();
                        if (code == AppConstants.HTTP_SUCCESS_CODE) {
                            if ("2".equals(type)) {
                                ToastUtils.show("该手机号已注册，请返回上页登录");
                            } else {
                                // The number is stored globally and under "phone" in MMKV before
                                // navigating, so the next login screen prefills it. This screen
                                // stays open on the login path.
                                AppConstants.myPhoneNumber = mobile;
                                MMKV.defaultMMKV().putString("phone", mobile);
                                VerificationCodeActivity.to(mContext, mobile, 0, data.getData().getApproveStatus());
                            }
                        } else if (code == 1036) {
                            if ("2".equals(type)) {
                                AppConstants.myPhoneNumber = mobile;
                                MMKV.defaultMMKV().putString("phone", mobile);
                                VerificationCodeActivity.to(mContext, mobile, 1036);
                                // Only the registration path closes this screen after moving on.
                                finish();
                            } else {
                                ToastUtils.show(data.getMessage());
                            }
                        } else if (code == 1035) {
                            if ("2".equals(type)) {
                                ToastUtils.show("该手机号已注册，请返回上页登录");
                            } else {
                                AppConstants.myPhoneNumber = mobile;
                                MMKV.defaultMMKV().putString("phone", mobile);
                                VerificationCodeActivity.to(mContext, mobile, 1035);
                            }
                        } else if (code == 1032) {
                            if ("2".equals(type)) {
                                ToastUtils.show("该手机号已注册，请返回上页登录");
                            } else {
                                AppConstants.myPhoneNumber = mobile;
                                MMKV.defaultMMKV().putString("phone", mobile);
                                VerificationCodeActivity.to(mContext, mobile, 1032);
                            }
                        } else if (code == 1033) {
                            if ("2".equals(type)) {
                                ToastUtils.show("该手机号已注册，请返回上页登录");
                            } else {
                                AppConstants.myPhoneNumber = mobile;
                                MMKV.defaultMMKV().putString("phone", mobile);
                                VerificationCodeActivity.to(mContext, mobile, 1033);
                            }
                        } else {
                            // Any other code shows the server's message in both modes.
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
     * Held so startUpdate keeps a reference to the download it started.
     */
    private DownloadManager downloadManager;

    /**
     * Asks the server for version info for the android platform relative to
     * AppConstants.baseAppVersion. A non-null result goes to showUpdate, which decides by
     * versionStatus whether to show anything. Failures get only the callback's default handling.
     */
    private void getVersion() {
        AppVersionApi request = new AppVersionApi();
        MPHttp.get(mContext)
                .api(request.getData("爱加互联网医院", "android", AppConstants.baseAppVersion))
                .request(new HttpCallback<HttpData<AppVersionBean>>() {
                    @Override
                    public void onSucceed(HttpData<AppVersionBean> data) {
                        if (data != null && data.getData() != null) {
                            // Version and description pass through checkEmpty, but the download
                            // URL is passed as is.
                            showUpdate("发现新版本" + StringUtils.checkEmpty(data.getData().getVersion()), StringUtils.checkEmpty(data.getData().getUpdateDesc()), data.getData().getDownloadUrl(), data.getData().getVersionStatus());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });

    }

    private void startUpdate(String url) {
        // Downloads the APK from url under a fixed file name, with the launcher icon as its small
        // icon.
        downloadManager = DownloadManager.getInstance(this);
        downloadManager.setApkName("InternetHospital.apk")
                .setApkUrl(url)
                .setSmallIcon(R.mipmap.ic_launcher)
                .download();

    }

    public void showUpdate(String title, String content, String url, int versionStatus) {
        // Only statuses 1 and 2 offer an update; status 1 shows the cancel button
        if (versionStatus == 2 || versionStatus == 1) {
            // Status 2 makes the dialog non-cancelable and hides the cancel button, leaving
            // confirm as the only button. Confirm starts the download, and cancel runs an empty
            // listener.
            new UpdateConfirmDialog.Builder(mContext)
                    .setAutoDismiss(false)
                    .setCancelable(versionStatus == 1 ? true : false)
                    .setTitle(title)
                    .setContent(content)
                    .setCancelable(versionStatus == 1 ? true : false)
                    .setCanceledOnTouchOutside(false)
                    .setCancelButtonShow(versionStatus == 1 ? true : false)
                    .setListener(new UpdateConfirmDialog.OnListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            startUpdate(url);
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                        }
                    })
                    .show();
        }
    }

    @Override
    protected void initData() {

        // getPermissions writes the flag as "1" before any answer arrives. The request therefore
        // runs at most once while the flag stays stored, whether the user grants or denies.
        if (TextUtils.isEmpty(MMKV.defaultMMKV().getString("PERMISSIONS", ""))) {
            getPermissions();
        }

        // The kick-out flag is cleared before the notice is shown, so the notice appears once per
        // kick-out.
        if (NimCache.isKickOut) {
            NimCache.isKickOut = false;
            showDialog();
        }
    }

    public void getPermissions() {
        MMKV.defaultMMKV().putString("PERMISSIONS", "1");
        // Both callbacks add nothing of their own: a denial goes to PermissionCallback's default
        // handling and a grant is ignored.
        XXPermissions.with(mContext)
                // 申请多个权限
                .permission(permissions)
                .request(new PermissionCallback() {

                    @Override
                    public void onDenied(List<String> deniedList, boolean doNotAskAgain) {
                        super.onDenied(deniedList, doNotAskAgain);
                    }

                    @Override
                    public void onGranted(List<String> grantedList, boolean allGranted) {
                    }

                });
    }

    private void showUnreviewedDialog() {
        new SmallConfirmDialog.Builder(mContext)
                .setTitle("温馨提示")
                .setDec("该账号尚未审核，是否立即申请?")
                .setListener(new SmallConfirmDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                })
                .show();
    }

    private void showDialog() {
        // Builds the forced-offline notice: a centered message, a red confirm button whose
        // listener does nothing, a 160dp minimum height and a 0.6 dim behind the dialog. The casts
        // turn each chained setter's result back into the builder type so the next setter can be
        // called.
        UIAlertDialog.DividerIOSBuilder builder = new UIAlertDialog.DividerIOSBuilder(this);
        ((UIAlertDialog) ((UIAlertDialog.DividerIOSBuilder) ((UIAlertDialog.DividerIOSBuilder) ((UIAlertDialog.DividerIOSBuilder) ((UIAlertDialog.DividerIOSBuilder) ((UIAlertDialog.DividerIOSBuilder) ((UIAlertDialog.DividerIOSBuilder) ((UIAlertDialog.DividerIOSBuilder) ((UIAlertDialog.DividerIOSBuilder) builder
                .setTitle("下线通知"))
                .setTitleTextColorResource(R.color.colorAlertTitle))
                .setMessage("您的账号在其他设备上登录，如非本人操作，建议您修改密码后重新登录。"))
                .setMessageTextGravity(Gravity.CENTER))
                .setMessageTextColorResource(R.color.colorAlertMessage))
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }))
                .setMinHeight(SizeUtil.dp2px(160)))
                .setPositiveButtonTextColorResource(R.color.red))
                .create().setDimAmount(0.6f)).show();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_login;
    }

}
