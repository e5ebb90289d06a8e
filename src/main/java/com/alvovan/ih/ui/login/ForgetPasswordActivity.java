/*
 * Runs a phone verification step: the phone number is read from MMKV, and the complete button
 * first requests an SMS code and starts a 60-second resend countdown. Once all digits are entered,
 * the same button exchanges the code for a login code, and then trades that login code for an
 * access token. mCodeType is the state shared by the click handler and the code-field listener:
 * EMPTY requests a code, GETCODE waits for input, and COMPLETE submits. On token success, the
 * token goes into AppConstants.hospitalToken and SetPassWordActivity opens with the login code.
 */
package com.alvovan.ih.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.jkb.vcedittext.VerificationAction;
import com.jkb.vcedittext.VerificationCodeEditText;
import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseActivity;
import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.http.bean.LoginCodeBean;
import com.alvovan.ih.http.bean.LoginTokenBean;
import com.alvovan.ih.http.request.LoginCodeApi;
import com.alvovan.ih.http.request.LoginTokenApi;
import com.alvovan.ih.http.request.SendCodeApi;
import com.alvovan.ih.http.service.MpBaseUrl;
import com.alvovan.mphttp.MPHttp;
import com.alvovan.mphttp.base.model.HttpData;
import com.alvovan.mphttp.listener.HttpCallback;
import com.tencent.mmkv.MMKV;

