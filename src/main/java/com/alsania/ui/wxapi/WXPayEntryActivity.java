/*
 * Receives WeChat payment results, turns them into EventBus events and a toast, and then closes.
 * The intent from onCreate or onNewIntent goes to handleIntent, which calls onResp.
 */
package com.alsania.ui.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alsania.payment.WxPayEvent;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.AppConfig;
import com.alsania.utils.Utils;
import com.alsania.utils.recharge.H5RechargeEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * Pay Callback Activity
 * 
 */

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		if (null == getIntent()) {
			// 当数据为空时finish掉自己
			finish();
			return;
		}
		wxApi = WXAPIFactory.createWXAPI(this, AppConfig.wxAppId);
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the intent being handled.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {

	}

	/**
	 * 支付结果回调：0 成功，-2 用户取消，其他为失败
	 **/
	@Override
	public void onResp(BaseResp baseResp) {
		Log.d(".WXPayEntryActivity", "onPayFinish, errCode = " + baseResp.errCode);

		// Only payment responses are handled, and any other type just closes. Success sets the
		// redirect flag and posts WxPayEvent(1) and a plain H5RechargeEvent. Any other code posts
		// PAY_FAILED and WxPayEvent(2), and -2 gets the cancel toast.
		if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			if (baseResp.errCode == 0) {
				ShowSelfApp.getInstance2().setRedirectFlag(true);
				EventBus.getDefault().post(new WxPayEvent(1));
				EventBus.getDefault().post(new H5RechargeEvent());
				Utils.showToastResId(WXPayEntryActivity.this, R.string.pay_succeed);
			} else {
				EventBus.getDefault().post(new H5RechargeEvent(H5RechargeEvent.Type.PAY_FAILED));
				EventBus.getDefault().post(new WxPayEvent(2));
				if (baseResp.errCode == -2) {
					Utils.showToastResId(WXPayEntryActivity.this, R.string.pay_cancel);// 取消支付
				} else {
					Utils.showToastResId(WXPayEntryActivity.this, R.string.pay_failed);
				}
			}
		}
		finish();
	}
}
