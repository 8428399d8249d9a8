/*
 * Lets the user write a comment of at most 50 characters on a photo, possibly as a reply to
 * another user, and sends it as service task 10051. onCreate copies the ids from the intent
 * extras, then init wires the navigation buttons and the text watcher and opens the keyboard.
 * submitComment checks the text and queues the task through addTask. The reply comes back through
 * refresh, which shows a toast and, on status 0, returns result 888 and closes the screen. The
 * submitting flag is set on send and cleared in refresh, so only one request is in flight at a
 * time.
 */
package com.alsania.ui.photo;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;
import com.alsania.utils.PrefsStore;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AddPhotoCommentActivity extends BaseActivity {
	private Button navLeftButton;
	private TextView navTitle;
	private Button sendButton;

	EditText contentInput;
	TextView textNumView;
	private ImageView clearView;

	private int photoId;
	private int targetUserId;
	private int replyUserId;
	private String replyNickname;
	/**
	 * Shared limit for the live counter and the final length check in submitComment; the counter
	 * starts by showing 50.
	 */
	int maxLength = 50;
	private int commentType = 0;
	/**
	 * Resolved from the application instance when the activity is constructed; used both as the
	 * bar title and as the prefix of the success toast.
	 */
	private String title = ShowSelfApp.getInstance2().getString(R.string.notification_discuss);

	/**
	 * Set in submitComment and cleared in refresh, so taps made while a reply is pending queue
	 * nothing.
	 */
	private boolean submitting = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_photo_act);
		// Each key is optional; a missing one leaves its field at 0 or null, and that value is
		// still sent in submitComment.
		Bundle extras = getIntent().getExtras();
		if (extras.containsKey("pid")) {
			photoId = extras.getInt("pid");
		}
		if (extras.containsKey("fuid")) {
			targetUserId = extras.getInt("fuid");
		}
		if (extras.containsKey("type")) {
			commentType = extras.getInt("type");
		}
		if (extras.containsKey("buid")) {
			replyUserId = extras.getInt("buid");
		}
		if (extras.containsKey("bnickname")) {
			replyNickname = extras.getString("bnickname");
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

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Leaving through the left button sets no result, so the caller only sees 888 after a
			// successful post.
			if (id == com.sjmedia.R.id.btn_nav_left) {
				finish();
			} else if (id == com.sjmedia.R.id.btn_nav_way) {
				submitComment();
			}
		}
	};

	@Override
	public void init() {
		navLeftButton = (Button) findViewById(com.sjmedia.R.id.btn_nav_left);
		navTitle = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
		sendButton = (Button) findViewById(com.sjmedia.R.id.btn_nav_way);
		navTitle.setText(title);
		sendButton.setText(R.string.publish_talent);
		sendButton.setVisibility(View.VISIBLE);
		navLeftButton.setOnClickListener(clickListener);
		sendButton.setOnClickListener(clickListener);
		contentInput = (EditText) findViewById(R.id.et_share_photo_content);
		textNumView = (TextView) findViewById(R.id.tv_share_photo_textnum);
		clearView = (ImageView) findViewById(R.id.iv_share_photo_clear);

		contentInput.addTextChangedListener(textWatcher);
		textNumView.setText(String.valueOf(maxLength));
		clearView.setVisibility(View.GONE);
		contentInput.setFocusable(true);

		// Show the soft keyboard shortly after the screen opens
		ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// The keyboard is toggled 200 ms later on the executor's own thread, which gives the
		// screen time to lay out first.
		scheduledExecutorService.schedule(new Runnable() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown.
				inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 200, TimeUnit.MILLISECONDS);
		// shutdown does not cancel the delayed task: by default a scheduled executor still runs
		// delayed tasks queued before shutdown, then its thread ends.
		scheduledExecutorService.shutdown();
	}

	/**
	 * lastText is set in onTextChanged and read in afterTextChanged to tell whether the new text
	 * is over the limit.
	 */
	private CharSequence lastText;
	private int selectionStart;
	private int selectionEnd;

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			lastText = s;
		}

		@Override
		public void afterTextChanged(Editable editable) {
			// Remaining count, e.g. 47 characters typed leaves 3; while one character over, it
			// briefly reads -1.
			int remainNum = maxLength - editable.length();
			textNumView.setText(remainNum + "");
			selectionStart = contentInput.getSelectionStart();
			selectionEnd = contentInput.getSelectionEnd();
			// Drop the last typed character once the limit is exceeded
			if (lastText.length() > maxLength) {
				// Removes the character just before the cursor. Typing a 51st character at the end
				// gives selection 51/51, so the range 50 to 51 is deleted and 50 remain; setText
				// then runs this watcher again, which shows 0 and deletes nothing more.
				editable.delete(selectionStart - 1, selectionEnd);
				int tempSelection = selectionEnd;
				contentInput.setText(editable);
				contentInput.setSelection(tempSelection);
			}
		}
	};

	@Override
	public void refresh(Object... params) {
		submitting = false;
		// params[0] is the task id and params[1] the reply map, which may be null.
		int what = (Integer) params[0];
		@SuppressWarnings("unchecked")
		HashMap<String, Object> result = (HashMap<String, Object>) params[1];
		// A null reply or another task id only clears submitting and unregisters below.
		if (result != null && what == 10051) {
			if ((Integer) result.get(ApiEndpoints.statusCodeKey) == 0) {
				String msg = null;
				// A comment on a photo owned by the logged-in user gets a plain success text;
				// otherwise the affinity text is added, followed by the affinity value when it is
				// nonzero.
				if (targetUserId == PrefsStore.loadLoginInfo(this).getUserId()) {
					msg = getString(R.string.success);
				} else {
					msg = getString(R.string.success) + "," + getString(R.string.affinity_value_increase);
					int affinityValue = ShowSelfApp.getAffinityValue("17");
					if (affinityValue != 0) {
						msg += affinityValue;
					}
				}
				// msg is appended to the format string after %s, so the title becomes the prefix:
				// title "T" and msg "ok" give "Tok".
				Utils.showToast(this, String.format("%s" + msg, title));
				setResult(888);
				finish();
			} else {
				Utils.showToast(this, (String) result.get(ApiEndpoints.messageKey));
			}
		}
		// Unregisters on every path, success, server error or null reply alike.
		RequestDispatcher.removeRefreshable(this);
	}

	void submitComment() {
		// Text is trimmed, so input made only of spaces counts as empty.
		String content = contentInput.getText().toString().trim();
		if (content.length() <= 0) {
			Utils.showToastResId(this, R.string.content_cannot_benull);
			return;
		}
		if (content.length() > maxLength) {
			Utils.showToastResId(this, R.string.content_toomuch);
			return;
		}
		if (!submitting) {
			submitting = true;
			HashMap<Object, Object> parameters = new HashMap<Object, Object>();
			parameters.put("pid", photoId);
			parameters.put("type", commentType);
			parameters.put("fuid", targetUserId);
			parameters.put("buid", replyUserId);
			parameters.put("bnickname", replyNickname);
			// Author id and name are read from the stored login info at send time.
			parameters.put("auid", PrefsStore.loadLoginInfo(this).getUserId());
			parameters.put("anickname", PrefsStore.loadLoginInfo(this).getUserName());
			parameters.put("note", content);
			addTask(new ServiceTask(10051, parameters), this);
		}
	}

}