public class ForgetPasswordActivity extends BaseActivity {
	private TextView loginTvTitle,loginTvToPassword,loginTvSendNumber,loginTvRight,loginBtComplete;
	private VerificationCodeEditText loginEtCode;
	/**
	 * Starts as EMPTY so the first click on the complete button requests a code instead of
	 * submitting one.
	 */
	private VerificationCodeActivity.CodeType mCodeType = VerificationCodeActivity.CodeType.EMPTY;
	/**
	 * 60000 ms with a 1000 ms interval gives roughly one tick per second for a minute; this single
	 * instance is reused by every send and resend.
	 */
	final MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60000, 1000);
	/**
	 * Filled only by onInputCompleted and read by silentLogin, so it always holds the last fully
	 * entered code.
	 */
	private String mCode = "";
	private String phone = "";
	private String loginCode = "";

	public static void to(Context context){
		context.startActivity(new Intent(context,ForgetPasswordActivity.class));
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_forget_password;
	}

	@Override
	protected void setTitleBar() {
		titleBar.setTitleMainText("");
		titleBar.setDividerVisible(false);
	}

	@Override
	protected void initView() {
		mContentView.setBackgroundResource(R.color.white);
		// Read once here; the same value is displayed in initData and sent by both getCode and
		// silentLogin.
		phone = MMKV.defaultMMKV().getString("phone","");
		loginTvTitle = findViewById(R.id.login_tv_title);
		loginTvToPassword = findViewById(R.id.login_tv_to_password);
		loginTvSendNumber = findViewById(R.id.login_tv_send_number);
		loginTvRight = findViewById(R.id.login_tv_right);
		loginBtComplete = findViewById(R.id.login_bt_complete);
		loginEtCode = findViewById(R.id.login_et_code);
		// Input stays disabled until the first click on the complete button moves the state out of
		// EMPTY.
		loginEtCode.setEnabled(false);
		setOnClickListener(loginBtComplete,loginTvRight);
		loginEtCode.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
			// A deleted digit makes the code incomplete again, so the button is disabled
			@Override
			public void onVerCodeChanged(CharSequence s, int start, int before, int count) {
				Log.d("yunlog","CharSequence== " + s + " start== " + start + " before== " + before + " count== " + count);
				// The listener treats a removed character at index 0 to 5 (before == 1) as making
				// the code incomplete again.
				if (start <= 5) {
					if (before == 1) {
						mCodeType = VerificationCodeActivity.CodeType.GETCODE;
						loginBtComplete.setTextColor(getResources().getColor(R.color.half_white));
						loginBtComplete.setClickable(false);
					}
				}
			}

			@Override
			public void onInputCompleted(CharSequence s) {
				Log.d("yunlog","onInputCompleted== " + s);
				// Only this callback sets COMPLETE, which is the one state in which onClick
				// submits the code.
				mCodeType = VerificationCodeActivity.CodeType.COMPLETE;
				mCode = s.toString();
				loginBtComplete.setTextColor(getResources().getColor(R.color.white));
				loginBtComplete.setClickable(true);
			}
		});
	}

	@Override
	protected void initData() {
		loginTvTitle.setText(getResources().getString(R.string.person_attestation));
		loginTvToPassword.setVisibility(View.INVISIBLE);
		loginTvSendNumber.setText(phone);
	}

	@Override
	public void onClick(View v) {
		if (v == loginBtComplete) {
			// Sends the first code request; the button then shows the next-step text and stays
			// unclickable until the input is complete.
			if(mCodeType == VerificationCodeActivity.CodeType.EMPTY){
				loginEtCode.setEnabled(true);
				mCodeType = VerificationCodeActivity.CodeType.GETCODE;
				loginBtComplete.setText(R.string.login_next);
				loginBtComplete.setTextColor(getResources().getColor(R.color.half_white));
				loginBtComplete.setClickable(false);
				loginTvRight.setVisibility(View.VISIBLE);
				startCountDownTimer();
				getCode();
			}else if(mCodeType == VerificationCodeActivity.CodeType.COMPLETE){
				showLoadingDialog();
				silentLogin();
			}
		}else if(v == loginTvRight){
			// The resend view becomes visible on the first click and is clickable only after a
			// countdown finishes.
			startCountDownTimer();
			getCode();
		}
	}

	private void getCode() {
		MPHttp.post(mContext)
				.api(new SendCodeApi().send("ih-doctor",phone,"","SMS_218169631"))
				.server(new MpBaseUrl())
				.request(new HttpCallback<HttpData<String>>() {
					@Override
					public void onSucceed(HttpData<String> data) {
						if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE){
							ToastUtils.show("\u83b7\u53d6\u6210\u529f");
						} else {
							ToastUtils.show(data.getMessage());
						}
					}

					@Override
					public void onFail(Exception e) {
						super.onFail(e);
						ToastUtils.show("\u83b7\u53d6\u5931\u8d25");
					}
				});
	}

	private void silentLogin() {
		// Sends the entered code with the phone number; a success chains to getLoginToken, and
		// every other outcome dismisses the loading dialog opened in onClick.
		MPHttp.post(mContext)
				.api(new LoginCodeApi().getData("ih-doctor",mCode,"sms_code",phone,
						"",""))
				.server(new MpBaseUrl())
				.request(new HttpCallback<HttpData<LoginCodeBean>>() {
					@Override
					public void onSucceed(HttpData<LoginCodeBean> data) {
						if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE){
							// Kept in the field as well as being passed on, although getLoginToken
							// uses its parameter.
							loginCode = data.getData().getLoginCode();
							getLoginToken(loginCode);
						}else if(data.getCode() == 50016){
							ToastUtils.show("\u9a8c\u8bc1\u7801\u4e0d\u6b63\u786e\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
							dismissLoadingDialog();
						}else {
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

	private void getLoginToken(String loginCode) {
		// Runs only after silentLogin succeeds, so the loading dialog is still showing and must be
		// dismissed on every branch.
		MPHttp.post(mContext)
				.api(new LoginTokenApi().getToken(loginCode))
				.request(new HttpCallback<HttpData<LoginTokenBean>>() {
					@Override
					public void onSucceed(HttpData<LoginTokenBean> data) {
						if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE){
							dismissLoadingDialog();
							// The token is stored before navigating, so the next screen can read
							// it from AppConstants.
							AppConstants.hospitalToken = data.getData().getAccess_token();
							SetPassWordActivity.to(mContext,loginCode);
							// Finishing removes this screen from the back stack once the password
							// screen opens.
							finish();
						}else if(data.getCode() == 50016){
							ToastUtils.show("\u9a8c\u8bc1\u7801\u4e0d\u6b63\u786e\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
							dismissLoadingDialog();
						}else {
							ToastUtils.show(data.getMessage());
							dismissLoadingDialog();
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

	private void startCountDownTimer() {
		// The resend view is greyed and made unclickable before the timer starts; onFinish
		// restores it.
		loginTvRight.setClickable(false);
		loginTvRight.setTextColor(getResources().getColor(R.color.FFB3B3B3));
		myCountDownTimer.start();
	}

	// Counts down the resend button, then makes it clickable again
	private class MyCountDownTimer extends CountDownTimer {
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// For example, a millisUntilFinished of 59000 is shown as 59 followed by the
			// resend_second text.
			loginTvRight.setText((millisUntilFinished / 1000 + " "+getResources().getString(R.string.resend_second)));
		}
		@Override
		public void onFinish() {
			loginTvRight.setClickable(true);
			loginTvRight.setText(getResources().getString(R.string.resend));
			loginTvRight.setTextColor(getResources().getColor(R.color.FF00AE66));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops later ticks from updating the views of a destroyed activity.
		if (myCountDownTimer != null) {
			myCountDownTimer.cancel();
		}
	}
}
