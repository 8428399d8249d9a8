/*
 * Lets the user type a reason for reporting a photo and sends it as service task 10021 with the
 * photo id, the text and a report type. onCreate reads the extras, init wires the navigation
 * buttons, and submitReport checks the text and queues the task. The addTask override shows a
 * progress dialog for each queued task, and refresh dismisses it, shows the outcome and closes the
 * screen on status 0. The submitting flag keeps a second tap from sending again before the reply.
 */
package com.alsania.ui.photo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;
import com.sjmedia.R;

import java.util.HashMap;

public class ReportPhotoActivity extends BaseActivity {
	private Button navLeftButton;
	private TextView navTitle;
	private Button sendButton;

	private EditText reasonInput;

	private int currentType;
	private String reportType = null;
	private int photoId;
	private boolean submitting = false;
	/**
	 * Default report type; a type passed in the extras replaces it in submitReport.
	 */
	private String imageType = "reportimage";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.alsania.ui.R.layout.report_photo_act);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("pid")) {
				photoId = extras.getInt("pid");
			}
			if (extras.containsKey("type")) {
				// The report type is read as a string, while pid and currentType are ints.
				reportType = extras.getString("type");
			}
			if (extras.containsKey("currentType")) {
				currentType = extras.getInt("currentType");
			}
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
			if (id == R.id.btn_nav_left) {
				finish();
			} else if (id == R.id.btn_nav_way) {
				submitReport();
			}
		}
	};

	@Override
	public void init() {
		navLeftButton = (Button) findViewById(R.id.btn_nav_left);
		navTitle = (TextView) findViewById(R.id.tv_nav_title);
		sendButton = (Button) findViewById(R.id.btn_nav_way);
		navTitle.setText(com.alsania.ui.R.string.report_reason);
		sendButton.setText(com.alsania.ui.R.string.chat_send_button);
		sendButton.setVisibility(View.VISIBLE);
		navLeftButton.setOnClickListener(clickListener);
		sendButton.setOnClickListener(clickListener);
		reasonInput = (EditText) findViewById(com.alsania.ui.R.id.et_report_photo_content);
	}

	@Override
	public void addTask(ServiceTask task, Context context) {
		super.addTask(task, context);
		// The dialog opens after the task is queued and is closed in refresh.
		Utils.showProgressDialog(this);
	}

	@Override
	public void refresh(Object... params) {
		// Cleared before the reply is checked, so a failed or null reply lets the user send again.
		submitting = false;
		Utils.dismissProgress(this);
		int what = (Integer) params[0];
		@SuppressWarnings("unchecked")
		HashMap<String, Object> result = (HashMap<String, Object>) params[1];
		// A null reply or another task id shows nothing, but the dialog is still closed and the
		// screen stays open.
		if (result != null && what == 10021) {
			if ((Integer) result.get(ApiEndpoints.statusCodeKey) == 0) {
				Utils.showToastResId(ReportPhotoActivity.this, com.alsania.ui.R.string.report_send_success);
				finish();
			} else {
				Utils.showToast(this, (String) result.get(ApiEndpoints.messageKey));
			}
		}
		RequestDispatcher.removeRefreshable(this);
	}

	void submitReport() {
		String content = reasonInput.getText().toString().trim();
		// After trim, empty and whitespace-only reasons both match the empty string.
		if (content == null || content.equals("")) {
			Utils.showToastResId(this, com.alsania.ui.R.string.content_cannot_benull);
			return;
		}
		if (!submitting) {
			submitting = true;
			HashMap<Object, Object> parameters = new HashMap<Object, Object>();
			parameters.put("pid", photoId);
			parameters.put("note", content);
			// A type passed in by the caller overrides the default report type
			if (reportType != null) {
				imageType = reportType;
			}
			// The type ends up as either the passed-in string or the default.
			parameters.put("type", imageType);
			addTask(new ServiceTask(10021, parameters), this);
		}
	}
}
