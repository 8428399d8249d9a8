/*
 * Account step of registration. initViews wires the form, defaults to male and an accepted
 * agreement, and the text watcher recolors the submit button as both fields fill. On submit, the
 * trimmed input is checked locally and request 10054 is sent with the account. RegisterHandler
 * delivers the reply to onRequestResult, which on code 0 opens NicknameAfterRegisterActivity with
 * the room id, credentials, gender, register type and push protocol. The requesting flag blocks a
 * second request until a reply arrives.
 */
package com.alsania.ui.fragment;

import com.melvirex.SJPushHelperActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsania.R;
import com.alsania.fragment.BaseFragment;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceRequest;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.NicknameAfterRegisterActivity;
import com.alsania.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.HashMap;

public class RegisterFragment extends BaseFragment implements OnClickListener{

	ScrollView scrollView;
	private TextView agreementText;
	private Button maleButton,femaleButton,submitButton,agreeCheckBox;
	EditText accountInput,passwordInput;
	private Context context;
	private int roomId;
	private String account,password;
	InputMethodManager inputMethodManager;
	private boolean requesting;
	private String registerType;
	private int gender;
	private Bitmap avatarBitmap;
	
	Handler handler = new RegisterHandler(this);
	private RelativeLayout rootLayout;

	/**
	 * The room id is stored in the arguments and read back in onCreate, so fragments must be built
	 * through a factory.
	 */
	public static RegisterFragment newInstance(int roomId) {
		RegisterFragment f=new RegisterFragment();
		Bundle args=new Bundle();
		args.putInt("roomid",roomId);
		f.setArguments(args);
		return f;
	}

	/**
	 * The register screen's account tab: the push protocol it was opened with goes on to the
	 * profile step.
	 */
	public static RegisterFragment newInstance(int roomId, String pushProtocol) {
		// Reuses the first factory so the argument bundle exists before the protocol is added.
		// With the other factory, onRequestResult reads null for it.
		RegisterFragment f = newInstance(roomId);
		f.getArguments().putString("PUSH_PROTOCOL", pushProtocol);
		return f;
	}



	@Override
	protected View createView() {
		return View.inflate(getActivity(), R.layout.fragment_register,null);
	}

	/**
	 * Also sets the defaults. Gender is 1 with male selected and the agreement is accepted, so the
	 * form can be sent without touching them. No avatar file is written until a gender button is
	 * clicked.
	 */
	@Override
	protected void initViews() {
		context = getActivity();
		inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		accountInput=(EditText) findView(R.id.et_account);
		passwordInput=(EditText) findView(R.id.et_password);
		maleButton=(Button) findView(R.id.btn_male);
		femaleButton=(Button) findView(R.id.btn_female);
		submitButton=(Button) findView(R.id.btn_register);
		agreeCheckBox=(Button) findView(R.id.checkbox_agree);
		agreementText=(TextView) findView(R.id.tv_agreement);
		scrollView=(ScrollView) findView(R.id.scrollView);
		rootLayout=(RelativeLayout) findView(R.id.rl_root);
		rootLayout.setOnClickListener(new HideKeyboardListener());
		maleButton.setOnClickListener(this);
		femaleButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		agreeCheckBox.setOnClickListener(this);
		agreementText.setOnClickListener(this);
		accountInput.addTextChangedListener(textWatcher);
		passwordInput.addTextChangedListener(textWatcher);
		agreeCheckBox.setSelected(true);
		maleButton.setSelected(true);
		gender=1;
		femaleButton.setSelected(false);
		accountInput.setFocusable(true);
		accountInput.setFocusableInTouchMode(true);
		accountInput.requestFocus();
	}

