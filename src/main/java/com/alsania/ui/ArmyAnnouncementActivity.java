/*
 * Edits an army group's announcement. The group id and role come from the starting intent, and on
 * submit the text is posted as JSON with the group id and user id to the
 * updateCustArmyGroupInfoAnnouncement endpoint. handleSubmitResult receives the parsed map and
 * clears the submitting flag. A status matching ApiEndpoints.pendingCount clears the input, shows
 * a success toast and closes the screen, and any other status shows the server message.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.SetArmyAnnouncementParser;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;

import java.util.HashMap;

public class ArmyAnnouncementActivity extends BaseActivity implements View.OnClickListener {

	private TextView backButton;
	private EditText announcementInput;
	private Button submitButton;
	/**
	 * Built in the constructor. It forwards a message's what, obj and arg1 to refresh.
	 */
	Handler handler;
	private int role;
	private int armyGroupId;
	private int userId;
	private String announcement;
	private LoginResultInfo loginInfo;
	/**
	 * Blocks a second submission while one is pending, and is cleared in handleSubmitResult.
	 */
	private boolean submitting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_army_announcement);
		this.submitting = false;
		this.init();
	}

	public ArmyAnnouncementActivity() {
		this.handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (handler == null)
					return;
				int function = msg.what;
				refresh(msg.what, msg.obj, msg.arg1);
			}
		};
	}

	@Override
	public void init() {
		Intent mIntent = getIntent();
		int armyGroupId = mIntent.getIntExtra("armyGroupId", 0);
		role = mIntent.getIntExtra("role", 0);
		// An extra of 0 or no extra leaves the field at its previous value, which starts as 0.
		if (armyGroupId != 0) {
			this.armyGroupId = armyGroupId;
		}
		loginInfo = PrefsStore.loadLoginInfo(getApplicationContext());
		userId = loginInfo.getUserId();
		backButton = (TextView) findViewById(R.id.textView_nav_left);
		announcementInput = (EditText) findViewById(R.id.editText_army_announcement);
		submitButton = (Button) findViewById(R.id.button_army_announcement);
		submitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.button_army_announcement:
			String input = announcementInput.getText().toString();
			// Empty input shows a toast and sends nothing. Whitespace-only text counts as
			// non-empty and is submitted.
			if (!TextUtils.isEmpty(input)) {
				this.announcement = input;
				submitAnnouncement();
			} else {
				Utils.showToast(this, getResources().getString(R.string.army_create_noannount));
			}
			break;
		case R.id.textView_nav_left:
			this.finish();
			break;
		}
	}

	@Override
	public void refresh(Object... params) {

	}

	private void submitAnnouncement() {
		// Repeated taps while a request is pending are ignored.
		if (!submitting) {
			submitting = true;
			Utils.showProgressDialog(this);

			RequestParams params = new RequestParams();
			params.put("armyAnnouncement", this.announcement);
			params.put("armyGroupId", armyGroupId);
			params.put("uid", userId);
			String url = ApiClient.getInstance().buildUrl("armyservice/armygroupinfo/updateCustArmyGroupInfoAnnouncement.do");
			SetArmyAnnouncementParser parser = new SetArmyAnnouncementParser();
			BaseHttpRequest request = new BaseHttpRequest(url, params, parser, this);
			request.sendJson(new RequestListener() {
				@Override
				public void onRequestFinish(BaseHttpRequest request, Object result) {
					@SuppressWarnings("unchecked")
					HashMap<Object, Object> object = (HashMap<Object, Object>) result;
					handleSubmitResult(object);
				}
			});
		}
	}

	private void handleSubmitResult(HashMap<Object, Object> data) {
		// The flag and progress dialog are reset before data is checked, so a null response still
		// allows another attempt.
		submitting = false;
		Utils.dismissProgress(this);
		if (data != null) {
			int status = (Integer) data.get(ApiEndpoints.statusCodeKey);
			String message = (String) data.get(ApiEndpoints.messageKey);
			if (status == ApiEndpoints.pendingCount) {
				Utils.showToast(this, getResources().getString(R.string.army_team_update_success_tip));
				announcementInput.setText("");
				this.finish();
			} else {
				Utils.showToast(this, message);
			}
		}
	}

}
