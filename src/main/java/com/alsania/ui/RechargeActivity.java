/*
 * Runs a card recharge: it loads the amounts for the card type given in the intent, lets the user
 * pick one and enter a card number and password, submits the payment, then waits a server-given
 * number of seconds before asking for the order result. The three requests (10075 for the list,
 * 10076 for the submit and 10077 for the result) are queued with addTask, and every reply comes
 * back in refresh, which branches on the id. Fields such as money, product_id, cardNum, password
 * and paying carry state between the click handler, validateInput, submitRecharge and refresh.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.RechargeValue;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;

import java.util.HashMap;
import java.util.List;

/**
 * 充值界面
 */
public class RechargeActivity extends BaseActivity {

	private Button navLeftButton, confirmButton;
	private TextView titleView;
	private TextView amountView, promptView;
	private EditText cardNumInput, passwordInput;
	private LinearLayout typeLayout;

	/**
	 * type selects which card input pair is shown and which length rules apply. category 2 adds a
	 * prompt and trims the amount list by realvalue. money stays 0 until the user picks an amount.
	 */
	private String title, noHint, pwHint, cardNum, password, prompt;
	private int type, money, product_id, category = 1, vip_productid, realvalue;
	List<RechargeValue> rechargeList;
	private String[] amountItems;
	/**
	 * Set when a submit is queued and cleared when its reply arrives, so a second tap in between
	 * only shows a wait message.
	 */
	private boolean paying = false;

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case com.sjmedia.R.id.btn_nav_left:
				finish();
				break;
			case R.id.btn_nav_right:
				// product_id is preset from the list reply, but money is set only by a pick in the
				// dialog, so the user must choose an amount before submitting.
				if (money == 0) {
					Utils.showToast(RechargeActivity.this, getString(R.string.select_recharge_item));
					return;
				}
				// validateInput also stores the trimmed card number and password that
				// submitRecharge sends, so it must run before that call.
				if (!validateInput()) {
					Utils.showToast(RechargeActivity.this, getString(R.string.account_pwd_error));
					return;
				}
				if (paying) {
					Utils.showToast(RechargeActivity.this, getString(R.string.paying_wait));
					return;
				}
				submitRecharge();
				break;
			case R.id.tv_recharge_type1_item:
			case R.id.tv_recharge_type1_amount:
				// The picker opens only after a list reply has built amountItems. Index which maps
				// straight into rechargeList because both come from the same, possibly trimmed,
				// list.
				if (amountItems != null && amountItems.length > 0) {
					new AlertDialog.Builder(RechargeActivity.this).setCancelable(true).setItems(amountItems, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							money = rechargeList.get(which).getMoney();
							product_id = rechargeList.get(which).getProduct_id();
							amountView.setText(money + "元");
						}
					}).show();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (rechargeList != null) {
			rechargeList.clear();
			rechargeList = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge);

		title = getIntent().getStringExtra("title");
		// Without these extras, type defaults to 103 and category to 1.
		type = getIntent().getIntExtra("type", 103);
		noHint = getIntent().getStringExtra("nohint");
		pwHint = getIntent().getStringExtra("pwhint");
		category = getIntent().getIntExtra("category", 1);
		vip_productid = getIntent().getIntExtra("vip_productid", 0);
		prompt = getIntent().getStringExtra("prompt");
		realvalue = getIntent().getIntExtra("realvalue", 0);

		// init binds amountView and the inputs, which the list reply and the picker callback later
		// use.
		init();
		loadRechargeList();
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
	public void init() {
		navLeftButton = (Button) findViewById(com.sjmedia.R.id.btn_nav_left);
		titleView = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
		confirmButton = (Button) findViewById(R.id.btn_nav_right);
		confirmButton.setVisibility(View.VISIBLE);

		String name = getString(R.string.recharge);
		confirmButton.setText(name);
		confirmButton.setBackgroundDrawable(null);

		titleView.setText(title);

		navLeftButton.setOnClickListener(clickListener);
		confirmButton.setOnClickListener(clickListener);

		findViewById(R.id.tv_recharge_type1_item).setOnClickListener(clickListener);
		typeLayout = (LinearLayout) findViewById(R.id.ll_charge_type1);
		typeLayout.setVisibility(View.VISIBLE);

		amountView = (TextView) findViewById(R.id.tv_recharge_type1_amount);
		amountView.setOnClickListener(clickListener);

		// Each pair of type codes shares one card-number and password field pair. Any other type
		// leaves both inputs null, which makes validateInput fail on every submit.
		switch (type) {
		case 103:
		case 123:
			cardNumInput = (EditText) findViewById(R.id.et_recharge_cardnum_yidong);
			passwordInput = (EditText) findViewById(R.id.et_recharge_pw_yidong);
			cardNumInput.setVisibility(View.VISIBLE);
			passwordInput.setVisibility(View.VISIBLE);
			cardNumInput.setHint(noHint);
			passwordInput.setHint(pwHint);
			break;
		case 106:
		case 124:
			cardNumInput = (EditText) findViewById(R.id.et_recharge_cardnum_liantong);
			passwordInput = (EditText) findViewById(R.id.et_recharge_pw_liantong);
			cardNumInput.setVisibility(View.VISIBLE);
			passwordInput.setVisibility(View.VISIBLE);
			cardNumInput.setHint(noHint);
			passwordInput.setHint(pwHint);
			break;
		case 112:
		case 125:
			cardNumInput = (EditText) findViewById(R.id.et_recharge_cardnum_dianxin);
			passwordInput = (EditText) findViewById(R.id.et_recharge_pw_dianxin);
			cardNumInput.setVisibility(View.VISIBLE);
			passwordInput.setVisibility(View.VISIBLE);
			cardNumInput.setHint(noHint);
			passwordInput.setHint(pwHint);
			break;
		default:
			break;
		}

		// Only category 2 shows the prompt text passed in the intent.
		if (category == 2) {
			promptView = (TextView) findViewById(R.id.tv_recharge_prompt);
			promptView.setText(prompt);
			promptView.setVisibility(View.VISIBLE);
		}
	}

	private void loadRechargeList() {
		Utils.showProgressDialog(this);
		HashMap<Object, Object> params = new HashMap<Object, Object>();
		params.put("type", type);
		params.put("category", category);
		// Request 10075 asks for the amounts of this type and category; its reply is handled in
		// refresh.
		ServiceTask task = new ServiceTask(10075, params);
		addTask(task, this);
	}

	private void submitRecharge() {
		// Request 10076 carries the saved user id, the selected product and the card details;
		// paying is set after the task is queued and cleared in refresh.
		LoginResultInfo loginResultInfo = PrefsStore.loadLoginInfo(this);
		HashMap<Object, Object> params = new HashMap<Object, Object>();
		params.put("fuid", loginResultInfo.getUserId());
		params.put("type", type);
		params.put("category", category);
		params.put("product_id", product_id);
		params.put("vip_productid", vip_productid);
		params.put("cardnum", cardNum);
		params.put("password", password);
		ServiceTask task = new ServiceTask(10076, params);
		addTask(task, this);
		paying = true;
		Utils.showProgressDialog((Context) this);
	}

	private int countdown = 10;

	/**
	 * Waits on a background thread and then queues request 10077 for orderId. The loop runs while
	 * countdown is 0 or more, so an actiontime of "5" gives six one-second sleeps, and a null
	 * actiontime falls back to 10, which gives eleven.
	 */
	private void startCountdown(String actiontime, final String orderId) {
		if (actiontime != null) {
			countdown = Integer.parseInt(actiontime);
		} else {
			countdown = 10;
		}
		new Thread() {
			public void run() {
				while (countdown >= 0) {
					try {
						sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						// Restores the interrupt flag; the loop still counts down and then sends
						// the result query.
						Thread.currentThread().interrupt();
					}
					countdown--;
				}
				HashMap<Object, Object> params = new HashMap<Object, Object>();
				params.put("orderid", orderId);
				ServiceTask task = new ServiceTask(10077, params);
				addTask(task, RechargeActivity.this);
			}
		}.start();
	}

	/**
	 * Returns true only when both trimmed fields hold exactly the digit counts fixed for the type:
	 * 17 and 18 for 103/123, 15 and 19 for 106/124, and 19 and 18 for 112/125. For type 103, a
	 * 17-digit card number with a 16-digit password fails.
	 */
	boolean validateInput() {
		if (cardNumInput == null || passwordInput == null) {
			return false;
		}
		cardNum = cardNumInput.getText().toString().trim();
		password = passwordInput.getText().toString().trim();
		if (cardNum == null || password == null) {
			return false;
		}
		switch (type) {
		case 103:
		case 123:
			if (cardNum.matches("\\d{17}") && password.matches("\\d{18}")) {
				return true;
			}
			break;
		case 106:
		case 124:
			if (cardNum.matches("\\d{15}") && password.matches("\\d{19}")) {
				return true;
			}
			break;
		case 112:
		case 125:
			if (cardNum.matches("\\d{19}") && password.matches("\\d{18}")) {
				return true;
			}
			break;
		default:
			return false;
		}
		return false;
	}

	@Override
	public void refresh(Object... params) {
		Utils.dismissProgress(this);

		// params[0] is the request id and params[1] is the parsed reply map. A null map skips all
		// handling, but tasks are still cancelled at the end.
		int id = ((Integer) params[0]).intValue();
		HashMap<String, Object> jo = (HashMap<String, Object>) params[1];

		if (jo != null) {
			int statuscode = (Integer) jo.get(ApiEndpoints.statusCodeKey);
			String message = (String) jo.get(ApiEndpoints.messageKey);

			switch (id) {
			case 10075:
				if (statuscode == ApiEndpoints.successCode) {
					rechargeList = (List<RechargeValue>) jo.get("recharge_list");
					if (rechargeList != null && rechargeList.size() > 0) {
						// This preset is replaced whenever the user picks an amount, and a submit
						// needs a pick because money starts at 0.
						product_id = rechargeList.get(0).getProduct_id();
						// For category 2, the list keeps entries from the first one whose money
						// reaches realvalue. With amounts 10, 20, 50 and 100 and a realvalue of
						// 30, the list becomes 50 and 100; if no entry reaches it, the whole list
						// is kept.
						if (category == 2) {
							for (int i = 0; i < rechargeList.size(); i++) {
								if (rechargeList.get(i).getMoney() >= realvalue) {
									rechargeList = rechargeList.subList(i, rechargeList.size());
									break;
								}
							}
						}
						amountItems = new String[rechargeList.size()];
						for (int i = 0; i < rechargeList.size(); i++) {
							RechargeValue rv = rechargeList.get(i);
							// Category 1 labels also show the gold amount, and other categories
							// show only the money.
							if (category == 1) {
								amountItems[i] = rv.getMoney() + "元    可购买" + rv.getGold() + "秀币";
							} else {
								amountItems[i] = rv.getMoney() + "元";
							}
						}
					}
					// The picker opens right after a successful list reply, using the same handler
					// as a manual tap.
					if (amountItems != null && amountItems.length > 0) {
						new AlertDialog.Builder(this).setCancelable(true).setItems(amountItems, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								money = rechargeList.get(which).getMoney();
								product_id = rechargeList.get(which).getProduct_id();
								amountView.setText(money + "元");
							}
						}).show();
					}
				} else {
					Utils.showToast(this, message);
				}
				break;
			case 10076:
				// paying is cleared on any submit reply, so the user can submit again after a
				// failure.
				paying = false;
				if (statuscode == ApiEndpoints.successCode) {
					Integer ret = (Integer) jo.get("ret");
					String retmsg = (String) jo.get("retmsg");
					String actiontime = (String) jo.get("actiontime");
					String orderid = (String) jo.get("orderid");
					// ret 0 leads to the countdown and the later result query; any other ret shows
					// retmsg in a dialog.
					if (ret != null && ret.intValue() == 0) {
						Utils.showCancelableProgress(this, false);
						startCountdown(actiontime, orderid);
					} else {
						showResultDialog(retmsg);
					}
				} else {
					Utils.showToast(this, message);
				}
				break;
			case 10077:
				if (statuscode == ApiEndpoints.successCode) {
					String retmsg = (String) jo.get("retmsg");
					showResultDialog(retmsg);
				} else {
					// A failed result query shows the server message and closes the screen.
					Utils.showToast(this, message);
					finish();
				}
				break;
			default:
				break;
			}
		}
		// Runs after every reply, whatever its id.
		RequestDispatcher.cancelTasks(this);
	}

	/**
	 * Shows retmsg with a single button that finishes the activity; cancelling the dialog instead
	 * leaves the screen open.
	 */
	private void showResultDialog(String retmsg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("充值提示");
		builder.setMessage(retmsg);
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		Dialog dialog = builder.create();
		dialog.setCancelable(true);
		dialog.show();
	}
}
