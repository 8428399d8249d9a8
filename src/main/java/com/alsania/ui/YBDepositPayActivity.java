/*
 * Recharge screen. onCreate reads title, type and category from the intent, wires the views in
 * init and sends task 10075 for the recharge items. refresh receives both task replies. For 10075
 * it builds one label per RechargeValue and opens a chooser, and a pick sets money and productId.
 * For 10076 it opens YBWebviewRecharge with the returned retmsg as its URL and closes this screen.
 * The recharge button sends task 10076 only when an amount is chosen and no payment is pending.
 * That is tracked by the paying flag, which submitRecharge sets and the 10076 reply clears.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsania.domain.RechargeValue;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;

import java.util.HashMap;
import java.util.List;

/**
 * 充值页面
 * 
 */
public class YBDepositPayActivity extends BaseActivity {
	private List<RechargeValue> rechargeValues;
	/**
	 * Index i of itemLabels describes rechargeValues entry i, so a chooser index maps straight
	 * back to the list.
	 */
	private String[] itemLabels; // 充值item数组
	private int category;
	private String title;
	/**
	 * money stays 0 until the user picks an item, and 0 means nothing is chosen.
	 */
	int money, productId, type;
	boolean paying = false;
	private LinearLayout chargeTypeLayout;
	private Button rechargeButton;
	private TextView amountText;
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case com.sjmedia.R.id.btn_nav_left:
				finish();
				break;
			case R.id.btn_recharge: //充值
				// A chosen amount and no pending payment is the only case that submits.
				if (money != 0) {
					if (paying) {
						// 正在请求支付
						Utils.showToastResId(YBDepositPayActivity.this,
								R.string.paying_wait);
					} else {
						submitRecharge();
					}
				} else if (money == 0) { //提交充值 未选充值项
					Utils.showToastResId(YBDepositPayActivity.this,
							R.string.select_recharge_item);
				}
				break;
			case R.id.tv_recharge_type2_item: // 余额充值,点击充值项目
			case R.id.tv_recharge_type2_amount: // 余额充值,点击充值金额
				// The chooser reopens only after the item list has loaded.
				if (itemLabels != null && itemLabels.length > 0) { //点击余额充值 弹出可选的充值项目 列表
					new AlertDialog.Builder(YBDepositPayActivity.this)
					.setCancelable(true)
					.setItems(
							itemLabels,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									// which indexes rechargeValues in the same order as
									// itemLabels. For example, picking row 2 takes money and
									// product id from entry 2.
									money = rechargeValues.get(which)
											.getMoney();
									productId = rechargeValues.get(
											which).getProduct_id();
									amountText.setText(money
											+ getString(R.string.money_rmb));
								}
							}).show();
				}
				break;
			default:
				break;
			}
		}
	};
	private ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge);
		title = getIntent().getStringExtra("title");
		// When extras are missing, type defaults to 121 and category to 1. Category 1 uses the
		// recharge_item and pay_money label strings, and any other value uses the VIP strings.
		type = getIntent().getIntExtra("type", 121);
		category = getIntent().getIntExtra("category", 1);
		// init must run before the request, because the reply handler writes to amountText.
		init();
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
		if (rechargeValues != null) {
			rechargeValues.clear();
			rechargeValues = null;
		}
		itemLabels = null;
	}

	@Override
	public void init() {
		TextView titleTextView = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
		Button backBtn = (Button) findViewById(com.sjmedia.R.id.btn_nav_left);
		findViewById(R.id.tv_recharge_tip).setVisibility(View.GONE);

		titleTextView.setText(title);
		// 返回按钮
		backBtn.setOnClickListener(clickListener);

		rechargeButton = (Button) findViewById(R.id.btn_recharge);// 立即充值按钮
		rechargeButton.setBackgroundDrawable(null);
		rechargeButton.setVisibility(View.VISIBLE);
		rechargeButton.setText(R.string.recharge);
		rechargeButton.setOnClickListener(clickListener);
		
		chargeTypeLayout = (LinearLayout) findViewById(R.id.ll_charge_type2);
		chargeTypeLayout.setVisibility(View.VISIBLE);
		findViewById(R.id.tv_recharge_type2_item).setOnClickListener(clickListener); //余额充值 项目
		amountText = (TextView) findViewById(R.id.tv_recharge_type2_amount); //余额充值 金额
		amountText.setOnClickListener(clickListener);
	}

	@Override
	public void refresh(Object... params) {
		// The progress dialog is dismissed before any reply is examined.
		Utils.dismissProgress(this);
		// params[0] is the task code passed to ServiceTask, and params[1] is the result map.
		int action = (Integer) params[0];
		HashMap<Object, Object> result = (HashMap<Object, Object>) params[1];
		if (result != null) {
			int status = (Integer) result.get(ApiEndpoints.statusCodeKey);
			String reason = (String) result.get(ApiEndpoints.messageKey);
			switch (action) {
			case 10075:
				if (status == ApiEndpoints.pendingCount) {
					rechargeValues = (List<RechargeValue>) result
							.get("recharge_list");
					if (rechargeValues != null && rechargeValues.size() > 0) {
						// productId is preset from the first item, but money stays 0, so the
						// button still asks for a pick.
						productId = rechargeValues.get(0).getProduct_id();
						itemLabels = new String[rechargeValues.size()];
						for (int i = 0; i < rechargeValues.size(); i++) {
							RechargeValue rc = rechargeValues.get(i);
							//秀币充值
							if (category == 1) {
								// A label is the money, then a string, then the gold, then a
								// string. For money 10 and gold 100 it reads "10" + recharge_item
								// + "100" + pay_money.
								itemLabels[i] = rc.getMoney()
										+ getString(R.string.recharge_item)
										+ rc.getGold()
										+ getString(R.string.pay_money);
							} else { //VIP充值
								itemLabels[i] = rc.getMoney()
										+ getString(R.string.recharge_item_vip)
										+ rc.getGold()
										+ getString(R.string.recharge_item_day);
							}
						}
					}
					// 可选的充值项目
					if (itemLabels != null && itemLabels.length > 0) {
						// Opens the chooser as soon as the list arrives, so the user picks an
						// amount straight away.
						new AlertDialog.Builder(YBDepositPayActivity.this)
										.setCancelable(true)
										.setItems(itemLabels,
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														money = rechargeValues
																.get(which)
																.getMoney();
														productId = rechargeValues.get(which).getProduct_id();
														amountText
																.setText(money
																		+ getString(R.string.money_rmb));
											
													}
												}).show();
					}
				} else {
					Utils.showToast(YBDepositPayActivity.this, reason);
				}
				break;
			case 10076:
				//服务端请求
				paying = false;
				if (status == ApiEndpoints.pendingCount) {
					Integer ret = (Integer) result.get("ret");
					String retmsg = (String)result.get("retmsg");
					Intent intent  = new Intent(this, YBWebviewRecharge.class);
					// retmsg is used as the page URL for the web payment. Finishing here means
					// leaving the web page does not return to this screen.
					intent.putExtra("url",retmsg);
					intent.putExtra("title", "充值");
					startActivity(intent);
					finish();
				} else {
					Utils.showToast(YBDepositPayActivity.this, reason);
				}
				break;
			default:
				break;
			}
		}
		// This runs after every reply, whether or not the result is null.
		RequestDispatcher.removeActivity(this);
	}
	/**
	 * 充值 列表 请求
	 */
	private void requestRechargeList() {
		HashMap<Object, Object> params = new HashMap<Object, Object>();
		params.put("type", type);
		params.put("category", category);
		// This activity is passed as the receiver, so the reply comes back through refresh with
		// action 10075.
		this.addTask(new ServiceTask(10075, params), this);
	}

	/**
	 * 充值 请求.
	 * 
	 */
	private void submitRecharge() {
		HashMap<Object, Object> params = new HashMap<Object, Object>();
		// fuid comes from the user info stored in PrefsStore.
		params.put("fuid", PrefsStore.getUserInfo(this).getUserId());
		params.put("type", type);
		params.put("category", category);
		params.put("product_id", productId);
		this.addTask(new ServiceTask(10076, params), this);
		// paying is set after the task is queued and blocks repeat taps until refresh handles the
		// 10076 reply.
		paying = true;
        Utils.showProgressDialog(this);
	}
}
