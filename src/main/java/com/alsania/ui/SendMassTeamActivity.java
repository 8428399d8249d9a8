/*
 * Lets the user type a room id and send a mass request for one army group, then reports the
 * outcome in a toast. `onCreate` reads the login info, an optional list of coloured hints and the
 * group id before `init` wires up the views, so the click handler and `showMassHints` can rely on
 * those fields. `sendMass` posts the request with a progress dialog open, and its callback hands
 * the parsed map to `handleSendResult`, which closes the dialog and picks the toast text.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.domain.GetBaseParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.show.bean.MassHintListBean;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class SendMassTeamActivity extends BaseActivity {

	private EditText roomIdInput;
	private TextView sendButton;
	private TextView hintText;
	private TextView promptText;
	private LoginResultInfo loginInfo;
	private int armyGroupId;
	private ArrayList<MassHintListBean> massHints;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.army_send_mass);
		loginInfo = PrefsStore.getLoginInfo(this);
		// May be null when the extra is absent; `showMassHints` checks for that.
		massHints = (ArrayList<MassHintListBean>) getIntent().getSerializableExtra("massHint");
		// Defaults to 0 when the extra is missing, and that value is still sent as `armyGroupId`.
		armyGroupId = getIntent().getIntExtra("jid", 0);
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
		((TextView) findViewById(com.sjmedia.R.id.tv_nav_title)).setText(R.string.army_send_mass);
		((Button) findViewById(com.sjmedia.R.id.btn_nav_left)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		roomIdInput = (EditText) findViewById(R.id.et_send_mass_roomid);
		sendButton = (TextView) findViewById(R.id.tv_send_mass);
		hintText = (TextView) findViewById(R.id.army_send_mass_tip);
		promptText = (TextView) findViewById(R.id.army_mass_tip);
		promptText.setText(getResources().getString(R.string.prompt) + ":");

		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Empty input sends nothing, but whitespace-only text is not empty and is sent as
				// is.
				if (!roomIdInput.getText().toString().isEmpty()) {
					sendMass(roomIdInput.getText().toString());
				}
			}
		});

		showMassHints();
	}

	/**
	 * Builds one coloured font span per hint and joins them with no separator, so hints run
	 * together on the same line. For example, colour "FF0000" with text "Go" becomes a span
	 * coloured "#FF0000" showing "Go".
	 */
	private void showMassHints() {
		StringBuffer stringBuffer = new StringBuffer();
		// With no hint list, the tip view keeps whatever text the layout gives it.
		if (massHints != null) {
			for (int i = 0; i < massHints.size(); i++) {
				MassHintListBean massHintListBean = massHints.get(i);
				stringBuffer.append("<font color=" + "\"" + "#" + massHintListBean.getColor() + "\"" + ">" + massHintListBean.getText() + "</font>");
			}
			hintText.setText(Html.fromHtml(stringBuffer.toString()));
		}
	}

	private void sendMass(String roomId) {
		// The dialog opened here is closed only in `handleSendResult`.
		Utils.showProgressDialog(this);
		RequestParams params = new RequestParams();
		params.put("uid", loginInfo.getUserId());
		params.put("armyGroupId", armyGroupId);
		params.put("roomId", roomId);
		String url = BaseHttpRequest.convertString("armyservice/custarmygroupsendmass/sendmass.do", 1);
		GetBaseParser pullParser = new GetBaseParser();
		BaseHttpRequest r = new BaseHttpRequest(url, params, pullParser, this);
		r.sendJson(new RequestListener() {
			@Override
			public void onRequestFinish(BaseHttpRequest request, Object object) {
				// Assumes `GetBaseParser` produces a map, or null.
				HashMap<Object, Object> result = (HashMap<Object, Object>) object;
				handleSendResult(result);
			}
		});
	}

	private void handleSendResult(HashMap<Object, Object> result) {
		// Dismissed before the null check so the dialog also closes when no result came back; a
		// null result then shows no toast.
		Utils.dismissProgress(SendMassTeamActivity.this);
		if (result != null) {
			// Unboxing cast, so the status entry must be present and hold an Integer.
			int statusCode = (int) result.get(ApiEndpoints.statusCodeKey);
			String message = (String) result.get(ApiEndpoints.messageKey);
			// Status 0 shows the local "start assemble" string; any other code shows the server's
			// message.
			if (statusCode == 0) {
				Utils.showToast(SendMassTeamActivity.this, getResources().getString(R.string.army_start_assemble));
			} else {
				Utils.showToast(SendMassTeamActivity.this, message);
			}
		}
	}

	@Override
	public void refresh(Object... params) {

	}

}
