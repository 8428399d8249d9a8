/*
 * Shows the details of a store prop passed as the Serializable "prop" extra and lets the user buy
 * it through request 10085. The buy button compares the prop's VIP level with the user's: a higher
 * required level opens an alert that leads to VIPActivity, otherwise a confirmation calls buyProp.
 * buyProp queues the request and shows progress. refresh receives the response: code -300 offers
 * recharge, and any other code broadcasts a store refresh and toasts the message.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.config.ActivityLauncher;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.PropInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.provider.ConfigProvider;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;

import java.util.HashMap;

public class StorePropDetialActivity extends BaseActivity {

	private Button backButton, buyButton;
	private ImageView propImageView, previewImageView, vipImageView;
	private TextView nameView, priceView, sellView, descView;

	PropInfo prop;

	ImageLoader imageLoader;

	private boolean buying;

	private ConfigProvider propProvider;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prop_detial_of_store);
		Intent intent = getIntent();
		// Must be present, because init dereferences prop immediately.
		this.prop = (PropInfo) intent.getSerializableExtra("prop");
		imageLoader = ImageLoader.getInstance(getApplicationContext());
		propProvider = ConfigProvider.getInstance();
		init();
	}

	@Override
	public void init() {
		TextView titleView = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
		titleView.setText(R.string.product_info);

		backButton = (Button) findViewById(com.sjmedia.R.id.btn_nav_left);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		propImageView = (ImageView) findViewById(R.id.iv_prop_image);
		imageLoader.displayImage(prop.getImage(), propImageView);
		vipImageView = (ImageView) findViewById(R.id.iv_prop_vip);
		// The VIP badge is shown only for a nonzero level, using the provider's icon with second
		// argument 0.
		if (prop.getVip_level() != 0) {
			imageLoader.displayImage(propProvider.getVipIcon(prop.getVip_level(), 0), vipImageView);
			vipImageView.setVisibility(View.VISIBLE);
		}
		previewImageView = (ImageView) findViewById(R.id.iv_propt_preview);
		if (TextUtils.isEmpty(prop.getPreview_image())) {
			previewImageView.setVisibility(View.GONE);
		} else {
			imageLoader.displayImage(prop.getPreview_image(), previewImageView);
		}
		this.nameView = (TextView) findViewById(R.id.tv_prop_name);
		nameView.setText(prop.getName());
		this.priceView = (TextView) findViewById(R.id.tv_prop_price);
		// For example, spend 50 shows "50秀币/个".
		priceView.setText(prop.getSpend() + "秀币/个");
		this.sellView = (TextView) findViewById(R.id.tv_prop_sell);
		sellView.setText(prop.getRecent_num() + "");
		this.descView = (TextView) findViewById(R.id.tv_prop_desc);
		descView.setText(prop.getDescr());
		buyButton = (Button) findViewById(R.id.btn_buy);
		buyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int vip = LoginInfoPrefs.getInstance().getVip();
				String vipName = null;
				if (prop.getVip_level() == 1) {
					vipName = getString(R.string.card_vip_level1);
				} else if (prop.getVip_level() == 2) {
					vipName = getString(R.string.card_vip_level2);
				} else if (prop.getVip_level() == 3) {
					vipName = getString(R.string.card_vip_level3);
				}
				// vipName stays null for levels other than 1 to 3 and then appears as "null" in
				// the text.
				String message = getString(R.string.card_prop_alert1) + vipName + getString(R.string.card_prop_alert2) + vipName + getString(R.string.card_prop_alert3);
				// For example, a prop of level 2 with user VIP 1 shows the VIP alert, and user VIP
				// 2 goes to the confirmation.
				if (prop.getVip_level() > vip) {
					showAlert(message, getString(R.string.buy_vip), getString(R.string.negative));
				} else {
					showBuyConfirm();
				}
			}
		});
	}

	@Override
	public void refresh(Object... params) {
		// Resets the buying guard and hides progress for every response, so the user can buy again
		// whatever the outcome.
		buying = false;
		Utils.dismissProgress(this);
		RequestDispatcher.removeTask(this);
		// params[0] is the request code and params[1] the response map with status and message;
		// only 10085 is handled.
		int apiCode = (Integer) params[0];
		HashMap<String, Object> response = (HashMap<String, Object>) params[1];
		int code = (Integer) response.get(ApiEndpoints.statusCodeKey);
		String message = (String) response.get(ApiEndpoints.messageKey);
		if (apiCode == 10085) {
			// -300 opens the alert whose positive label is get_money_free, which showAlert maps to
			// the recharge screen.
			if (code == -300) {
				showAlert(message, getString(R.string.get_money_free), getString(R.string.negative));
			} else {
				sendBroadcast(new Intent("com.alsania.refresh.stor"));
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void showBuyConfirm() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.buy_prop_prompt));
		builder.setPositiveButton(getString(R.string.positive), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				buyProp();
			}
		});
		builder.setNegativeButton(getString(R.string.negative), null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void showAlert(String content, final String positiveText, String negativeText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(content);
		builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The action is chosen by the positive label: the get_money_free text opens
				// recharge, and any other label opens VIPActivity.
				if (getString(R.string.get_money_free).equals(positiveText)) {
					ActivityLauncher.openRechargeDefault(StorePropDetialActivity.this);
				} else {
					Intent intent = new Intent(getApplicationContext(), VIPActivity.class);
					startActivity(intent);
				}
			}
		});
		builder.setNegativeButton(negativeText, null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	void buyProp() {
		// Blocks duplicate requests while one is pending; refresh clears the flag.
		if (!buying) {
			buying = true;
			LoginResultInfo user = PrefsStore.loadLoginInfo(getApplicationContext());
			HashMap<Object, Object> params = new HashMap<Object, Object>();
			// uid and fuid are both the logged-in user, with used set to 1.
			params.put("admin_pid", prop.getAdmin_pid());
			params.put("uid", user.getUserId());
			params.put("fuid", user.getUserId());
			params.put("used", 1);
			addTask(new ServiceTask(10085, params), StorePropDetialActivity.this);
			// The dialog is dismissed in refresh when the response arrives.
			Utils.showProgressDialog((Context) this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
