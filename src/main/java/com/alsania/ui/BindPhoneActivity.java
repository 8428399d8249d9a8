/*
 * Binds a phone number to the logged-in account or, when the launch extras say one is already
 * bound, unbinds it, using one layout in two modes chosen in init. Both modes take the same two
 * steps: requestPin queues request 10034 for a verification code, then submit queues request 10035
 * with that code, and refresh handles each reply. A successful code request starts a countdown
 * driven by countdownHandler, during which the pin button shows the seconds left and ignores taps.
 * A successful submit saves the new bind state into the stored login info, can reopen the room the
 * page came from, and closes the page.
 */
package com.alsania.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alsania.config.ActivityLauncher;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;

import java.util.HashMap;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {
	private EditText phoneInput;
	private EditText pinInput;
	private Button pinButton;
	private Button submitButton;
	private TextView titleView;
	private Button leftButton;

	private EditText boundPinInput;//输入解绑的验证码
	private TextView boundPhoneView;//已绑定手机号

	/**
	 * Seconds left before another code can be requested; set to 60 when a code is sent and lowered
	 * by one on each handled countdown message.
	 */
	protected int countdownSeconds;
	protected int countdownMessage;

	/**
	 * Mirrors whether the countdown is above zero, as last set by updatePinButton; onClick ignores
	 * pin-button taps while it is true.
	 */
	private boolean counting;
	/**
	 * Set when a request is queued and cleared in refresh, so taps made while a reply is pending
	 * queue nothing more.
	 */
	private boolean requesting;
	/**
	 * Read from the launch extras; when true, leaving the page by back, the nav button or a
	 * successful submit reopens room roomId.
	 */
	private boolean fromRoom;

	private int roomId;
	/**
	 * Rewritten by each requestPin or submit call; after a successful submit, refresh stores this
	 * number in the login info. Type 1 is used in bind mode and type 4 in unbind mode.
	 */
	private String mobile;
	private String pinCode = null;
	private int requestType;

	//bindPhoneStatus为1说明绑定过手机号，为0说明未绑定手机号
	private int bindPhoneStatus;
	private LoginResultInfo loginInfo;

	/**
	 * Each handled countdown message takes one second off, redraws the pin button and schedules
	 * the next message one second later while time remains, so from 60 it runs sixty times and the
	 * last one restores the normal button.
	 */
	Handler countdownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (countdownHandler == null)
				return;

			try {
				if (msg.what == countdownMessage) {
					countdownSeconds--;
					updatePinButton();
					if (countdownSeconds > 0) {
						this.sendEmptyMessageDelayed(countdownMessage, 1000);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};

	/**
	 * While counting, the button widens to 130 dp to fit the seconds plus the wait text and shows
	 * the wait background; at zero it returns to 99 dp with the normal label. The counting flag
	 * set here is what lets the pin button request again.
	 */
	protected void updatePinButton() {
		if (countdownSeconds > 0) {
			pinButton.getLayoutParams().width = DensityUtil.dpToPx(this, 130.0f);
			pinButton.setBackgroundResource(R.drawable.register_pin_button_wait_bg);
			pinButton.setText(countdownSeconds + getString(R.string.register_pin_button_wait));
			counting = true;
		} else {
			pinButton.getLayoutParams().width = DensityUtil.dpToPx(this, 99.0f);
			pinButton.setBackgroundResource(R.drawable.register_pin_button_bg);
			pinButton.setText(getString(R.string.register_pin_button));
			counting = false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StatusBarUtils.setStatusBarColor(this, Color.WHITE);
		StatusBarUtils.setStatusBarLightMode(this, false);
		setContentView(R.layout.findpass_get_act);

		// Each extra is read only when present, so a plain launch keeps the defaults: bind mode,
		// not from a room, room id 0.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("bindPhoneStatus")) {
			bindPhoneStatus = (int) bundle.get("bindPhoneStatus");
		}
		if (bundle != null && bundle.containsKey("isFromRoom")) {
			fromRoom = bundle.getBoolean("isFromRoom", false);
		}
		if (bundle != null && bundle.containsKey("roomid")) {
			roomId = (int) bundle.get("roomid");
		}

		// init runs after the extras are read because it picks the layout mode from
		// bindPhoneStatus.
		init();
	}

	@Override
	public void init() {
		loginInfo = PrefsStore.getLoginInfo(this);

		titleView = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
		leftButton = (Button) findViewById(com.sjmedia.R.id.btn_nav_left);
		phoneInput = (EditText) findViewById(R.id.et_findpass_account);
		pinInput = (EditText) findViewById(R.id.et_findpass_pin);
		pinInput.setInputType(InputType.TYPE_CLASS_PHONE);
		pinButton = (Button) findViewById(R.id.btn_get_pin);
		submitButton = (Button) findViewById(R.id.btn_findpass_getidentify_submit);

		if (bindPhoneStatus == 1) {
			String phone = loginInfo.getMobile();
			// Keeps the first three characters and everything from index 7 on, so an 11-digit
			// number such as 12345678901 shows as 123****8901; the stored number needs at least 7
			// characters.
			String newPhone = phone.substring(0, 3) + "****" + phone.substring(7);
			titleView.setText(R.string.remove_bind_phone);
			phoneInput.setVisibility(View.GONE);
			pinInput.setVisibility(View.GONE);
			findViewById(R.id.tv_binded_phone).setVisibility(View.VISIBLE);
			boundPhoneView = (TextView) findViewById(R.id.tv_binded_phone_num);
			boundPhoneView.setText(newPhone);
			boundPhoneView.setVisibility(View.VISIBLE);
			boundPinInput = (EditText) findViewById(R.id.et_input_pin);
			boundPinInput.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					if (s.length() == 6) {
						submitButton.setBackgroundResource(R.drawable.custom_green_button_sel);
						submitButton.setClickable(true);
					} else {
						submitButton.setClickable(false);
						submitButton.setBackgroundResource(R.drawable.custom_green_button_dis);
					}
				}
			});
			boundPinInput.setVisibility(View.VISIBLE);
			boundPinInput.setInputType(InputType.TYPE_CLASS_PHONE);
			submitButton.setText(R.string.remove_bind);
			submitButton.setBackgroundResource(R.drawable.remove_bind_phone_bg);
		} else {
			titleView.setText(R.string.bind_phone);
			phoneInput.setHint(R.string.register_get_pin_num_note);
			phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
			submitButton.setText(R.string.ensure);
			pinInput.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					if (s.length() == 6) {
						submitButton.setBackgroundResource(R.drawable.custom_green_button_sel);
						submitButton.setClickable(true);
					} else {
						submitButton.setClickable(false);
						submitButton.setBackgroundResource(R.drawable.custom_green_button_dis);
					}
				}
			});
		}
		findViewById(R.id.rl_warm_prompt).setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		pinButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		counting = false;
		requesting = false;
	}

	@Override
	public void refresh(Object... params) {
		// The pending flag and progress dialog are cleared first, for every reply including
		// failures, so the user can try again.
		requesting = false;
		Utils.dismissProgressDialog();

		// params[0] is the request id that produced the reply and params[1] its result map, which
		// may be null.
		int id = (Integer) params[0];
		HashMap<String, Object> hashMap = (HashMap<String, Object>) params[1];
		if (hashMap != null) {
			int statusCode = (Integer) hashMap.get(ApiEndpoints.statusCodeKey);
			String message = (String) hashMap.get(ApiEndpoints.messageKey);
			// Only a status equal to ApiEndpoints.pendingCount counts as success; any other status
			// shows the server's message and changes nothing.
			if (ApiEndpoints.pendingCount == statusCode) {
				switch (id) {
					case 10034:
						// pin sent: start the resend countdown
						countdownHandler.sendEmptyMessage(countdownMessage);
						countdownSeconds = 60;
						Utils.showToast(this, message);
						break;

					// A successful submit flips the stored state: unbinding sets mobilestatus 0,
					// binding sets 1, and in both cases the submitted number is stored before the
					// login info is saved.
					case 10035:
						if (bindPhoneStatus == 1) {
							loginInfo.setMobilestatus(0);
						} else {
							loginInfo.setMobilestatus(1);
						}
						loginInfo.setMobile(mobile);
						PrefsStore.saveLoginInfo(this, loginInfo);

						if (fromRoom) {
							ActivityLauncher.openPullStreamOnRoute(this, roomId, AudioShowActivityUtil.UserRoute.BIND_PHONE_PAGE.getValue());
						}
						finish();
						Utils.showToast(BindPhoneActivity.this, message);
						break;
				}
			} else {
				Utils.showToast(this, message);
			}
		}

		// The dispatcher is told the task is done after every reply, whether it succeeded, failed
		// or carried no map.
		RequestDispatcher.finishTask(this);
	}

	/**
	 * Reads the number and code for the current mode, checks neither is empty and queues request
	 * 10035 with the code under "yz"; in unbind mode the number comes from the stored login info,
	 * not the screen.
	 */
	private void submit() {
		if (bindPhoneStatus == 1) {
			mobile = loginInfo.getMobile();
			pinCode = boundPinInput.getText().toString().trim();
			requestType = 4;
		} else {
			mobile = phoneInput.getText().toString().trim();
			pinCode = pinInput.getText().toString().trim();
			requestType = 1;
		}

		if (TextUtils.isEmpty(mobile)) {
			Utils.showToastResId(this, R.string.register_get_pin_num_note);
			return;
		}

		// An empty code shows a hint only in bind mode; in unbind mode it returns without a
		// message.
		if (TextUtils.isEmpty(pinCode)) {
			if (requestType == 1) {
				Utils.showToastResId(this, R.string.input_code);
			}
			return;
		}

		if (!requesting) {
			requesting = true;
			Utils.showProgressDialog(this);
			HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
			hashMap.put("yz", pinCode);
			hashMap.put("type", requestType);
			hashMap.put("mobile", mobile);
			ServiceTask task = new ServiceTask(10035, hashMap);
			addTask(task, this);
		}
	}

	/**
	 * Queues request 10034 for a code sent to the number for the current mode; the same requesting
	 * flag as submit blocks it while any reply is pending.
	 */
	private void requestPin() {
		if (bindPhoneStatus == 1) {
			mobile = loginInfo.getMobile();
			requestType = 4;
		} else {
			mobile = phoneInput.getText().toString().trim();
			requestType = 1;
		}

		if (TextUtils.isEmpty(mobile)) {
			Utils.showToastResId(this, R.string.register_get_pin_num_note);
			return;
		}

		// Only 11-character numbers pass; a 10-digit entry shows the nonstandard-number toast and
		// sends nothing.
		if (!TextUtils.isEmpty(mobile) && mobile.length() != 11) {
			Utils.showToastResId(this, R.string.register_phone_num_nonstandard);
			return;
		}

		if (!requesting) {
			requesting = true;
			Utils.showLoadingDialog(BindPhoneActivity.this, getString(R.string.getpining), false, false);

			HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
			hashMap.put("type", requestType);
			hashMap.put("mobile", mobile);
			ServiceTask task = new ServiceTask(10034, hashMap);
			addTask(task, this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case com.sjmedia.R.id.btn_nav_left:
				if (fromRoom) {
					ActivityLauncher.openPullStreamOnRoute(this, roomId, AudioShowActivityUtil.UserRoute.BIND_PHONE_PAGE.getValue());
				}
				finish();
				break;
			case R.id.btn_findpass_getidentify_submit:
				submit();
				break;
			case R.id.btn_get_pin:
				if (!counting) {
					requestPin();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back reopens the room first when the page came from one; super still handles the key, so
		// the page closes as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (fromRoom) {
				ActivityLauncher.openPullStreamOnRoute(this, roomId, AudioShowActivityUtil.UserRoute.BIND_PHONE_PAGE.getValue());
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Drops pending countdown messages so the handler stops updating the pin button once the
		// page is destroyed.
		countdownHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
