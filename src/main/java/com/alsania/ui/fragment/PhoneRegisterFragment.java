/*
 * Phone-number registration screen. The user requests an SMS code, fills in phone, password and
 * code, picks a gender, accepts the terms and submits. Both network calls are ServiceRequests
 * queued on the main activity with countdownHandler as the reply target, and CountdownHandler
 * passes each reply to onRequestResult. The requesting flag allows only one request in flight at a
 * time. A successful code request starts a 60-second countdown on the same handler, which locks
 * the send button. A successful registration hands the entered data to
 * NicknameAfterRegisterActivity.
 */
package com.alsania.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsania.fragment.BaseFragment;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceRequest;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.NicknameAfterRegisterActivity;
import com.alsania.ui.R;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class PhoneRegisterFragment extends BaseFragment implements
		View.OnClickListener {
	EditText phoneField, passwordField, codeField;
	private Button sendCodeButton;
	private Button maleButton;
	private Button femaleButton;
	private Button agreeButton;
	private TextView agreementLink;
	private Button agreeToggle;
	private RelativeLayout rootLayout;
	private EditText promoCodeField;

	private Context context;
	private Bitmap avatarBitmap;

	private String phone;
	private String password;
	private String code;
	private String registerType;

	/**
	 * Set when a request is sent and cleared in onRequestResult. Taps during a request are ignored
	 * rather than queuing a second request.
	 */
	private boolean requesting;
	/**
	 * True while the send-code button shows a countdown. It is set by updateCountdown and checked
	 * before another code request.
	 */
	private boolean countingDown;
	int countdownSeconds;
	/**
	 * Must differ from every request tag, or a reply carrying that value would be taken for a
	 * countdown tick.
	 */
	int countdownWhat = 1;
	Handler countdownHandler = new CountdownHandler(this);
	private TextWatcher textWatcher = new FormTextWatcher(this);
	/**
	 * 1 for male, 2 for female; submitRegister rejects any other value.
	 */
	private int gender;
	private int roomId;
	ScrollView scrollView;

	InputMethodManager inputMethodManager;

	public static PhoneRegisterFragment newInstance(int roomId) {
		PhoneRegisterFragment fragment = new PhoneRegisterFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("roomid", roomId);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * 保存bitmap到本地
	 */
	private boolean saveBitmapToCache(Bitmap bitmap, String imgName) {
		boolean result = false;
		File file;
		FileOutputStream fos = null;
		try {
			file = new File(context.getCacheDir(), imgName);
			fos = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		try {
			if (fos != null)
				fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	private void submitRegister() {
		// The checks run in this order and stop at the first failure with a toast: phone exactly
		// 11 characters after trimming, password present and accepted by Utils.isValidPassword,
		// code present, gender chosen, terms accepted.
		phone = phoneField.getText().toString().trim();
		password = passwordField.getText().toString().trim();
		code = codeField.getText().toString().trim();

		if (phone.length() != 11) {
			Utils.showToast(context, getString(R.string.error_phone));
		} else {
			if (TextUtils.isEmpty(password)) {
				Utils.showToast(context, getString(R.string.password_empty));
				return;
			}
			if (!Utils.isValidPassword(password)) {
				Utils.showToast(context, getString(R.string.error_password));
				// A rejected password is cleared so the user retypes it from scratch.
				passwordField.setText("");
				return;
			}
			if (TextUtils.isEmpty(code)) {
				Utils.showToast(context, getString(R.string.sms_code_empty));
				return;
			}
			if (gender != 1 && gender != 2) {
				Utils.showToast(context, getString(R.string.gender_tip));
			} else {
				if (!agreeToggle.isSelected()) {
					Utils.showToast(context, getString(R.string.agree_tip));
				} else {
					inputMethodManager.hideSoftInputFromWindow(
							phoneField.getWindowToken(), 0);
					registerType = "mobile";
					requestRegister();
				}
			}
		}
	}

	private void requestRegister() {
		// Registration sends the phone, SMS code and promo code. The password is not sent here; it
		// only travels to the next activity on success.
		if (!requesting) {
			requesting = true;
			Utils.showLoadingDialog(context, getString(R.string.waiting), false, false);

			HashMap map = new HashMap();
			map.put("mobile", phone);
			map.put("yz", code);
			map.put("promo_code", promoCodeField.getText().toString());
			ServiceRequest request = new ServiceRequest(
					20019, map);
			getMainActivity().addTask(request, getMainActivity(),
					countdownHandler);
		}
	}

	private void requestSmsCode() {
		// Only emptiness is checked here; the 11-character rule applies at submit time.
		phone = phoneField.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			Utils.showToastResId(getActivity(), R.string.error_phone);
			return;
		}
		if (!requesting) {
			requesting = true;
			Utils.showLoadingDialog(context, getString(R.string.request_sms_code), false, false);

			HashMap map = new HashMap();
			map.put("value", phone);
			map.put("type", "mobile");
			ServiceRequest request = new ServiceRequest(
					10054, map);
			getMainActivity().addTask(request, getMainActivity(),
					countdownHandler);
		}
	}

	private void openAgreement() {
		Intent intent = new Intent();
		intent.setClass(context, HtmlDisplayActivity.class);
		intent.putExtra("title", "条款");
		intent.putExtra("currentType", 2);
		intent.putExtra("url", "http://www.vendor.example/mobile/m_agreement.html");
		startActivity(intent);
	}

	@Override
	public void updateData() {
		inputMethodManager.hideSoftInputFromWindow(phoneField.getWindowToken(),
				0);
	}

	/**
	 * Switches the submit button's background between the checked and unchecked drawables.
	 */
	protected void updateAgreeState(boolean agree) {
		if (agree) {
			agreeButton.setBackgroundResource(R.drawable.regi_offer_checkbickg);
		} else
			agreeButton.setBackgroundResource(R.drawable.regi_offer_checkbg);
	}

	/**
	 * The params come from CountdownHandler as (what, obj, arg1), so params[0] is the request tag
	 * and params[1] is the reply map. The loading dialog and the requesting flag are reset first,
	 * so even a null reply frees the form for another try.
	 */
	protected void onRequestResult(Object... params) {
		Utils.dismissProgressDialog();
		requesting = false;
		HashMap r = (HashMap) params[1];
		int reqTag = (Integer) params[0];
		if (r != null) {
			Integer status_code = (Integer) r.get(ApiEndpoints.statusCodeKey);
			String message = (String) r.get(ApiEndpoints.messageKey);

			// A status code of 0 means success. Any other code shows the reply's message.
			if (status_code == 0) {
				if (reqTag == 20019) {
					Intent intent = new Intent(context,
							NicknameAfterRegisterActivity.class);
					intent.putExtra("roomid", roomId);
					intent.putExtra("account", phone);
					intent.putExtra("password", password);
					intent.putExtra("registerType", registerType);
					intent.putExtra("gender", gender);
					intent.putExtra("promocode", promoCodeField.getText()
							.toString());
					startActivity(intent);
				} else if (reqTag == 10054) {
					// The tick is queued on this same handler and cannot run until this method
					// returns, so countdownSeconds is already 60 when it does. The first tick
					// lowers the count to 59, and the tick that reaches 0 restores the button and
					// stops re-posting.
					countdownHandler.sendEmptyMessage(countdownWhat);
					countdownSeconds = 60;
					Utils.showToast(context, message);
				}
			} else {
				Utils.showToast(context, message);
			}
		}
	}

	@Override
    protected View createView() {
		return View.inflate(getActivity(), R.layout.fragment_register_phone,
				null);
	}

	@Override
    protected void initViews() {
		context = getActivity();
		inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		phoneField = (EditText) findView(R.id.phone);
		passwordField = (EditText) findView(R.id.password);
		codeField = (EditText) findView(R.id.sms_code);
		sendCodeButton = (Button) findView(R.id.sms_sendcode_button);
		maleButton = (Button) findView(R.id.register_gender_male);
		femaleButton = (Button) findView(R.id.register_gender_female);
		agreeButton = (Button) findView(R.id.register_agreement_button);
		agreeToggle = (Button) findView(R.id.sms_agree_offer_btn);
		agreementLink = (TextView) findView(R.id.register_agreement);
		promoCodeField = (EditText) findView(R.id.register_promo_code);
		sendCodeButton.setOnClickListener(this);
		maleButton.setOnClickListener(this);
		femaleButton.setOnClickListener(this);
		agreeButton.setOnClickListener(this);
		agreeToggle.setOnClickListener(this);
		agreementLink.setOnClickListener(this);
		scrollView = (ScrollView) findView(R.id.email_register_scrollview);

		rootLayout = (RelativeLayout) findView(R.id.layout_root);
		rootLayout.setOnClickListener(new FocusClearClickListener(this));
		countingDown = false;
		phoneField.addTextChangedListener(textWatcher);
		passwordField.addTextChangedListener(textWatcher);
		codeField.addTextChangedListener(textWatcher);
		agreeToggle.setSelected(true);

		maleButton.setSelected(true);
		gender = 1;
		femaleButton.setSelected(false);
	}

	protected void updateCountdown() {
		// While counting, the button is widened from 99 dp to 126 dp to hold the seconds followed
		// by the send_code_btn text, for example "59" plus that text.
		if (countdownSeconds > 0) {
			sendCodeButton.getLayoutParams().width = DensityUtils.dip2px(context,
					126.0F);
			sendCodeButton.setBackgroundResource(R.drawable.code_bg1);
			sendCodeButton.setText(countdownSeconds
					+ getString(R.string.send_code_btn));
			countingDown = true;
		} else {
			sendCodeButton.getLayoutParams().width = DensityUtils.dip2px(context,
					99.0F);
			sendCodeButton.setBackgroundResource(R.drawable.code_bg);
			sendCodeButton.setText(getString(R.string.get_code_btn));
			countingDown = false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sms_sendcode_button:
			// Taps are ignored while a countdown runs, so a new code can only be requested after
			// the countdown reaches 0.
			if (!countingDown)
				requestSmsCode();
			break;
		case R.id.register_agreement:
			openAgreement();
			break;
		case R.id.register_agreement_button:
			submitRegister();
			break;
		case R.id.sms_agree_offer_btn:
			// Toggling only changes the selected state that submitRegister checks before sending.
			if (agreeToggle.isSelected())
				agreeToggle.setSelected(false);
			else {
				agreeToggle.setSelected(true);
			}
			break;
		case R.id.register_gender_male:
			gender = 1;
			maleButton.setSelected(true);
			femaleButton.setSelected(false);
			try {
				// Choosing a gender also decodes the matching drawable and writes it to the cache
				// as file_avatar.jpg, replacing the previous file. Any failure is printed, and the
				// gender stays selected.
				InputStream inputstream = getResources().openRawResource(
						R.drawable.male);
				avatarBitmap = BitmapFactory.decodeStream(inputstream);
				inputstream.close();
				saveBitmapToCache(avatarBitmap, "file_avatar.jpg");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.register_gender_female:
			gender = 2;
			maleButton.setSelected(false);
			femaleButton.setSelected(true);
			try {
				InputStream inputstream = getResources().openRawResource(
						R.drawable.female);
				avatarBitmap = BitmapFactory.decodeStream(inputstream);
				inputstream.close();
				saveBitmapToCache(avatarBitmap, "file_avatar.jpg");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The room id is kept only to pass on to NicknameAfterRegisterActivity after a successful
		// registration.
		roomId = getArguments().getInt("roomid");
	}

	@Override
	public void onDestroy() {
		// Removes queued countdown ticks so none reaches this fragment's views after it is
		// destroyed.
		countdownHandler.removeMessages(countdownWhat);
		super.onDestroy();
	}
}
