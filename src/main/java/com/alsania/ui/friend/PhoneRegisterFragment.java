/*
 * Collects a phone number, password, code, gender and terms acceptance for a mobile registration.
 * The code button sends task 10054 and, on success, starts a 60-second countdown driven by handler
 * messages. The next button validates the fields and sends task 20019 with number, code and promo
 * code; on success it opens NicknameAfterRegisterActivity with account, password, gender and the
 * rest. requesting lets only one of these requests run at a time and is cleared in handleResponse.
 * A single handler carries both countdown ticks and task replies, and msg.what tells them apart.
 */
package com.alsania.ui.friend;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melvirex.SJPushHelperActivity;
import com.alsania.army.BaseFragment;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceTask;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.NicknameAfterRegisterActivity;
import com.alsania.ui.R;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class PhoneRegisterFragment extends BaseFragment
		implements View.OnClickListener {
	private EditText phoneInput;
	private EditText passwordInput;
	private EditText pinInput;
	private Button getPinButton;
	private Button manButton;
	private Button womanButton;
	private Button nextButton;
	private RelativeLayout container;
	private Button agreeButton;
	private TextView agreementText;
	private EditText promoCodeInput;

	private Context context;
	private InputMethodManager inputMethodManager;
	private ScrollView scrollView;
	/**
	 * True from sending task 10054 or 20019 until handleResponse runs; a click in between sends
	 * nothing.
	 */
	private boolean requesting;

	private String phone;
	private String password;
	private String pin;
	private int roomId;
	private int gender;
	/**
	 * True while the countdown is above zero; the code button ignores clicks then.
	 */
	private boolean counting;
	private String registerType;
	private int countdown;
	/**
	 * msg.what of countdown ticks; the task ids used as what for replies, 10054 and 20019, differ
	 * from it.
	 */
	private int countdownMessage = 1;
	private Bitmap avatar;
	private String pushProtocol;

	/**
	 * Build the fragment here: onCreate reads both arguments, and getArguments() is null for an
	 * instance created without them.
	 */
	public static PhoneRegisterFragment newInstance(int roomId, String pushProtocol) {
		PhoneRegisterFragment fragment = new PhoneRegisterFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("roomid", roomId);
		bundle.putString("PUSH_PROTOCOL", pushProtocol);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onDestroy() {
		// Removes pending countdown ticks so none updates the button after destruction.
		handler.removeMessages(countdownMessage);
		super.onDestroy();
	}

	@Override
	protected View setView() {
		return View.inflate(getActivity(), R.layout.phone_reg_fragment_layout, null);
	}

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// An 11-character phone, a password of 6 or more characters and a 6-character code
			// select the active next-button background. This only changes the look; submitRegister
			// checks the fields on its own.
			if (phoneInput.getText().toString().length() == 11 && passwordInput.getText().toString().length() >= 6
					&& pinInput.getText().toString().length() == 6) {
				updateNextButton(true);
			} else {
				updateNextButton(false);
			}

		}
	};

	/**
	 * 根据倒计时刷新获取验证码按钮
	 */
	protected void updateGetPinButton() {
		// While waiting, the button is widened from 99dp to 126dp and shows the seconds before the
		// wait text, e.g. 59 followed by register_pin_button_wait.
		if (countdown > 0) {
			getPinButton.getLayoutParams().width = DensityUtil.dpToPx(context, 126.f);
			getPinButton.setBackgroundResource(R.drawable.register_pin_button_wait_bg);
			getPinButton.setText(countdown + getString(R.string.register_pin_button_wait));
			counting = true;
		} else {
			getPinButton.getLayoutParams().width = DensityUtil.dpToPx(context, 99.f);
			getPinButton.setBackgroundResource(R.drawable.register_pin_button_bg);
			getPinButton.setText(getString(R.string.register_pin_button));
			counting = false;
		}
	}

	protected void updateNextButton(boolean isphoneNumberCorrect) {
		if (isphoneNumberCorrect) {
			nextButton.setBackgroundResource(R.drawable.custom_next_button_sel);
		} else {
			nextButton.setBackgroundResource(R.drawable.custom_next_button_dis);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		roomId = getArguments().getInt("roomid");
		pushProtocol = getArguments().getString("PUSH_PROTOCOL");
	}

	protected void handleResponse(Object... arg) {
		// The progress dialog and the requesting flag are reset before the reply is read, so a
		// failed or null reply also frees the buttons.
		Utils.dismissProgress(context);
		requesting = false;
		HashMap<String, Object> map = (HashMap<String, Object>) arg[1];
		int urlString = (Integer) arg[0];
		if (map != null) {
			Integer stcode = (Integer) map.get(ApiEndpoints.statusCodeKey);
			String msg = (String) map.get(ApiEndpoints.messageKey);
			// Status 0 is success for both tasks; any other status shows the server message.
			if (stcode == 0) {
				if (urlString == 20019) {
					// Password and gender are not sent with task 20019; they reach the next screen
					// only through this intent.
					Intent intent = new Intent(context, NicknameAfterRegisterActivity.class);
					intent.putExtra("roomid", roomId);
					intent.putExtra("account", phone);
					intent.putExtra("password", password);
					intent.putExtra("registerType", registerType);
					intent.putExtra("subtype", 1);
					intent.putExtra("gender", gender);
					intent.putExtra("promocode", promoCodeInput.getText().toString());
					SJPushHelperActivity.setPushProtocol(intent, pushProtocol);
					startActivity(intent);
				} else if (urlString == 10054) {
					// The tick is queued before countdown is set, but it runs on this same looper
					// only after this method returns. So it reads 60, counts down to 59 and
					// reschedules itself each second until 0.
					handler.sendEmptyMessage(countdownMessage);
					countdown = 60;
					Utils.showToast(context, msg);
				}
			} else {
				Utils.showToast(context, msg);
			}
		}
	}

	@Override
	protected void initView() {
		context = getActivity();
		inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		phoneInput = (EditText) findViewById(R.id.et_phone_reg_num);
		passwordInput = (EditText) findViewById(R.id.et_reg_password);
		pinInput = (EditText) findViewById(R.id.et_reg_pin);
		getPinButton = (Button) findViewById(R.id.btn_reg_get_pin);
		manButton = (Button) findViewById(R.id.btn_register_gender_man);
        womanButton = (Button) findViewById(R.id.btn_register_gender_woman);
		nextButton = (Button) findViewById(R.id.btn_phone_reg);
		agreeButton = (Button) findViewById(R.id.btn_reg_agree);
		agreementText = (TextView) findViewById(R.id.tv_reg_lehai_agreement);
		promoCodeInput = (EditText) findViewById(R.id.et_reg_promo_code);
		getPinButton.setOnClickListener(this);
		manButton.setOnClickListener(this);
        womanButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		agreeButton.setOnClickListener(this);
		agreementText.setOnClickListener(this);
		scrollView = (ScrollView) findViewById(R.id.sv_reg_list_root);
		container = (RelativeLayout) findViewById(R.id.rl_reg_container);
		// Tapping the empty area clears focus from the three fields, moves it to the scroll view
		// and hides the keyboard.
		container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (phoneInput.hasFocus()) {
					phoneInput.clearFocus();
				}
				if (passwordInput.hasFocus()) {
					passwordInput.clearFocus();
				}
				if (pinInput.hasFocus()) {
					pinInput.clearFocus();
				}
				scrollView.requestFocus();
				inputMethodManager.hideSoftInputFromWindow(
						v.getWindowToken(), 0);
			}
		});

		counting = false;
		phoneInput.addTextChangedListener(textWatcher);
		passwordInput.addTextChangedListener(textWatcher);
		pinInput.addTextChangedListener(textWatcher);

		// Defaults: terms accepted and male chosen, so gender is 1 before any click.
		agreeButton.setSelected(true);
        manButton.setSelected(true);
		gender = 1;
        womanButton.setSelected(false);
	}

	@Override
	public void updateMsgNum() {
		// Only hides the keyboard for the phone field's window.
		inputMethodManager.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
	}

	/**
	 * Writes the bitmap as a JPEG at quality 100 into the cache directory under the given name and
	 * returns what compress returned.
	 */
	private boolean saveAvatar(Bitmap result, String avatarFileName) {// 将图片转换成二进制存到文件里


		FileOutputStream fileOutstream = null;
		Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
		try {
			File file = new File(context.getCacheDir(), avatarFileName);
			fileOutstream = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		boolean bRet = false;
		try {
			bRet = result.compress(compressFormat, 100, fileOutstream);
		} finally {
			if (fileOutstream != null) {
				try {
					fileOutstream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bRet;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_phone_reg:
			submitRegister();
			break;
		case R.id.btn_reg_get_pin:
			// Clicks during the countdown are ignored.
			if (!counting) {
				requestPinCode();
			}
			break;
        case R.id.btn_register_gender_man:
            gender = 1;
            manButton.setSelected(true);
            womanButton.setSelected(false);
            try {
                // Each gender pick decodes its bundled avatar and overwrites the same
                // file_avatar.jpg, so the file holds the last choice; failures are only printed.
                avatar = BitmapFactory.decodeStream(this.getResources()
                        .openRawResource(R.drawable.boy_avatar));
                saveAvatar(avatar, "file_avatar.jpg");
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case R.id.btn_register_gender_woman:
            gender = 2;
            manButton.setSelected(false);
            womanButton.setSelected(true);

            try {
                avatar = BitmapFactory.decodeStream(this.getResources()
                        .openRawResource(R.drawable.girl_avatar));
                saveAvatar(avatar, "file_avatar.jpg");
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
		case R.id.btn_reg_agree:
			if (agreeButton.isSelected()) {
				agreeButton.setSelected(false);
			} else {
				agreeButton.setSelected(true);
			}
			break;
		case R.id.tv_reg_lehai_agreement:
			openAgreement();
			break;
		}
	}

	private void submitRegister() {
		phone = phoneInput.getText().toString().trim();
		password = passwordInput.getText().toString().trim();
		pin = pinInput.getText().toString().trim();
		// Checks run in order and stop at the first failure, each with its own toast. An
		// 11-character phone with an empty password stops at input_pwd.
		if (phone.length() != 11) {
			Utils.showToast(context, getString(R.string.register_get_pin_num_note));
		} else if (TextUtils.isEmpty(password)) {
			Utils.showToast(context, getString(R.string.input_pwd));
		} else if (!Utils.isEmptyText(password)) {
			Utils.showToast(context, getString(R.string.error_pwd));
			passwordInput.setText("");
		} else if (TextUtils.isEmpty(pin)) {
			Utils.showToast(context, getString(R.string.input_code));
		} else if (gender != 1 && gender != 2) {
			Utils.showToast(context, getString(R.string.select_gender));
		} else if (!agreeButton.isSelected()) {
			Utils.showToast(context, getString(R.string.register_disagree_note));
		} else {
			inputMethodManager.hideSoftInputFromWindow(
					phoneInput.getWindowToken(), 0);
			// registerType is set only on this path and is passed to the next screen in
			// handleResponse.
			registerType = "mobile";
			doRegister();
		}
	}

	private void doRegister() {
		if (!requesting) {
			requesting = true;
			Utils.showLoadingDialog(context, getString(R.string.checking_pin), false, false);
			HashMap<Object, Object> parameters = new HashMap<>();
			parameters.put("mobile", phone);
			parameters.put("yz", pin);
			parameters.put("promo_code", promoCodeInput.getText().toString());
			ServiceTask task = new ServiceTask(20019, parameters);
			getBaseActivity().addTask(task, getBaseActivity(), handler);
		}
	}

	private void requestPinCode() {
		phone = phoneInput.getText().toString().trim();
		// Only emptiness is checked before asking for a code; the 11-character rule applies at
		// submit time.
		if (TextUtils.isEmpty(phone)) {
			Utils.showToastResId(getActivity(), R.string.register_get_pin_num_note);
		} else {
			if (!requesting) {
				requesting = true;
				Utils.showLoadingDialog(context, getString(R.string.getpining), false, false);

				HashMap<Object, Object> parameters = new HashMap<>();
				parameters.put("value", phone);
				parameters.put("type", "mobile");
				ServiceTask task = new ServiceTask(10054, parameters);
				getBaseActivity().addTask(task, getBaseActivity(), handler);
			}
		}
	}

	private void openAgreement() {
		Intent displayAgreementIntent = new Intent();
		displayAgreementIntent.setClass(context, HtmlDisplayActivity.class);
		// display terms, type=2
		displayAgreementIntent.putExtra("title", "条款");
		displayAgreementIntent.putExtra("currentType", 2);
		displayAgreementIntent.putExtra("url", "https://pics.example/mobile/app_android/privacyPolicy.html");
		startActivity(displayAgreementIntent);

	}
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(handler==null) return;
			try {
				// Each tick decrements countdown and refreshes the button, rescheduling after 1000
				// ms while it is above zero. At 0 the button returns to its normal look and
				// counting becomes false.
				if(msg.what == countdownMessage){
					countdown--;
					updateGetPinButton();
					if(countdown>0){
						sendEmptyMessageDelayed(countdownMessage, 1000);
					}
				}else{
					handleResponse(msg.what, msg.obj, msg.arg1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};
}
