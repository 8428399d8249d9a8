/*
 * Lets the user change a fan club's name and notice and sends them to the server for the room in
 * roomId. init fills both fields from the extras. save checks the name and sends a request to the
 * club update path; when the reply's status is 0 it posts EmptyEvent and closes the screen. The
 * saving flag stops a second tap from sending another request until the first reply arrives.
 */
package com.alsania.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsania.domain.GetBaseParser;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.show.event.EmptyEvent;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.utils.Utils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Locale;

/**
 * The anchor edits the fan club of a room: its name and notice. Extras "roomId", "roomName" and
 * "notice" hold the current values; a saved change posts EmptyEvent so the fan lists reload.
 */
public class EditFansActivity extends BaseActivity {
	private EditText nameEdit, noticeEdit;
	private int roomId;
	private boolean saving;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_fans_activity);
		// Defaults to 0 when the extra is missing; save formats this value into the request path.
		roomId = getIntent().getIntExtra("roomId", 0);
		init();
	}

	@Override
	public void init() {
		nameEdit = (EditText) findViewById(R.id.et_fans_club_name);
		noticeEdit = (EditText) findViewById(R.id.et_fans_club_notice);
		nameEdit.setText(getIntent().getStringExtra("roomName"));
		noticeEdit.setText(getIntent().getStringExtra("notice"));
		((ImageView) findViewById(R.id.iv_edit_fans_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.tv_edit_fans_save)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void save() {
		String name = nameEdit.getText().toString().trim();
		// trim runs first, so a name of only spaces counts as empty and only shows the toast.
		if (TextUtils.isEmpty(name)) {
			Utils.showToast(this, "请输入粉丝团名称");
			return;
		}
		// Checked after the name, so a rejected name never sets the flag.
		if (saving) {
			return;
		}
		saving = true;
		RequestParams params = new RequestParams();
		params.put("clubName", name);
		params.put("clubNotice", noticeEdit.getText().toString().trim());
		String url = BaseHttpRequest.convertString(String.format(Locale.CHINA, ApiEndpoints.fansClubUpdatePath, roomId), 1);
		BaseHttpRequest request = new BaseHttpRequest(url, params, new GetBaseParser(), this);
		request.sendJson(new RequestListener() {
			@Override
			public void onRequestFinish(BaseHttpRequest request, Object result) {
				// Cleared before the null check, so a null reply still lets the user tap save
				// again.
				saving = false;
				HashMap<Object, Object> response = (HashMap<Object, Object>) result;
				if (response == null) {
					return;
				}
				int status = (Integer) response.get(ApiEndpoints.statusCodeKey);
				Utils.showToast(EditFansActivity.this, (String) response.get(ApiEndpoints.messageKey));
				// Any other status leaves the screen open with the server's message shown, so the
				// user can edit and try again.
				if (status == 0) {
					EventBus.getDefault().post(new EmptyEvent());
					finish();
				}
			}
		});
	}

	@Override
	public void refresh(Object... params) {
	}
}
