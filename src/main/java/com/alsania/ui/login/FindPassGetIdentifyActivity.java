/*
 * The first step of the password flow. The user gives an account, requests a code with request
 * 10034 and checks it with request 20019. A successful 10034 starts a countdown on
 * countdownHandler that holds the get-code button in its waiting state. A successful 20019 opens
 * FindPassEnterNewPasswordActivity with the returned token, the account from getAccountForRequest
 * and the fastLogin flag. The requesting flag allows only one request at a time until refresh
 * clears it.
 */
package com.alsania.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alsania.config.DialogHelper;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;

import java.util.HashMap;

public class FindPassGetIdentifyActivity extends BaseActivity{

	private Button backButton;
	private TextView titleView;
	private EditText accountInput;
	private EditText pinInput;
	private Button submitButton;
	private Button getPinButton;
	private boolean pinCounting;
	/**
	 * Seconds left in the code countdown. It is set to 60 on a successful code request and
	 * decremented once per tick.
	 */
	int countdown;
	private boolean requesting = false;
	private boolean fastLogin;
	private String account;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtils.setStatusBarColor(this, -1);
		StatusBarUtils.setStatusBarTextDark(this,false);
		setContentView(R.layout.findpass_get_act);
		fastLogin = getIntent().getBooleanExtra("fastLogin",false);
		init();
	}
	@Override
	protected void onDestroy() {
		// Removing queued ticks stops the countdown loop, so no tick runs against a destroyed
		// screen.
		countdownHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	Handler countdownHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(countdownHandler == null)return;
			try{
				// Each tick decrements the countdown, redraws the button and schedules the next
				// tick 1000 ms later while countdown is above 0. At 0 the button returns to normal
				// and the loop ends.
				if(msg.what == 0){
					countdown--;
					updatePinButton();
					if(countdown > 0){
						sendEmptyMessageDelayed(0, 1000);
					}
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
		};
	};
	/**
	 * pinCounting mirrors the drawn state and makes the click handler ignore the get-code button.
	 * A countdown of 5 shows "5" plus the wait text on the 126 dp button, and 0 restores the 99 dp
	 * button.
	 */
	protected void updatePinButton(){
		if(countdown > 0){
			getPinButton.getLayoutParams().width = DensityUtil.dpToPx(this, 126);
			getPinButton.setBackgroundResource(R.drawable.register_pin_button_wait_bg);
			getPinButton.setText(countdown+this.getString(R.string.register_pin_button_wait));
			pinCounting = true;
		}else{
			getPinButton.getLayoutParams().width = DensityUtil.dpToPx(this, 99);
			getPinButton.setBackgroundResource(R.drawable.register_pin_button_bg);
			getPinButton.setText(this.getString(R.string.register_pin_button));
			pinCounting = false;
		}
	}
	@Override
	public void init() {
		backButton = (Button)findViewById(com.sjmedia.R.id.btn_nav_left);
		titleView = (TextView)findViewById(com.sjmedia.R.id.tv_nav_title);
		accountInput = (EditText)findViewById(R.id.et_findpass_account);
		pinInput = (EditText)findViewById(R.id.et_findpass_pin);
		submitButton = (Button)findViewById(R.id.btn_findpass_getidentify_submit);
		getPinButton = (Button)findViewById(R.id.btn_get_pin);
		backButton.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);
		getPinButton.setOnClickListener(clickListener);
		if (fastLogin ){
			titleView.setText(getResources().getString(R.string.set_password));
			// In fastLogin mode the account field is filled from the stored mobile number and
			// locked, and the code field is marked selected.
			accountInput.setText(PrefsStore.loadLoginInfo(this).getMobile());
			accountInput.setEnabled(false);
			accountInput.setFocusable(false);
			pinInput.setSelected(true);
		}else{
			titleView.setText(getResources().getString(R.string.find_password));
		}
		accountInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The next button turns active only when the code is exactly 6 characters and the
				// account is non-empty. It stays clickable either way, and submitPin checks only
				// that both are non-empty.
				if(pinInput.getText().toString().length() == 6 && !TextUtils.isEmpty(s)){
					submitButton.setBackgroundResource(R.drawable.custom_next_button_sel);
				}else{
					submitButton.setBackgroundResource(R.drawable.custom_next_button_dis);
				}
			}
		});
		
		pinInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(s.length() == 6 && !TextUtils.isEmpty(accountInput.getText().toString())){
					submitButton.setBackgroundResource(R.drawable.custom_next_button_sel);
				}else{
					submitButton.setBackgroundResource(R.drawable.custom_next_button_dis);
				}
			}
		});
		
	}
	/**
	 * In fastLogin mode with a stored login type other than 8, the stored account string is used.
	 * Otherwise the method returns the field that requestPin or submitPin has just set from the
	 * input, so callers must assign it first.
	 */
	private String getAccountForRequest() {
		String accountResult = null;
		if (fastLogin && PrefsStore.loadLoginInfo(this).getLoginType() != 8) {
			accountResult = PrefsStore.loadLoginInfo(this).getAccountString();
		}else{
			accountResult = account;
		}

		return accountResult;
	}

	@Override
	public void refresh(Object... params) {
		Utils.dismissProgress(this);
		requesting = false;
		// params[0] is the request id and picks the success action; params[1] is the response map.
		int avatarid = (Integer) params[0];
		HashMap<String, Object> map = (HashMap<String, Object>) params[1];
		if (map != null) {
			int code = (Integer) map.get(ApiEndpoints.statusCodeKey);
			String message = (String) map.get(ApiEndpoints.messageKey);
			if (ApiEndpoints.pendingCount == code){
				switch (avatarid) {
					case 10034:
						// The countdown starts only after the server accepts the code request, so
						// a failed request leaves the button usable.
						countdownHandler.sendEmptyMessage(0);
						countdown = 60;
						Utils.showShortToast(message);
						break;
					case 20019:
						String token = (String) map.get("token");
						Intent intent = new Intent();
						intent.setClass(this, FindPassEnterNewPasswordActivity.class);
						intent.putExtra("fastLogin", fastLogin);
						// account still holds the value set by the last submitPin.
						intent.putExtra("account", getAccountForRequest());
						intent.putExtra("token", token);
						startActivity(intent);
						break;
				}
			}else {
				// For either request, the special error code with a non-empty message calls
				// DialogHelper.showOffNumberDialog on the top activity and closes
				// AudioShowActivity if it is in the stack. Every other failure only shows the
				// message.
				if ((avatarid == 10034 || avatarid == 20019) && !TextUtils.isEmpty(message)
						&& code == ApiEndpoints.specialErrorCode) {
					DialogHelper.showOffNumberDialog(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), message);
					if (com.blankj.utilcode.util.ActivityUtils.isActivityExistsInStack(AudioShowActivity.class)) {
						com.blankj.utilcode.util.ActivityUtils.finishActivity(AudioShowActivity.class);
					}
				} else {
					Utils.showToast(this, message);
				}
			}
		}
		// Runs for every response, including a null map.
		RequestDispatcher.finishTask(this);
	}
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.btn_get_pin:
				// Taps during the countdown are ignored.
				if(!pinCounting){
					requestPin();
				}
				break;
			case com.sjmedia.R.id.btn_nav_left:
				finish();
				break;
			case R.id.btn_findpass_getidentify_submit:
				submitPin();
				break;
				
			}
			
		}
	};
	private void requestPin(){
		account = accountInput.getText().toString().trim();
		if(TextUtils.isEmpty(account)){
			Utils.showToastResId(this, R.string.register_get_pin_num_note);
			return;
		}
		if(!requesting){
			requesting = true;
			Utils.showLoadingDialog(FindPassGetIdentifyActivity.this,FindPassGetIdentifyActivity.this.getString(R.string.getpining),false,false);
			HashMap<Object, Object> map = new HashMap<Object, Object>();
			map.put("type", 2);
			map.put("account", getAccountForRequest());
			ServiceTask task = new ServiceTask(10034, map);
			this.addTask(task, this);
		}
	}
	private void submitPin(){
		account = accountInput.getText().toString().trim();
		String pin = pinInput.getText().toString().trim();
		if(TextUtils.isEmpty(account)){
			Utils.showToastResId(this, R.string.register_get_pin_num_note);
			return;
		}
		if(TextUtils.isEmpty(pin)){
			Utils.showToastResId(this, R.string.input_code);
			return;
		}
		if(!requesting){
			requesting = true;
			Utils.showProgressDialog(this);
			HashMap<Object, Object> map = new HashMap<Object, Object>();
			// The typed code is sent under the key yz together with the chosen account.
			map.put("yz", pin);
			map.put("account", getAccountForRequest());
			ServiceTask task = new ServiceTask(20019, map);
			this.addTask(task, this);
		}
	}
}
