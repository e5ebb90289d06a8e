/*
 * Receives WeChat pay results. onCreate and onNewIntent hand the launching intent to the WeChat
 * API, which calls back onReq or onResp. onResp maps the result code to a VipMsgBean message, 1
 * for success, 3 for cancel and 2 for failure, posts it on the default EventBus, then closes the
 * activity.
 */
package com.alvovan.ih.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alvovan.ih.R;
import com.alvovan.ih.ui.pay.bean.VipMsgBean;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	private static final String TAG = WXPayEntryActivity.class.getSimpleName();

	private IWXAPI api;
	private static int payCode = -1;//0 成功 -1 错误 -2 用户取消

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.wechat_pay_result_activity);

    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the latest delivery when this existing activity
		// is reused.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		// Requests are only logged by type; no message is posted for them and the activity stays
		// open.
		Log.d(TAG,req.getType()+"");
	}

	@Override
	public void onResp(BaseResp resp) {
		VipMsgBean vipMsgBean = new VipMsgBean();
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				Log.d(TAG,"成功");
				vipMsgBean.setMsg(1);
				EventBus.getDefault().post(vipMsgBean);
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				Log.d(TAG,"取消");
				vipMsgBean.setMsg(3);
				EventBus.getDefault().post(vipMsgBean);
				break;
			case BaseResp.ErrCode.ERR_COMM:
				Log.d(TAG,"失败");
				vipMsgBean.setMsg(2);
				EventBus.getDefault().post(vipMsgBean);
				break;
			// Any other error code posts nothing, so subscribers get no result, but the activity
			// still finishes below.
			default:
				break;
		}

		finish();
	}
}
