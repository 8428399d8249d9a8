/*
 * Lets the user pick a recharge item and pay for it through the UnipayPlugAPI service. On create
 * it requests the item list (10075) and shows the labels in a dialog; the choice sets amount,
 * payAmount and productId. Submit asks the server for an order (100132 for login type 2, 100134
 * otherwise), and a good reply calls savePayment, which launches the plugin. UnipayCallback posts
 * the result to PayResultHandler, which for login type 2 reports it as 100133, as onStop also does
 * if paySucceeded is still set; the 100133 reply closes the screen.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsania.domain.RechargeValue;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceRequest;
import com.alsania.utils.SettingsManager;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;
import com.tencent.unipay.plugsdk.IUnipayServiceCallBack;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;

public class UnipayRechargeActivity extends BaseActivity {

	private int rechargeType;
	private LinearLayout selectorLayout;
	/**
	 * Items from the 10075 reply; dialog row indexes map straight into it, and onDestroy clears
	 * and nulls it.
	 */
	List rechargeList;
	TextView amountText;
	/**
	 * Price of the chosen item; 0 means nothing chosen yet, which blocks submit.
	 */
	int amount;
	/**
	 * Coin count of the chosen item, passed to the plugin as the quantity and reported as amt.
	 */
	int payAmount;
	/**
	 * Set to the first item's id when the list loads, before the user picks.
	 */
	int productId;
	private String title;
	/**
	 * Dialog labels built from rechargeList in the same order; null until loaded.
	 */
	String[] rechargeNames;
	/**
	 * From the intent, default 1; sent with the 10075 request and selects which label strings are
	 * used.
	 */
	private int category;
	private Button confirmButton;
	SettingsManager userSession;
	private String pf = "";
	private String pfKey = "";
	private String sessionId = "";
	private String sessionType = "";
	private String currencyType = "1";
	private String payChannel = "";
	private byte[] iconBytes = null;
	private int iconResId = 0;
	/**
	 * Plugin result code, -100 until the callback sets it; 0 means success for the toast, and it
	 * is reported as retcode.
	 */
	int resultCode = -100;
	private UnipayPlugAPI unipayApi = null;
	/**
	 * True from order submission until the callback, a failed order reply or a RemoteException
	 * clears it; blocks resubmission.
	 */
	boolean paying = false;
	/**
	 * Set once the plugin call returns without a RemoteException; cleared after the result is
	 * handled and checked in onStop.
	 */
	boolean paySucceeded = false;
	/**
	 * An istest of 1 from the server selects the plugin's test environment; any other value,
	 * including the default -1, selects release.
	 */
	private int isTest = -1;
	private String openId;
	private String openKey;
	private String payToken;
	private String orderId;
	/**
	 * Filled from url_params in the 100134 reply and passed to SaveGoods.
	 */
	private String urlParams = "";

	/**
	 * Created with the instance: the callback is attached to the plugin in onStart, and the
	 * handler is where the callback posts results.
	 */
	IUnipayServiceCallBack.Stub callback = new UnipayCallback(this);

	Handler handler = new PayResultHandler(this);

	View.OnClickListener clickListener = new PayButtonClickListener(this);

	/**
	 * Wires the title, back button, submit button, amount selector and amount text; all clicks go
	 * through the single clickListener, which switches on view id.
	 */
	@Override
	public void init() {
		// userSession must be set here because the click handler, savePayment and onStop all read
		// it.
		userSession = SettingsManager.getInstance();
		TextView titleTextView = (TextView) findViewById(R.id.title_text_view);
		Button backButton = (Button) findViewById(R.id.left_button);
		findViewById(R.id.refreshHelper).setVisibility(View.GONE);
		titleTextView.setText(title);
		backButton.setOnClickListener(clickListener);

		confirmButton = (Button) findViewById(R.id.submit_button);
		confirmButton.setBackgroundDrawable(null);
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setText(R.string.confirm_submit);
		confirmButton.setOnClickListener(clickListener);

		selectorLayout = (LinearLayout) findViewById(R.id.selector_layout);
		selectorLayout.setVisibility(View.VISIBLE);
		findViewById(R.id.unipay_recharge_activity_on_click_listener).setOnClickListener(
				clickListener);
		amountText = (TextView) findViewById(R.id.amount_text);
		amountText.setOnClickListener(clickListener);
	}

	/**
	 * Reads title, type (default 119) and category (default 1) from the intent; init runs before
	 * loading so amountText and the listeners exist when the item dialog appears.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unipay_recharge);

		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		rechargeType = intent.getIntExtra("type", 119);
		category = intent.getIntExtra("category", 1);

		// 初始化界面
		init();

		// 获取可充值的项目
		loadRechargeItems();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (rechargeList != null) {
			rechargeList.clear();
			rechargeList = null;
		}
		rechargeNames = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * A new plugin API object is created and bound on every start, paired with the unbind in
	 * onStop, so the service connection lasts only while the screen is visible.
	 */
	@Override
	protected void onStart() {
		unipayApi = new UnipayPlugAPI(this);
		unipayApi.setCallBack(callback);
		unipayApi.bindUnipayService();
		super.onStart();
	}

	@Override
	protected void onStop() {
		unipayApi.unbindUnipayService();
		// A login type 2 payment launched but not yet handled is reported with flag 0 before
		// stopping; clearing the flag prevents a second report.
		if (userSession.getLoginType() == 2 && paySucceeded) {
			reportPayResult(0);
			paySucceeded = false;
		}
		super.onStop();
	}

	/**
	 * Handles server replies: params[0] is the request action and params[1] the result map holding
	 * a status code and message.
	 */
	@Override
	public void refresh(Object... params) {
		int action = (Integer) params[0];
		HashMap<String, Object> resultMap = (HashMap<String, Object>) params[1];
		if (resultMap != null) {
			int statusCode = ((Integer) resultMap
					.get(ApiEndpoints.statusCodeKey)).intValue();
			String statusMessage = (String) resultMap.get(ApiEndpoints.messageKey);
			switch (action) {
			/*
			 * 获取充值面值
			 */
			case 10075:
				// In each case, a status equal to ApiEndpoints.unusedCounter is the success value.
				if (statusCode == ApiEndpoints.unusedCounter) {
					rechargeList = (List) resultMap.get("recharge_list");
					if (rechargeList != null && rechargeList.size() > 0) {
						// The first product id is preselected, but amount stays 0 until the user
						// picks, so submit still asks for a choice.
						productId = ((RechargeValue) rechargeList.get(0)).getProductId();
						rechargeNames = new String[rechargeList.size()];
						for (int i = 0; i < rechargeList.size(); i++) {
							RechargeValue item = (RechargeValue) rechargeList
									.get(i);
							// Each label joins price, a unit string, coin count and a suffix;
							// category 1 uses one pair of strings, any other value the other pair.
							if (category == 1) {
								rechargeNames[i] = item.getPrice()
										+ getString(R.string.recharge_wings)
										+ item.getCoinCount()
										+ getString(R.string.recharge_coins);
							} else {
								rechargeNames[i] = item.getPrice()
										+ getString(R.string.recharge_wings2)
										+ item.getCoinCount()
										+ getString(R.string.recharge_coin_tip);
							}
						}
					}
					// The dialog opens as soon as items load; a tap is handled by
					// RechargeItemClickListener.
					if (rechargeNames != null && rechargeNames.length > 0) {
						new AlertDialog.Builder(UnipayRechargeActivity.this)
								.setCancelable(true)
								.setItems(rechargeNames,
										new RechargeItemClickListener(this)).show();
					}
				} else {
					Utils.showToast(
							UnipayRechargeActivity.this,
							statusMessage);
				}
				break;
			// Order reply for login type 2: istest and orderid are kept and the plugin payment
			// starts; a failure status clears paying so the user can retry.
			case 100132:
				if (statusCode == ApiEndpoints.unusedCounter) {
					if (resultMap.containsKey("istest")) {
						isTest = (Integer) resultMap.get("istest");
					}
					orderId = (String) resultMap.get("orderid");
					savePayment();
				} else {
					paying = false;
					Utils.showToast(this,statusMessage);
				}
				break;
			// Reply to reportPayResult: the progress dialog closes and the screen finishes in
			// every case; status -1011 finishes without a toast.
			case 100133:
				Utils.dismissProgressDialog();
				if (statusCode == ApiEndpoints.unusedCounter) {
					Utils.showToast(
							UnipayRechargeActivity.this,
							getString(R.string.recharge_success));
				} else if (statusCode != -1011) {
					Utils.showToast(UnipayRechargeActivity.this,
							statusMessage);
				}
				finish();
				break;
			// Same as 100132, but also keeps url_params for the SaveGoods call.
			case 100134:
				if (statusCode == ApiEndpoints.unusedCounter) {
					if (resultMap.containsKey("istest")) {
						isTest = (Integer) resultMap.get("istest");
					}
					if (resultMap.containsKey("url_params")) {
						urlParams = (String) resultMap.get("url_params");
					}
					orderId = (String) resultMap.get("orderid");
					savePayment();
				} else {
					paying = false;
					Utils.showToast(this,statusMessage);
				}
				break;
			}
		}
		// Runs for every reply, including one with a null map.
		RequestDispatcher.removeActivity(this);
	}

	/**
	 * Configures the plugin and starts the payment; needs unipayApi bound in onStart and orderId
	 * set by the order reply.
	 */
	private void savePayment() {
		iconResId = R.drawable.ic_qb;
		if (isTest == 1) {
			unipayApi.setEnv("test");
		} else {
			unipayApi.setEnv("release");
		}
		unipayApi.setOfferId("OFFER_ID_PLACEHOLDER");
		unipayApi.setLogEnable(false);
		// The icon resource is encoded as PNG bytes for the plugin; the quality of 100 has no
		// effect for PNG.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), iconResId);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		iconBytes = baos.toByteArray();

		payChannel = "common";
		try {
			// Login type 2 pays with openid, pay_token, pf, openkey and pfkey from getQqLoginInfo
			// via SaveGameCoinsWithNum, using payAmount as quantity; other types use SaveGoods
			// with the server orderId and urlParams.
			if (userSession.getLoginType() == 2) {
				openId = (String) userSession.getQqLoginInfo().get("openid");
				payToken = (String) userSession.getQqLoginInfo().get("pay_token");
				pf = (String) userSession.getQqLoginInfo().get("pf");
				openKey = (String) userSession.getQqLoginInfo().get("openkey");
				pfKey = (String) userSession.getQqLoginInfo().get("pfkey");
				// 配置Q 充值，根据需要来填充
				sessionId = "openid";
				sessionType = "kp_actoken";
				// 调用充值接口
				unipayApi.SaveGameCoinsWithNum(openId, payToken, sessionId,
						sessionType, currencyType, pf, pfKey, payChannel,
						"" + payAmount, false, iconBytes);
			} else {
				// This branch sets its own offer id, replacing the one set above, and re-encodes
				// the same icon.
				unipayApi.setOfferId("GUEST_OFFER_ID_PLACEHOLDER");

				Bitmap bmp2 = BitmapFactory.decodeResource(getResources(),
						iconResId);
				ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
				bmp2.compress(Bitmap.CompressFormat.PNG, 100, baos2);
				iconBytes = baos2.toByteArray();

				// 配置 渠道充值，根据需要来填充
				pf = "desktop_m_guest-2001-android-2011-0661";
				pfKey = "pfkey";
				sessionId = "hy_gameid";
				sessionType = "st_dummy";
				unipayApi.SaveGoods(orderId, "openkey",
						sessionId,
						sessionType, currencyType, pf, pfKey, urlParams,
						iconBytes, "");
			}
			// Reached only when the plugin call returned without a RemoteException; it does not
			// mean the payment itself succeeded.
			paySucceeded = true;
		} catch (RemoteException e) {
			paySucceeded = false;
			paying = false;
			e.printStackTrace();
		}
	}

	/**
	 * Sends the stored order, login and amount details with the plugin resultCode as request
	 * 100133 under a progress dialog, which the reply closes; flag is 1 from PayResultHandler and
	 * 0 from onStop.
	 */
	final void reportPayResult(int flag) {
		Utils.showProgressDialog(this);
		HashMap<String, Object> params = new HashMap();
		params.put("fuid", UserManager.getInstance(this).getUserId());
		params.put("retcode", resultCode);
		params.put("orderid", orderId);
		params.put("sessionId", sessionId);
		params.put("sessionType", sessionType);
		params.put("openid", openId);
		params.put("openkey", openKey);
		params.put("product_id", productId);
		params.put("pf", pf);
		params.put("pfkey", pfKey);
		params.put("paytoken", payToken);
		params.put("amt", payAmount);
		params.put("flag", flag);
		// Isqquser mirrors the login type: 1 for type 2, otherwise 0.
		if (SettingsManager.getInstance().getLoginType() == 2) {
			params.put("Isqquser", 1);
		} else {
			params.put("Isqquser", 0);
		}
		ServiceRequest request = new ServiceRequest(100133,
				params);
		addTask(request, this);
	}

	/**
	 * Requests the item list for rechargeType and category; the reply arrives in refresh as action
	 * 10075.
	 */
	private void loadRechargeItems() {
		HashMap<String, Object> params = new HashMap();
		params.put("type", rechargeType);
		params.put("category", category);
		ServiceRequest request = new ServiceRequest(10075,
				params);
		addTask(request, this);
	}

	/**
	 * Asks the server to create an order for productId, answered as 100132; paying is set right
	 * after queuing so repeat taps are refused.
	 */
	final void submitGoods() {
		HashMap<String, Object> params = new HashMap();
		params.put("type", rechargeType);
		params.put("product_id", productId);
		ServiceRequest request = new ServiceRequest(100132,
				params);
		addTask(request, this);
		paying = true;
	}

	/**
	 * Like submitGoods, but also sends the current login type's account as openid; the reply
	 * arrives as 100134.
	 */
	final void submitGoodsByAccount() {
		HashMap<String, Object> params = new HashMap();
		params.put("type", rechargeType);
		params.put("openid", userSession.getAccountInfo(userSession.getLoginType()).get("account"));
		params.put("product_id", productId);
		ServiceRequest request = new ServiceRequest(
				100134, params);
		addTask(request, this);
		paying = true;
	}
}
