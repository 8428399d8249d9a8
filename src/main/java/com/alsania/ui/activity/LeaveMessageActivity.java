/*
 * Lets the user write a message of up to maxLength characters for an activity, either as a new
 * message to the user given in the extras or, when an ActivityMessageInfo extra is passed, as a
 * reply to that message's author. onCreate reads the extras, init wires the navigation buttons and
 * a live character counter, and the right button sends a service task keyed 10042 through addTask.
 * The result comes back through refresh, which on status 0 shows a success toast, sets result code
 * 888 and finishes; in every case it detaches the screen from RequestDispatcher.
 */
package com.alsania.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsania.domain.ActivityMessageInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.sjmedia.R;

import java.util.HashMap;

/**
 * 留言、回复
 */
public class LeaveMessageActivity extends BaseActivity {
	private EditText contentEdit;
	private TextView countView;
	private ImageView clearButton;
	private Button backButton;
	private Button submitButton;
	private TextView titleView;
	/**
	 * Used both by the live counter and by the length check before sending.
	 */
	int maxLength = 50;
	private String title;

	private int activityId;
	private int fromUid;
	private int toUid;
	private String toNickname;
	private ActivityMessageInfo messageInfo;
	/**
	 * Set by sendLeaveMessage before its task is queued and cleared in refresh, so repeated taps
	 * send one message.
	 */
	private boolean sending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(com.alsania.ui.R.layout.share_photo_act);
		// The activity must be started with extras; each value is read only if its key is present.
		Bundle bundle = getIntent().getExtras();
		if (bundle.containsKey("title"))
			title = bundle.getString("title");
		if (bundle.containsKey("aid")) {
			activityId = bundle.getInt("aid");
		}
		if (bundle.containsKey("fuid")) {
			fromUid = bundle.getInt("fuid");
		}
		if (bundle.containsKey("buid")) {
			toUid = bundle.getInt("buid");
		}
		if (bundle.containsKey("bnickname")) {
			toNickname = bundle.getString("bnickname");
		}
		// A messageInfo extra switches the screen to reply mode and replaces any title extra with
		// the reply string.
		if (bundle.containsKey("messageInfo")) {
			messageInfo = (ActivityMessageInfo)bundle.getSerializable("messageInfo");
			title = getString(com.alsania.ui.R.string.reply);
		}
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
		backButton = (Button) findViewById(R.id.btn_nav_left);
		titleView = (TextView) findViewById(R.id.tv_nav_title);
		submitButton = (Button) findViewById(R.id.btn_nav_right);
		submitButton.setBackgroundDrawable(null);

		backButton.setBackgroundResource(com.alsania.ui.R.drawable.naviback_imageitem_image_selecter);
		titleView.setText(title);
		submitButton.setText(com.alsania.ui.R.string.finish);
		submitButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);

		contentEdit = (EditText) findViewById(com.alsania.ui.R.id.et_share_photo_content);
		countView = (TextView) findViewById(com.alsania.ui.R.id.tv_share_photo_textnum);
		clearButton = (ImageView) findViewById(com.alsania.ui.R.id.iv_share_photo_clear);
		contentEdit.addTextChangedListener(textWatcher);
		// The counter starts at the full allowance and stays in step through textWatcher.
		countView.setText(String.valueOf(maxLength));
		clearButton.setVisibility(View.GONE);
	}

	/**
	 * params[0] is the task key and params[1] the result map. A null result only detaches the
	 * screen, with no toast; sending is cleared in either case.
	 */
	@Override
	public void refresh(Object... params) {
		sending = false;
		int key = (Integer) params[0];
		HashMap<Object, Object> result = (HashMap<Object, Object>) params[1];
		if (result == null) {
			RequestDispatcher.removeRefreshable(this);
			return;
		}

		if (key == 10042) {// 增加留言
			int status = (Integer) result.get(ApiEndpoints.statusCodeKey);
			if (status == 0) {
				// The success toast puts the screen title in front of the success string.
				Utils.showToast(this, String.format("%s" + getString(com.alsania.ui.R.string.success), title));
				setResult(888);
				finish();
			} else {
				String message = (String) result.get(ApiEndpoints.messageKey);
				Utils.showToast(this, message);
			}
		}
		RequestDispatcher.removeRefreshable(this);
	}

	/**
	 * Checks the trimmed text: an empty text or, for example, 51 characters gives a toast and
	 * sends nothing. The recipient comes from the buid and bnickname extras, and the sender from
	 * the stored login.
	 */
	private void sendLeaveMessage() {
		String note = contentEdit.getText().toString().trim();
		if (note.length() <= 0) {
			Utils.showToastResId(this, com.alsania.ui.R.string.content_cannot_benull);
			return;
		} else if (note.length() > maxLength) {
			Utils.showToastResId(this, com.alsania.ui.R.string.content_toomuch);
			return;
		}
		if (sending) {
			return;
		}
		sending = true;
		HashMap<Object, Object> map = new HashMap<>();
		map.put("aid", activityId);
		map.put("fuid", fromUid);
		map.put("buid", toUid);
		map.put("bnickname", toNickname);
		map.put("auid", PrefsStore.loadLoginInfo(this).getUserId());
		map.put("anickname", PrefsStore.loadLoginInfo(this).getUserName());
		map.put("note", note);
		ServiceTask task = new ServiceTask(10042, map);
		addTask(task, this);
	}

	/**
	 * Same checks as sendLeaveMessage, but the recipient is the author of the message being
	 * answered (its aUid and aNickname), not the buid extra.
	 */
	private void sendReply() {
		String content = contentEdit.getText().toString().trim();
		if (content.length() <= 0) {
			Utils.showToastResId(this, com.alsania.ui.R.string.content_cannot_benull);
			return;
		} else if (content.length() > maxLength) {
			Utils.showToastResId(this, com.alsania.ui.R.string.content_toomuch);
			return;
		}
		HashMap<Object, Object> map = new HashMap<>();
		map.put("fuid", this.fromUid);
		map.put("aid", this.activityId);
		map.put("auid", PrefsStore.loadLoginInfo(this).getUserId());
		map.put("anickname", PrefsStore.loadLoginInfo(this).getUserName());
		map.put("buid", this.messageInfo.getaUid());
		map.put("bnickname", this.messageInfo.getaNickname());
		map.put("note", content);
		addTask(new ServiceTask(10042, map), LeaveMessageActivity.this);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_nav_left:
				finish();
				break;
			case R.id.btn_nav_right:
				// Fast repeated taps are filtered here; the mode is chosen by whether messageInfo
				// was given.
				if (!Utils.isDoubleClick()) {
					if (messageInfo != null) {
						sendReply();
					} else {
						sendLeaveMessage();
					}
				}
				break;
			}
		}
	};

	/**
	 * Counts the untrimmed text, so spaces at the ends lower the counter even though the send
	 * check trims them. For example, 53 characters show -3 in red, and 50 show 0 in black.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			int contentLength = contentEdit.getText().toString().length();
			int remainLength = 0;
			if (contentLength <= maxLength) {
				remainLength = maxLength - contentLength;
				countView.setTextColor(Color.BLACK);
			} else {
				remainLength = maxLength - contentLength;
				countView.setTextColor(Color.RED);
			}
			countView.setText(String.valueOf(remainLength));
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
}