	/**
	 * Runs after each edit of either field and reacts only in afterTextChanged.
	 */
	private TextWatcher textWatcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			updateAgreeButton(checkValid());
		}
	};
	
	/**
	 * Changes only the background. The button stays clickable, and validateAndSubmit checks the
	 * input again.
	 */
	protected void updateAgreeButton(boolean enable) {
		if(enable){
			submitButton.setBackgroundResource(R.drawable.register_btn_selector_blue);   //控制按钮颜色
		}else{
			submitButton.setBackgroundResource(R.drawable.circlebutton_unclick_wode_bg);	
		}
	}

	/**
	 * True only when both raw fields are non-empty, and spaces count. "  " passes here, but
	 * validateAndSubmit trims it and rejects it.
	 */
	private boolean checkValid() {
		if(!TextUtils.isEmpty(accountInput.getText().toString())&&accountInput.getText().toString().length()>0){
			if(!TextUtils.isEmpty(passwordInput.getText().toString())&&passwordInput.getText().toString().length()>0){
				return true;
			}
		}
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires arguments, which both factories always set.
		roomId=getArguments().getInt("roomid");
	}

	/**
	 * Hides the soft keyboard whenever the base fragment asks for a data refresh.
	 */
	@Override
	public void updateData() {
		inputMethodManager.hideSoftInputFromWindow(accountInput.getWindowToken(), 0);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_male:
			// Besides setting the gender, this decodes the matching default avatar and writes it
			// to file_avatar.jpg in the cache. Each click overwrites that file, and exceptions are
			// only printed.
			gender=1;   //1=男 2=女
			maleButton.setSelected(true);
				femaleButton.setSelected(false);
				try {
					avatarBitmap = BitmapFactory.decodeStream(getResources().openRawResource((R.drawable.defatulmale)));
					saveBitmapToCache(avatarBitmap,
							"file_avatar.jpg");
				} catch (Exception e) {
					e.printStackTrace();
				}
			break;
		case R.id.btn_female:
			gender=2;
			maleButton.setSelected(false);
				femaleButton.setSelected(true);
				try {
					avatarBitmap = BitmapFactory.decodeStream(getResources().openRawResource((R.drawable.defatulfemale)));
					saveBitmapToCache(avatarBitmap,
							"file_avatar.jpg");

				} catch (Exception e) {
					e.printStackTrace();
				}
			break;
		case R.id.btn_register:
			validateAndSubmit();
			break;
		case R.id.checkbox_agree:
			// Flips the selected state so the button acts as a checkbox.
			if(agreeCheckBox.isSelected()){
				agreeCheckBox.setSelected(false);
			}else{
				agreeCheckBox.setSelected(true);
			}
			break;
		case R.id.tv_agreement:
			showAgreement();
			break;
		}
	}

	/**
	 * Writes the bitmap as a JPEG at quality 100 to a file of this name in the cache directory. It
	 * returns the result of compress.
	 */
	private boolean saveBitmapToCache(Bitmap bmp, String filename) {
		FileOutputStream out = null;
		try {
			File file = new File(context.getCacheDir(), filename);
			out = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
	}

	/**
	 * Checks in a fixed order: empty account, empty password, account format, password format,
	 * gender, agreement. The first failure shows a toast and stops. A value with a bad format is
	 * cleared from its field. The stored account and password are trimmed.
	 */
	private void validateAndSubmit() {
		account=accountInput.getText().toString().trim();
		password=passwordInput.getText().toString().trim();
		if(TextUtils.isEmpty(account)){
			Utils.showToast(context, getString(R.string.register_please_input_account));
			return ;
		}
		if(TextUtils.isEmpty(password)){
			Utils.showToast(context, getString(R.string.register_please_input_password));
			return ;
		}
		if(!Utils.isValidAccount(account)){
			Utils.showToast(context, getString(R.string.other_account_invalid));
			accountInput.setText("");
			return ;
		}
		if(!Utils.isValidPassword(password)){
			Utils.showToast(context, getString(R.string.other_password_invalid));
			passwordInput.setText("");
			return ;
		}
		if(!(gender==1||gender==2)){
			Utils.showToast(context,getString(R.string.register_please_input_gender));
			return;
		}
		if(agreeCheckBox.isSelected()){
			inputMethodManager.hideSoftInputFromWindow(accountInput.getWindowToken(), 0);
			// The register type is fixed to "username" and passed on to the next screen.
			registerType = "username";
			requestRegister();
		}else{
			Utils.showToast(context, getString(R.string.register_please_agree));
		}
		
	}

	/**
	 * Does nothing while a request is pending. It sends request 10054 with value set to the
	 * account and type set to "account", and the reply comes back to handler.
	 */
	private void requestRegister() {
		if (!requesting) {
			requesting = true;
			Utils.showLoadingDialog(context, getString(R.string.login_loading), false, false);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("value", account);
			map.put("type", "account");

			ServiceRequest  request = new ServiceRequest(10054,map);
			getMainActivity().addTask(request, getMainActivity(), handler);
		}
	}
	
	/**
	 * Clears requesting and dismisses the dialog first, so even a null reply allows another
	 * submission.
	 */
	protected void onRequestResult(Object... params) {
		requesting = false;
		Utils.dismissProgressDialog();
		HashMap<String, Object> result = (HashMap<String, Object>) params[1];
		if (result == null) {
			return;
		}
		Integer code = (Integer) result.get(ApiEndpoints.statusCodeKey);
		String message = (String) result.get(ApiEndpoints.messageKey);
		// Code 0 moves on to the profile step with everything gathered here. Any other code shows
		// the server's message.
		if (code == 0) {
			Intent intent = new Intent(context, NicknameAfterRegisterActivity.class);
			intent.putExtra("roomid", roomId);
			intent.putExtra("account", account);
			intent.putExtra("password", password);
			intent.putExtra("registerType", registerType);
			intent.putExtra("gender", gender);
			// Forwards the push protocol from the arguments onto the next screen's intent.
			SJPushHelperActivity.setPushProtocol(intent, getArguments().getString("PUSH_PROTOCOL"));
			startActivity(intent);
		} else {
			Utils.showToast(context, message);
		}

	}
	
	/**
	 * Opens the agreement page in HtmlDisplayActivity, with currentType 2 and the page address.
	 */
	private void showAgreement(){
		Intent intent=new Intent();
		intent.setClass(context, HtmlDisplayActivity.class);
		intent.putExtra("title", "");
		intent.putExtra("currentType", 2);
		intent.putExtra("url", "http://www.app-host.example/mobile/m_agreement.html");
		startActivity(intent);
	}
	
	/**
	 * Passes what, obj and arg1 to onRequestResult. Any exception is caught and printed rather
	 * than thrown on the main thread.
	 */
	private static class RegisterHandler extends Handler {
		final RegisterFragment owner;

		RegisterHandler(RegisterFragment owner) {
			this.owner = owner;
		}

		@Override
		public void handleMessage(Message msg) {
			if (owner.handler == null) {
				return;
			}
			try {
				owner.onRequestResult(msg.what, msg.obj, msg.arg1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * A tap on the root layout clears focus from either field, moves focus to the scroll view and
	 * hides the keyboard.
	 */
	private class HideKeyboardListener implements OnClickListener {


		@Override
		public void onClick(View view) {
			if (accountInput.hasFocus()) {
				accountInput.clearFocus();
			}
			if (passwordInput.hasFocus()) {
				passwordInput.clearFocus();
			}
			scrollView.requestFocus();
			// 隐藏键盘
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
