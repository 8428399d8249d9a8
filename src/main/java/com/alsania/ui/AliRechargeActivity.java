/*
 * Lets the user pick a recharge item from a list sent by the server and pay for it through the
 * Alipay SDK. onCreate sends task 10075; refresh turns the reply into picker labels and opens the
 * picker, and a choice sets selectedMoney and selectedProductId. The pay button calls createOrder,
 * which posts the product to the Alipay channel endpoint. A successful order string goes to
 * PayTask.pay on a worker thread, and the result comes back to payHandler, which closes the
 * activity when payment succeeds. refresh also handles a 10076 reply, URL-decoding its order
 * string before paying the same way.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.alsania.domain.RechargeValue;
import com.alsania.net.ApiEndpoints;
import com.alsania.net.JsonParser;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.utils.AppConfig;
import com.alsania.utils.Utils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

public class AliRechargeActivity extends BaseActivity {
	private String title;
	/**
	 * Sent with the list request; defaults to 116.
	 */
	private int type;
	private Button payButton;
	/**
	 * Sent with the list request. 1 selects coin wording for the labels; any other value selects
	 * VIP-day wording.
	 */
	private int category;
	private TextView amountText;
	/**
	 * Kept parallel to rechargeList by index, so the picker's "which" indexes both.
	 */
	private String[] itemNames;
	private LinearLayout chargeTypeLayout;
	List<RechargeValue> rechargeList;

	/**
	 * 0 means nothing has been chosen yet, and the pay button refuses to go on.
	 */
	private int selectedMoney;
	/**
	 * Set to the first item when the list loads, although selectedMoney stays 0 until the user
	 * picks an item.
	 */
	private int selectedProductId;
	/**
	 * Checked by the pay button; refresh sets it back to false when a 10076 reply arrives.
	 */
	private boolean paying = false;
	/**
	 * Shared by the back button, the pay button and both item views.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_recharge_type2_item:
			case R.id.tv_recharge_type2_amount:
				if (itemNames == null || itemNames.length <= 0)
					return;
				new AlertDialog.Builder(AliRechargeActivity.this).setCancelable(true).setItems(itemNames, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						selectedMoney = rechargeList.get(which).getMoney();
						selectedProductId = rechargeList.get(which).getProduct_id();
						amountText.setText(selectedMoney + getString(R.string.money_rmb));
					}
				}).show();
				break;
			case R.id.bt_pay:
				if (selectedMoney == 0) {
					Utils.showToastResId(AliRechargeActivity.this, R.string.select_recharge_item);
					return;
				}
				if(paying) {
					Utils.showToastResId(AliRechargeActivity.this, R.string.paying_wait);
					return;
				}
				createOrder();
				break;
			// The back button's id comes from com.sjmedia.R, not this package's R.
			case com.sjmedia.R.id.btn_nav_left:
				finish();
				break;
			default:
				break;
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge);
		title = getIntent().getStringExtra("title");
		type = getIntent().getIntExtra("type", 116);
		category = getIntent().getIntExtra("category", 1);

		init();
		// Runs after init, so amountText and the other views exist before any reply reaches
		// refresh.
		requestRechargeList();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (rechargeList != null) {
			rechargeList.clear();
			rechargeList = null;
		}
		itemNames = null;
	}

	@Override
	public void init() {
		TextView tvTitle = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
		Button btnLeft = (Button) findViewById(com.sjmedia.R.id.btn_nav_left);
		View tvDesc = findViewById(R.id.tv_recharge_tip);
		tvDesc.setVisibility(View.GONE);
		tvTitle.setText(title);
		btnLeft.setOnClickListener(clickListener);
		payButton = (Button) findViewById(R.id.bt_pay);
		payButton.setVisibility(View.VISIBLE);
		payButton.setText(R.string.recharge);
		// Removes the button's background.
		payButton.setBackgroundDrawable(null);
		payButton.setOnClickListener(clickListener);
		
		chargeTypeLayout = (LinearLayout) findViewById(R.id.ll_charge_type2);
		chargeTypeLayout.setVisibility(View.VISIBLE);
		findViewById(R.id.tv_recharge_type2_item).setOnClickListener(clickListener);
		amountText = (TextView) findViewById(R.id.tv_recharge_type2_amount);
		amountText.setOnClickListener(clickListener);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void refresh(Object... param) {
		// The progress indicator is closed first, whatever the reply holds.
		Utils.dismissProgress(this);
		int key = (Integer) param[0];
		HashMap<String, Object> ret = (HashMap<String, Object>) param[1];
		
		if (ret != null) {
			int code = (Integer) ret.get(ApiEndpoints.statusCodeKey);
			String msg = (String) ret.get(ApiEndpoints.messageKey);
			if (key == 10075) {
				if (ApiEndpoints.pendingCount == code) {
					// The list is replaced on each successful reply; selectedProductId is reset to
					// its first item.
					rechargeList = (List<RechargeValue>) ret.get("recharge_list");
					if (rechargeList != null && rechargeList.size() > 0) {
						selectedProductId = rechargeList.get(0).getProduct_id();
						itemNames = new String[rechargeList.size()];
						for (int i = 0; i < rechargeList.size(); i++) {
							RechargeValue value = rechargeList.get(i);
							if (category == 1) {
								// Example: money 10 and gold 100 give 10, the recharge_item text,
								// 100, then the pay_money text.
								itemNames[i] = value.getMoney() + getString(R.string.recharge_item) + value.getGold() + getString(R.string.pay_money);
							} else {
								itemNames[i] = value.getMoney() + getString(R.string.recharge_item_vip) + value.getGold() + getString(R.string.recharge_item_day);
							}
						}
					}
					// The picker opens on its own as soon as the list arrives.
					if (itemNames != null && itemNames.length > 0) {
						new AlertDialog.Builder(AliRechargeActivity.this).setCancelable(true).setItems(itemNames, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								selectedMoney = rechargeList.get(which).getMoney();
								selectedProductId = rechargeList.get(which).getProduct_id();
								amountText.setText(selectedMoney + getString(R.string.money_rmb));
							}
						}).show();
					}
				} else {
					Utils.showToast(this, msg);
				}
			}else if(key == 10076) {
				paying = false;
				if (ApiEndpoints.pendingCount == code) {
					// A "ret" of 0 means retmsg holds a URL-encoded order string; any other value
					// shows retmsg in a dialog.
					final Integer retCode = (Integer) ret.get("ret");
					final String retmsg = (String) ret.get("retmsg");
					if(retCode != null && retCode == 0) {						
						//服务器返回的正确订单信息,调起支付SDK
						Runnable payRunnable = new Runnable() {
			
							@Override
							public void run() {
								// The one-argument decode uses the platform default encoding.
								String url = URLDecoder.decode(retmsg);
								// 构造PayTask 对象
								PayTask alipay = new PayTask(AliRechargeActivity.this);
								// 调用支付接口，获取支付结果
								String result = alipay.pay(url, true);
								
								Message msg = new Message();
								msg.what = 0;
								msg.obj = result;
								payHandler.sendMessage(msg);
							}
						};
						// PayTask.pay blocks until the payment flow ends, so it runs off the main
						// thread; payHandler brings the result back to it.
						Thread payThread = new Thread(payRunnable);
						payThread.start();						
					}else {
						showMessageDialog(retmsg);
					}
				} else {
					Utils.showToast(this, msg);
				}
			}
		}
		// The activity is unregistered after every reply, whatever its key.
		RequestDispatcher.unregisterActivity(this);
	}

	private void requestRechargeList() {
		HashMap<Object, Object> mTaskParams = new HashMap<Object, Object>();
		mTaskParams.put("type", type);
		mTaskParams.put("category", category);
		ServiceTask mTask = new ServiceTask(10075, mTaskParams);
		this.addTask(mTask, this);
	}

	/**
	 * Sends type 116 no matter what the type field holds, plus the chosen product and the app's
	 * channel id.
	 */
	private void createOrder() {
		Utils.showProgressDialog(this);
		RequestParams requestParams = new RequestParams();
		requestParams.put("type", 116);
		requestParams.put("productId", selectedProductId);
		requestParams.put("channelId", AppConfig.channelId);
		String url = BaseHttpRequest.convertString(ApiEndpoints.alipayChannelPath, 1);
		ResponseParser parser = new ResponseParser(3);
		BaseHttpRequest baseHttpRequest = new BaseHttpRequest(url, requestParams, parser, this);
		baseHttpRequest.sendJson(new RequestListener() {
			
			@Override
			public void onRequestFinish(BaseHttpRequest request, Object response) {
				Utils.dismissProgress(AliRechargeActivity.this);
				// This path reads the "retMsg" key, while the 10076 path in refresh reads
				// "retmsg".
				HashMap<Object, Object> ret = JsonParser.parsePayOrder((String)response);
				int code = (Integer) ret.get(ApiEndpoints.statusCodeKey);
				if (ApiEndpoints.pendingCount == code) {
					final Integer retCode = (Integer) ret.get("ret");
					final String retmsg = (String) ret.get("retMsg");
					if(retCode != null && retCode == 0) {						
						//服务器返回的正确订单信息,调起支付SDK
						Runnable payRunnable = new Runnable() {
			
							@Override
							public void run() {
								// 构造PayTask 对象
								PayTask alipay = new PayTask(AliRechargeActivity.this);
								// 调用支付接口，获取支付结果
								String result = alipay.pay(retmsg, true);
								
								Message msg = new Message();
								msg.what = 0;
								msg.obj = result;
								payHandler.sendMessage(msg);
							}
						};
						// pay blocks as well, so it runs on its own thread.
						Thread payThread = new Thread(payRunnable);
						payThread.start();						
					}else {
						Utils.showToast(AliRechargeActivity.this, retmsg);
					}
				} else {
					// Any non-success status shows the generic pay_failed text, not a server
					// message.
					Utils.showToastResId(AliRechargeActivity.this, R.string.pay_failed);
				}
				
			}
		});
	}


	/**
	 * Extracts resultStatus from the text between "resultStatus={" (14 characters) and "};memo=".
	 * Example: "resultStatus={9000};memo=..." gives "9000". Payment counts as successful only when
	 * that value is 9000 and success="true" appears. Any exception while parsing is caught and
	 * printed, so a result in another format leaves the screen open with no toast.
	 */
	private Handler payHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			try {
				String returnInfo = (String) msg.obj;
				if (msg.what == 0) {
					dismissProgress();
					String resultStatus = returnInfo.substring(returnInfo.indexOf("resultStatus={") + 14, returnInfo.indexOf("};memo=")).trim();
					boolean payStatus = returnInfo.contains("success=\"true\"");
					if ("9000".equals(resultStatus) && payStatus) {
						finish();
					} else {
						Utils.showToastResId(AliRechargeActivity.this, R.string.pay_failed);
					}
				}					
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	private ProgressDialog progressDialog = null;

	/**
	 * Dismisses and clears the progressDialog field if it is set; errors from dismiss are caught
	 * and printed.
	 */
	void dismissProgress() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a server message with one button that only closes the dialog.
	 */
	private void showMessageDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.recharge_alert);
		builder.setMessage(msg);
		builder.setNegativeButton(R.string.positive, null);
		Dialog dialog = builder.create();
		dialog.setCancelable(true);
		dialog.show();
	}

}
