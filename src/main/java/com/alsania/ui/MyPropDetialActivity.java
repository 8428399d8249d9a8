/*
 * Shows one prop received as the serialized "prop" extra, and for category-4 props lets the user
 * switch to it with service task 10084. The "using" and "usingid" extras describe the prop
 * currently in use. If usingid matches this prop's admin_pid, the button shows the used state;
 * otherwise a tap either sends the request at once or, when a name is in use, first asks to
 * replace it. refresh handles the reply and moves the button into the used state on status 0.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.PropInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.provider.ConfigProvider;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;

import java.util.HashMap;

public class MyPropDetialActivity extends BaseActivity {

	/**
	 * Required extra; init reads it without a null check.
	 */
	private PropInfo prop;
	private String usingName;
	/**
	 * Defaults to 0 when the "usingid" extra is absent.
	 */
	private int usingId;
	private ImageView image;
	private ImageView previewImage;
	private TextView nameText;
	private TextView validText;
	private TextView descText;
	private Button useButton;
	private ImageView vipImage;
	/**
	 * Created in onCreate before init, which loads all three images through it.
	 */
	ImageLoader imageLoader;
	private boolean isRequesting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_prop_detial);
		prop = (PropInfo) getIntent().getSerializableExtra("prop");
		usingName = getIntent().getStringExtra("using");
		usingId = getIntent().getIntExtra("usingid", 0);
		imageLoader = ImageLoader.getInstance(getApplicationContext());
		init();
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
		((TextView) findViewById(com.sjmedia.R.id.tv_nav_title)).setText(R.string.product_info);
		((Button) findViewById(com.sjmedia.R.id.btn_nav_left)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		image = (ImageView) findViewById(R.id.iv_prop_image);
		imageLoader.displayImage(prop.getImage(), image);
		vipImage = (ImageView) findViewById(R.id.iv_prop_vip);
		// A vip level of 0 loads no icon, so the view keeps whatever the layout gives it.
		if (prop.getVip_level()!= 0) {
			imageLoader.displayImage(ConfigProvider.getInstance().getVipIconUrl(prop.getVip_level(), 0), vipImage);
		}
		previewImage = (ImageView) findViewById(R.id.iv_propt_preview);
		// A null or empty preview URL hides the preview view.
		if (TextUtils.isEmpty(prop.getPreview_image())) {
			previewImage.setVisibility(View.GONE);
		} else {
			imageLoader.displayImage(prop.getPreview_image(), previewImage);
		}

		nameText = (TextView) findViewById(R.id.tv_prop_name);
		nameText.setText(prop.getName());
		validText = (TextView) findViewById(R.id.tv_prop_valid);
		descText = (TextView) findViewById(R.id.tv_prop_desc);
		descText.setText(prop.getDescr());
		useButton = (Button) findViewById(R.id.btn_use);
		// Category 4 shows remaining validity as value plus unit and offers the use button; any
		// other category shows the owned count and hides the button.
		if (prop.getCategory() == 4) {
			validText.setText(getString(R.string.product_info_remain) + prop.getValid() + prop.getUnit()
					+ getString(R.string.past_due));
			useButton.setVisibility(View.VISIBLE);
	
			// When the prop is already in use, no click listener is set, so taps do nothing.
			if (usingId == prop.getAdmin_pid()) {
				useButton.setBackgroundResource(R.drawable.use_prop_bg);
				useButton.setText(R.string.have_use);
			} else {
				useButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A null or empty name sends the request directly; otherwise the user
						// confirms replacing the named prop.
						if (usingName == null || "".equals(usingName)) {
							requestUse();
						} else {
							showReplaceDialog(getString(R.string.replace_product_alert) + "\"" + usingName + "\"?");
						}
					}
				});
			}
		} else {
			validText.setText(getString(R.string.product_info_remain) + prop.getOwn_num() + getString(R.string.unit_a));
			useButton.setVisibility(View.GONE);
		}
	}

	private void showReplaceDialog(String message) {
		new AlertDialog.Builder(this).setMessage(message)
				.setPositiveButton(R.string.positive, new DialogInterface.OnClickListener() {		
					@Override
					public void onClick(DialogInterface dialog, int which) {
						requestUse();
					}
				}).setNegativeButton(R.string.negative, null).create().show();
	}


	/**
	 * The guard stops a double tap from queuing two tasks; refresh clears the flag.
	 */
	void requestUse() {
		if (isRequesting) {
			return;
		}
		isRequesting = true;
		LoginResultInfo user = PrefsStore.loadLoginInfo(getApplicationContext());
		HashMap<Object, Object> params = new HashMap<Object, Object>();
		params.put("admin_pid", prop.getAdmin_pid());
		// The logged-in user's id is sent both as uid and as fuid.
		params.put("uid", user.getUserId());
		params.put("fuid", user.getUserId());
		addTask(new ServiceTask(10084, params), this);
		Utils.showProgressDialog((Context) this);
	}

	@Override
	public void refresh(Object... params) {
		// Cleared first, so a failed use can be retried.
		isRequesting = false;
		Utils.dismissProgress(this);
		// Dismisses the progress dialog and ends the task before the result is read.
		RequestDispatcher.finishTask(this);
		int action = (Integer) params[0];
		HashMap<String, Object> result = (HashMap<String, Object>) params[1];
		int statusCode = (Integer) result.get(ApiEndpoints.statusCodeKey);
		String message = (String) result.get(ApiEndpoints.messageKey);
		switch (action) {
		case 10084:
			if (statusCode == 0) {
				useButton.setBackgroundResource(R.drawable.use_prop_bg);
				useButton.setText(R.string.have_use);
				// Removing the listener makes later taps do nothing, which matches the used state
				// set at start-up.
				useButton.setOnClickListener(null);
			}
			Utils.showShortToast(message);
			break;
		}
	}
}
