/*
 * The last step of recovering or setting a password. It takes the account, token and fastLogin
 * flag from the intent, checks the two typed passwords and sends request 10131 with the account,
 * password and token. On a completed response, the normal flow closes FindPassGetIdentifyActivity
 * and PhoneRegActivity. The fastLogin flow instead stores the new credentials, passes the new
 * password to SJAccountSwitchManager, enters the app and turns fast login off. Both paths then
 * finish this screen.
 */
package com.alsania.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alsania.accountswitch.SJAccountSwitchManager;
import com.alsania.domain.LoginResultInfo;
import com.alsania.message.LaunchNavigator;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.PhoneRegActivity;
import com.alsania.ui.R;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;

import java.util.HashMap;

public class FindPassEnterNewPasswordActivity extends BaseActivity{

	private Button backButton;
	private LaunchNavigator loginHelper;
	private TextView titleView;
	private Button finishButton;
	private EditText newPasswordInput;
	private EditText confirmPasswordInput;
	/**
	 * Set when request 10131 is queued and cleared in refresh, so repeated taps send only one
	 * request.
	 */
	private boolean submitting = false;
	private boolean fastLogin;
	private String account;
	private String token;
    /**
     * Filled in submitNewPassword and read in the fastLogin branch of refresh, so that branch
     * depends on a submit having run first.
     */
    private HashMap<Object, Object> accountData;
    private LoginInfoPrefs userSession;
    private String newPassword;
    private LoginResultInfo loginInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtils.setStatusBarColor(this, -1);
		StatusBarUtils.setStatusBarTextDark(this,false);
		setContentView(R.layout.findpass_submit_act);
		loginHelper = new LaunchNavigator();
		account = getIntent().getStringExtra("account");
		token = getIntent().getStringExtra("token");
		// Defaults to false when the extra is absent, which selects the find-password title and
		// the normal completion path.
		fastLogin = getIntent().getBooleanExtra("fastLogin",false);
		init();
	}

	@Override
	public void init() {
		backButton = (Button)findViewById(com.sjmedia.R.id.btn_nav_left);
		titleView = (TextView)findViewById(com.sjmedia.R.id.tv_nav_title);
		finishButton = (Button)findViewById(R.id.btn_findpass_finish);
		newPasswordInput = (EditText)findViewById(R.id.et_new_pw);
		confirmPasswordInput = (EditText)findViewById(R.id.et_confirm_pw);
		backButton.setOnClickListener(clickListener);
		finishButton.setOnClickListener(clickListener);

		if (fastLogin ){
			titleView.setText(getResources().getString(R.string.set_password));
		}else {
			titleView.setText(getResources().getString(R.string.find_password));
		}

		newPasswordInput.addTextChangedListener(new TextWatcher() {
			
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
				// Only the button background follows the fields; the button stays clickable, so
				// submitNewPassword repeats the checks on trimmed text. The active background
				// needs both fields non-empty and equal.
				if(!TextUtils.isEmpty(confirmPasswordInput.getText().toString())&&
						!TextUtils.isEmpty(s.toString()) && s.toString().equals(confirmPasswordInput.getText().toString())){
					finishButton.setBackgroundResource(R.drawable.custom_green_button_sel);
				}else{
					finishButton.setBackgroundResource(R.drawable.custom_green_button_dis);
				}
			}
		});
		
		confirmPasswordInput.addTextChangedListener(new TextWatcher() {
			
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
				// Mirrors the first watcher, so editing either field re-evaluates the pair.
				if(!TextUtils.isEmpty(newPasswordInput.getText().toString())&&
						!TextUtils.isEmpty(s.toString()) && s.toString().equals(newPasswordInput.getText().toString())){
					finishButton.setBackgroundResource(R.drawable.custom_green_button_sel);
				}else{
					finishButton.setBackgroundResource(R.drawable.custom_green_button_dis);
				}
			}
		});
		// Loaded once here; refresh uses its user id for the account switch update.
		loginInfo = PrefsStore.loadLoginInfo(this);
	}
	@Override
	public void refresh(Object... params) {
		Utils.dismissProgress(this);
		submitting = false;
		// params[1] carries the response map, and a null map skips straight to finishTask. The
		// status entry must be present, because unboxing a missing Integer throws.
		HashMap<String, Object> map = (HashMap<String, Object>) params[1];
		if (map != null) {
			int code = (Integer) map.get(ApiEndpoints.statusCodeKey);
			String message = (String) map.get(ApiEndpoints.messageKey);
			// Any other code only shows the server message and keeps the screen open for another
			// try.
			if (ApiEndpoints.pendingCount == code) {
				Utils.showToast(this, message);
				if(!fastLogin){
					com.blankj.utilcode.util.ActivityUtils.finishActivity(FindPassGetIdentifyActivity.class);
					com.blankj.utilcode.util.ActivityUtils.finishActivity(PhoneRegActivity.class);
				}else{
					// Saved under login type 0, with the account taken from the stored credentials
					// rather than the intent extra.
					userSession.saveAccountCredentials(0, (String) accountData.get("account"), newPassword);
					SJAccountSwitchManager.updateLoginAccount(loginInfo.getUserId(), newPassword);
					loginHelper.enterApp(this, 0, null, (String) accountData.get("account"));
					LoginInfoPrefs.getInstance().setFastLogin(false);
				}

				finish();
			} else {
				Utils.showToast(this, message);
			}
		}
		// Runs for every response, including a null map, after the UI has been updated.
		RequestDispatcher.finishTask(this);
	}
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.btn_findpass_finish:
				submitNewPassword();
				break;
			case com.sjmedia.R.id.btn_nav_left:
				finish();
				break;
				
			}
			
		}
	};

	/**
	 * The checks run in order and stop at the first failure: empty new password, empty
	 * confirmation, mismatch, then Utils.isEmptyText must accept the password or error_pwd is
	 * shown. Values are trimmed, so "abc " and "abc" match.
	 */
	void submitNewPassword(){
        LoginInfoPrefs session = LoginInfoPrefs.getInstance();
        userSession = session;
        accountData = session.getLoginCredentials(session.getLoginType());
		newPassword = newPasswordInput.getText().toString().trim();
		String rePassword = confirmPasswordInput.getText().toString().trim();
		if(TextUtils.isEmpty(newPassword)){
			Utils.showToastResId(this, R.string.input_pwd);
			return;
		}
		if(TextUtils.isEmpty(rePassword)){
			Utils.showToastResId(this, R.string.input_pwd);
			return;
		}
		if(!rePassword.equals(newPassword)){
			Utils.showToastResId(this, R.string.pw_not_equal);
			return;
		}
		if(!Utils.isEmptyText(rePassword)){
			Utils.showToastResId(this, R.string.error_pwd);
			return;
		}
		
		if(!submitting){
			submitting = true;
			Utils.showProgressDialog(this);
			HashMap<Object, Object> map = new HashMap<Object, Object>();
			map.put("account", account);
			map.put("password", newPassword);
			map.put("token", token);
			ServiceTask task = new ServiceTask(10131, map);
			this.addTask(task, this);
		}
	}
}
