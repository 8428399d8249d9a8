/*
 * Shows the user's money and diamond balances above a product list, and reloads it on every resume
 * through a pull-to-refresh header. One shared click listener handles the nav buttons and the
 * product rows, opening the payment or conversion screen that matches the tapped id. On refresh,
 * requestProducts queues task 1008 on the host activity with this fragment's handler, and the
 * handler passes each message to onProductResult. That method fills the balances, the conversion
 * arrays and the adapter. isRequesting blocks overlapping requests, and moneyLoaded decides
 * whether onDestroy broadcasts the last known money.
 */
package com.alsania.army;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.adapter.ProductAdapter;
import com.alsania.config.DialogHelper;
import com.alsania.config.SpannableMessageBuilder;
import com.alsania.domain.NotificationNumber;
import com.alsania.domain.ProductInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceTask;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.AliRechargeActivity;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ConvertActivity;
import com.alsania.ui.NewConvertActivity;
import com.alsania.ui.R;
import com.alsania.ui.RechargeActivity;
import com.alsania.ui.WXPayActivity;
import com.alsania.ui.YBDepositPayActivity;
import com.alsania.utils.AppConfig;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.PullToRefreshView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class ChargeFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener {
	/**
	 * Static, so it outlives this fragment; a new instance replaces it each time option 131 is
	 * tapped.
	 */
	public static IWXAPI wxApi;
	private BaseActivity hostActivity;
	private Context context;
	private Button backBtn;
	private TextView titleText, notificationText, jewelTipText;
	private TextView jewelText;
	private Button convertBtn;
	private ListView gold_list;
	private TextView money_text;
	private PullToRefreshView refreshView;

	private ProductAdapter productAdapter;
	private List<ProductInfo> productList;
	/**
	 * Reset to 0 on every header refresh and sent as "startindex", with pageSize sent as
	 * "recordnum".
	 */
	private int startIndex = 0;
	private int pageSize = 20;

	private int money = 0;
	private int diamond = 0;
	private int goldingot = 0;
	private int pageCount = 0;
	private int wealthGrade = 0;
	/**
	 * Both arrays come from the last successful 1008 response; a later response without these keys
	 * leaves the previous arrays in place. The convert button opens nothing until the arrays it
	 * needs are loaded.
	 */
	private JSONArray convertArray;
	private JSONArray goldingotArray;

	/**
	 * Set in requestProducts and cleared at the start of onProductResult, so a refresh while a
	 * request is outstanding is dropped.
	 */
	private boolean isRequesting = false;
	/**
	 * Becomes true on the first successful 1008 response and stays true, which lets onDestroy
	 * broadcast the money value.
	 */
	private boolean moneyLoaded = false;

	/**
	 * Logs an Exchange click on the ExchangeHome page; cases 116, 131, 121 and 122 send this in
	 * addition to the reportCharge event.
	 */
	private void reportExchange(int type) {
		Tracker.getInstance().track(
				TrackEventBuilder.create()
						.withCategory("Bank")
						.withPage("ExchangeHome")
						.withAction("Exchange")
						.withType(EventType.Click)
						.withParam("type",type)
						.build());
	}

	/**
	 * Called for every click that passes the restriction check, with the resolved id as the type,
	 * including the back and convert buttons.
	 */
	private void reportCharge(int type) {
		Tracker.getInstance().track(
				TrackEventBuilder.create()
						.withCategory("Bank")
						.withPage("ChargeHome")
						.withAction("Charge")
						.withType(EventType.Click)
						.withParam("type", type)
						.build());
	}
	/**
	 * A view with a tag is routed by that tag, which is cast to Integer, so a tag of any other
	 * type throws; a view without a tag is routed by its view id.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = 0;
			if(v.getTag() == null){
				id = v.getId();
			}else{
				id = (Integer) v.getTag();
			}
			// Every id except the back button passes through the restriction check first; when it
			// returns true the click stops here, before tracking or navigation.
			if (id != com.sjmedia.R.id.btn_nav_left && DialogHelper.showPatriarchalRestrictionIfNeeded(getContext())) {
				return;
			}
			reportCharge(id);

			switch (id) {
				/////////////////////////////////     充值方式       /////////////////////////////////
				 // 移动充值卡
				case 103: {
					// Card options 103, 106, 112, 123, 124, 125 and 126 all open RechargeActivity
					// with the same set of extras, differing only in title, type and the two hint
					// strings; category is 1 in every payment case.
					Intent intent = new Intent(context, RechargeActivity.class);
					intent.putExtra("title", getString(R.string.cmcc_card));
					intent.putExtra("type", 103);
					intent.putExtra("nohint", getString(R.string.text_input_card_number));
					intent.putExtra("pwhint", getString(R.string.text_input_password));
					intent.putExtra("category", 1);
					ChargeFragment.this.startActivity(intent);
					break;
				}
		         // 联通充值卡
				case 106: {
					Intent intent = new Intent(context, RechargeActivity.class);
					intent.putExtra("title", getString(R.string.unicom_card));
					intent.putExtra("type", 106);
					intent.putExtra("nohint", getString(R.string.cmcc_card_hint1));
					intent.putExtra("pwhint", getString(R.string.cmcc_card_hint2));
					intent.putExtra("category", 1);
					ChargeFragment.this.startActivity(intent);
					break;
				}

		          // 电信充值卡
				case 112: {
					Intent intent = new Intent(context, RechargeActivity.class);
					intent.putExtra("title", getString(R.string.telecom_card));
					intent.putExtra("type", 112);
					intent.putExtra("nohint", getString(R.string.unicom_card_hint1));
					intent.putExtra("pwhint", getString(R.string.unicom_card_hint2));
					intent.putExtra("category", 1);
					ChargeFragment.this.startActivity(intent);
					break;
				}

		        //支付宝
				case 116: {
					reportExchange(116);
					Intent intent = new Intent(context, AliRechargeActivity.class);
					intent.putExtra("title", getString(R.string.alipay));
					intent.putExtra("type", 116);
					intent.putExtra("category", 1);
					ChargeFragment.this.startActivity(intent);
					break;
				}
                //微信
				case 131: {
					reportExchange(131);
					// A new API object is created and registered on every tap of this option, and
					// it replaces the static field.
					wxApi = WXAPIFactory.createWXAPI(context, AppConfig.wxAppId,true);
					wxApi.registerApp(AppConfig.wxAppId);
					// If the app is not installed, a toast is shown and the method returns, so no
					// screen opens.
					if (!wxApi.isWXAppInstalled()) {
						Utils.showToast(context, context.getResources().getString(R.string.no_install_wx_tip));
						return;
					}
					// WXPayActivity opens only when the supported API level is strictly greater
					// than this constant; otherwise a toast reports that the version is too low.
					if (wxApi.getWXAppSupportAPI() > 0x21020001) {

						Intent intent = new Intent(context, WXPayActivity.class);
						intent.putExtra("title", getString(R.string.weixin_pay));
						intent.putExtra("type", 131);
						intent.putExtra("category", 1);
						ChargeFragment.this.startActivity(intent);
						break;
					} else {
						Utils.showToast(context, context.getResources().getString(R.string.wx_verson_low_tip));
						break;
					}
				}

				/**
				 * 易宝支付
				 */
				case 121: {
					reportExchange(121);
					Intent intent = new Intent(context, YBDepositPayActivity.class);
					intent.putExtra("title", getString(R.string.ybdepositpay));
					intent.putExtra("type", 121);
					intent.putExtra("category", 1);
					ChargeFragment.this.startActivity(intent);
					break;
				}
		        /**
                 * 易宝快捷支付
                 */
				case 122: {
					reportExchange(122);
					Intent intent = new Intent(context, YBDepositPayActivity.class);
					intent.putExtra("title", getString(R.string.ybcreditpay));
					intent.putExtra("type", 122);
					intent.putExtra("category", 1);
					ChargeFragment.this.startActivity(intent);
					break;
				}
				/////////////////////////////////////////////////////////////////////////////
				case com.sjmedia.R.id.btn_nav_left:{
                     // Finishing the host activity also ends this fragment.
                     hostActivity.finish();
					break;
				}
				case R.id.btn_nav_right:{
					Tracker.getInstance().track(
							TrackEventBuilder.create()
									.withCategory("Bank")
									.withPage("ChargeHome")
									.withAction("Exchange")
									.withType(EventType.Click)
									.build());
					// Stays null when the arrays needed below are missing or empty, so a tap
					// before the first successful response is tracked but opens nothing.
					Intent intent  = null;
					// With goldingot_switch on, both arrays must be non-empty as strings, and
					// NewConvertActivity also receives the wealth grade and the goldingot balance.
					if (PrefsStore.isOtherSwitchOn(context, "goldingot_switch")){
						if (convertArray!=null){
							String convertString = convertArray.toString();
							if (!TextUtils.isEmpty(convertString)&&goldingotArray!=null&&!TextUtils.isEmpty(goldingotArray.toString()))
							{
								 intent = new Intent(context,
										NewConvertActivity.class);
								intent.putExtra("money", money);
								intent.putExtra("jewel", diamond);
								intent.putExtra("wealthgrade", wealthGrade);
								intent.putExtra("goldingot",goldingot);
								intent.putExtra("jsonArray", convertArray.toString());
								intent.putExtra("jsonArray_goldingot", goldingotArray.toString());
							}
						}
					}else {
						// With the switch off, only convertArray is needed, and ConvertActivity
						// receives just money, jewel and that array.
						if (convertArray!=null) {
							String convertString = convertArray.toString();
							if (!TextUtils.isEmpty(convertString)) {
								 intent = new Intent(context,
										ConvertActivity.class);
								intent.putExtra("money", money);
								intent.putExtra("jewel", diamond);
								intent.putExtra("jsonArray", convertArray.toString());
							}

						}
					}
					if (intent!=null){
						getActivity().startActivity(intent);
					}
					break;
				}
				case 123: {
					Intent intent = new Intent(context, RechargeActivity.class);
					intent.putExtra("title", getString(R.string.cmcc_card));
					intent.putExtra("type", 123);
					intent.putExtra("nohint", getString(R.string.text_input_card_number));
					intent.putExtra("pwhint", getString(R.string.text_input_password));
					intent.putExtra("category", 1);
					ChargeFragment.this.startActivity(intent);
					break;
				}
				case 124: {
					Intent intent = new Intent(context, RechargeActivity.class);
					intent.putExtra("title", getString(R.string.unicom_card));
					intent.putExtra("type", 124);
					intent.putExtra("nohint", getString(R.string.cmcc_card_hint1));
					intent.putExtra("pwhint", getString(R.string.cmcc_card_hint2));
					intent.putExtra("category", 1);
					ChargeFragment.this.startActivity(intent);
					break;
				}
				case 125: {
					Intent intent = new Intent(context, RechargeActivity.class);
					intent.putExtra("title", getString(R.string.telecom_card));
					intent.putExtra("type", 125);
					intent.putExtra("nohint", getString(R.string.unicom_card_hint1));
					intent.putExtra("pwhint", getString(R.string.unicom_card_hint2));
					intent.putExtra("category", 1);
					ChargeFragment.this.startActivity(intent);
					break;
				}
				case 126: {
					Intent intent = new Intent(context, RechargeActivity.class);
					intent.putExtra("title", getString(R.string.cmcc_card));
					intent.putExtra("type", 126);
					intent.putExtra("nohint", getString(R.string.text_input_card_number));
					intent.putExtra("pwhint", getString(R.string.text_input_password));
					intent.putExtra("category", 1);
					ChargeFragment.this.startActivity(intent);
					break;
				}

			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The host is cast to BaseActivity; its application context is kept for inflation,
		// adapters, toasts and the broadcast in onDestroy.
		hostActivity = ((BaseActivity) getActivity());
		context = hostActivity.getApplicationContext();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View setView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with no parent, so the layout's root layout parameters are not applied here.
		return inflater.inflate(R.layout.procuct_content, null);
	}

	@Override
	public void initView() {
		backBtn = (Button) findViewById(com.sjmedia.R.id.btn_nav_left);
		titleText = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
		notificationText = (TextView) findViewById(R.id.tv_notification_num);

		convertBtn = (Button) findViewById(R.id.btn_nav_right);
		// Clears the background so the right nav button shows as colored text labelled for
		// conversion.
		convertBtn.setBackgroundDrawable(null);
		convertBtn.setVisibility(View.VISIBLE);
		convertBtn.setText(R.string.convert_money);
		convertBtn.setTextColor(Color.parseColor("#e22f5a"));
		convertBtn.setTextSize(13);
		convertBtn.setOnClickListener(clickListener);
		money_text = (TextView) findViewById(R.id.tv_product_my_money);
		jewelText = (TextView) findViewById(R.id.tv_product_my_jewel);
		gold_list = (ListView) findViewById(R.id.lv_system_product);
		jewelTipText = (TextView) findViewById(R.id.tv_product_my_jewel_tip);

		backBtn.setOnClickListener(clickListener);
		titleText.setText(R.string.get_money);
		// A placeholder label until the first successful response replaces it with two-colored
		// text.
		money_text.setText(getResources().getString(R.string.my_money) + (" "));
		
		refreshView = (PullToRefreshView) findViewById(R.id.refresh_product);
		refreshView.setOnHeaderRefreshListener(this);
		
		// productList is still null here; products reach the adapter later through setProducts in
		// onProductResult.
		productAdapter = new ProductAdapter(context, productList, clickListener);
		gold_list.setAdapter(productAdapter);

	}

	@Override
	public void onResume() {
		Tracker.getInstance().track(
				TrackEventBuilder.create()
						.withCategory("Bank")
						.withPage("ChargeHome")
						.withAction("ProductList")
						.withType(EventType.View)
						.build());
		super.onResume();
		// Starts the header refresh 200 ms after resume; the actual product request is made in
		// onHeaderRefresh.
		handler.postDelayed(new Runnable() {

					@Override

					public void run() {
						refreshView.headerRefreshing();
					}

				}, 200);
	}

	@Override
	public void updateMsgNum() {
		// A null total hides the badge; any other value, including "0", is shown as is.
		String notificationNum = NotificationNumber.getShareNotificationNum().getTotalNum();
		if (notificationNum == null)
			notificationText.setVisibility(View.GONE);
		else {
			notificationText.setVisibility(View.VISIBLE);
			notificationText.setText(notificationNum);
		}
	}

	/**
	 * param[0] is the task id and param[1] the result map; the third argument, msg.arg1, is not
	 * read. The progress dialog, the flag and the refresh header are all reset before the null
	 * check, so a failed request still ends the spinner and allows a new request.
	 */
	public void onProductResult(Object... param) {
		Utils.dismissProgress(null);
		isRequesting = false;
		refreshView.onHeaderRefreshComplete();
		int returnTaskId = (Integer) param[0];
		HashMap<String, Object> result = (HashMap<String, Object>) param[1];
		if (result == null) {
			return;
		}
		switch (returnTaskId) {
		case 1008:
			// Unboxed directly, so the status key must be present; on a non-success code the
			// server message is toasted and the previous balances stay on screen.
			int statuscode = (Integer) result.get(ApiEndpoints.KEY_STATUS_CODE);
			String message = (String) result.get(ApiEndpoints.KEY_MESSAGE);
			if (ApiEndpoints.CODE_SUCCESS == statuscode) {
				// Each of these four keys must hold an Integer, or the unboxing throws before
				// moneyLoaded is set.
				money = (Integer) result.get("money");
				diamond = (Integer) result.get("diamond");
				goldingot = (Integer)result.get("goldingot");
				wealthGrade = (Integer) result.get("wealthgrade");
				moneyLoaded = true;
				Object convert = result.get("convert");
				Object goldingot_convert  = result.get("goldingot_convert");
				String qq = (String) result.get("official_qq");
				// The tip is changed only when the value is non-empty, so an earlier tip stays
				// otherwise.
				if (!TextUtils.isEmpty(qq)){
					jewelTipText.setText(getString(R.string.pay_note)+qq);
				}
				if (convert!=null){
					convertArray = (JSONArray) convert;
				}
				if (goldingot_convert!=null){
					goldingotArray = (JSONArray) goldingot_convert;
				}
				// With money 150, the label shows in gray followed by "150" in the accent color;
				// the diamond line below is built the same way.
				SpannableString moneySpannableString = SpannableMessageBuilder.buildTwoColorText(getString(R.string.my_money),
						Color.parseColor("#616161"), money+"", Color.parseColor("#e22f5a"));
				money_text.setText(moneySpannableString);
				SpannableString diamondString = SpannableMessageBuilder.buildTwoColorText(getString(R.string.my_jewel),
						Color.parseColor("#616161"), diamond+"", Color.parseColor("#e22f5a"));
				jewelText.setText(diamondString);
				// Replaces the list reference with the one from the response rather than
				// appending, since every refresh starts at index 0.
				productList = (List<ProductInfo>) result.get("products");
				productAdapter.setProducts(productList);
			} else {
				Utils.showToast(context, message);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		startIndex = 0;
		requestProducts();
	}

	private void requestProducts() {
		// A refresh that arrives while a request is outstanding is ignored, not queued.
		if (isRequesting) {
			return;
		}
		isRequesting = true;
		HashMap<Object, Object> params = new HashMap<Object, Object>();
		params.put("type", "IAP");
		params.put("startindex", startIndex);
		params.put("recordnum", pageSize);
		params.put("subcategory", "android");
		// onProductResult only acts on a result whose task id is 1008.
		ServiceTask service = new ServiceTask(1008,params);
		hostActivity.addTask( service, context, handler);
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// onDestroy sets the field to null, so messages delivered after destruction are
			// ignored.
			if (handler == null) {
				return;
			}
			int taskCode = msg.what;
			switch (taskCode) {
			default:
				// msg.what carries the task id and msg.obj the result map, matching the order
				// onProductResult expects.
				onProductResult(msg.what, msg.obj, msg.arg1);
				break;
			}
		}
	};

	@Override
	public void onDestroy() {
		// Cleared first, so any response that arrives during teardown is ignored.
		handler = null;
		if (productList != null) {
			productList.clear();
		}
		productList = null;
		// Broadcasts the last known money, only once a product response has succeeded.
		if (moneyLoaded) {
			Intent intent = new Intent("com.alsania.update_money");
			intent.putExtra("money", money);
			context.sendBroadcast(intent);
		}
		super.onDestroy();
	}
}
