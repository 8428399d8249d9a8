/*
 * Runs the sign-up screen for one activity, where the user writes a declaration of up to 50
 * characters, attaches pictures and media, and submits. Picture uploads from the gallery or camera
 * send request 10045, deleting a picture sends 10021, and submitting sends 10047 with the picture
 * and media ids joined by commas. The shared mode field records which kind of request was last
 * started, and refresh reads it to decide how to apply a successful response to the pictures list
 * or to finish. handleShareIntent passes shared audio and picture data to UploadService and
 * records duration, tags and note so they can be applied to the returned picture.
 */
package com.alsania.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alsania.adapter.ListGridAdapter;
import com.alsania.adapter.QuadColumnAdapter;
import com.alsania.model.ActivityDetail;
import com.alsania.domain.MediaInfo;
import com.alsania.model.Moment;
import com.alsania.model.UserInfo2;
import com.alsania.model.UserInfo4;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceRequest;
import com.alsania.service.UploadService;
import com.alsania.utils.Logger;
import com.alsania.utils.PhotoFiles;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;
import com.alsania.view.DialogHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ApplyActivity extends BaseActivity implements
		View.OnClickListener {
	private Button startButton;
	private Button submitButton;
	private int selectedIndex;
	private int activityId;
	/**
	 * refresh reads this to decide what a successful response means, and a failed response resets
	 * it to 0, which makes later successes change nothing until another action sets it again.
	 */
	private int mode = 0; // 0: unknown, 1: add picture, 2: remove picture 3:
							// submit 活动报名
	private ListView picturesList;
	private ListView mediaList;
	private ApplyActivityReceiver refreshReceiver;
	QuadColumnAdapter pictureAdapter;
	ListGridAdapter mediaAdapter;
	/**
	 * Holds Moment objects, while mediaItems holds MediaInfo objects, as the casts in submit and
	 * refresh require.
	 */
	ArrayList pictures = new ArrayList();
	ArrayList mediaItems = new ArrayList();
	private Moment selectedPicture;
	private int userId;
	private ActivityDetail activityInfo;
	EditText descriptionEdit;
	TextView countView;
	private DialogHelper popupWindow;
	private UserInfo2 userInfo;

	// share data
	int duration;
	String tags;
	String note;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Falls back to 0 when the intent carries no "aid" extra.
		activityId = getIntent().getIntExtra("aid", 0);
		// init and submit read fields of activityInfo without a null check, so the launching
		// intent must supply it.
		activityInfo = (ActivityDetail) getIntent().getSerializableExtra(
				"activityInfo");
		setContentView(R.layout.activity_apply_activity);
		userInfo = UserManager.getUserInfo(this);
		// ListCache receives this same list instance, so adds and removals made in refresh also
		// reach it.
		ListCache.setList(pictures);
		// The receiver listens for three actions and stays registered until onDestroy unregisters
		// it.
		IntentFilter filter = new IntentFilter("com.alsania.updata.activity");
		filter.addAction("applyAction");
		filter.addAction("activity_notify");
		refreshReceiver = new ApplyActivityReceiver(this);
		registerReceiver(refreshReceiver, filter);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (refreshReceiver != null) {
			unregisterReceiver(refreshReceiver);
		}
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void bindViews() {
		startButton = (Button) findViewById(R.id.ib_left);
		submitButton = (Button) findViewById(R.id.btn_submit);
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText(R.string.activity_signup);
	}

	/**
	 * Each extra is optional: a missing key leaves its value as null, or 0 for duration, and the
	 * values are forwarded to UploadService under different key names.
	 */
	void handleShareIntent(Intent intent) {
		mode = 1;
		String audioPath = null;
		String picPath = null;
		duration = 0;
		tags = null;
		note = null;
		ArrayList targets = null;
		Bundle args = intent.getExtras();
		if (args.containsKey("auidoPath")) {
			audioPath = args.getString("auidoPath");
		}

		if (args.containsKey("picPath")) {
			picPath = args.getString("picPath");
		}
		if (args.containsKey("allTime")) {
			duration = args.getInt("allTime");
		}
		if (args.containsKey("mTag")) {
			tags = args.getString("mTag");
		}
		if (args.containsKey("share")) {
			targets = (ArrayList) args.getSerializable("share");
		}
		if (args.containsKey("et_picture_discrible")) {
			note = args.getString("et_picture_discrible");
		}
		Logger.info("newVideo", "audioPath = " + audioPath + "picPath = "
				+ picPath);
		Intent uploadIntent = new Intent(this, UploadService.class);
		uploadIntent.setAction("com.alsania.upload.AUDIO");
		Bundle bundle = new Bundle();
		bundle.putInt("aid", activityId);
		bundle.putInt("duration", duration);
		// The shareTo key is written only for a non-empty list, so an empty selection sends no
		// targets at all.
		if (targets != null && !targets.isEmpty()) {
			bundle.putSerializable("shareTo", targets);
		}
		bundle.putString("tags", tags);
		bundle.putString("note", note);
		bundle.putString("audiopath", audioPath);
		bundle.putString("phontPath", picPath);
		uploadIntent.putExtras(bundle);
		startService(uploadIntent);
	}

	/**
	 * Checks run in order: empty text, more than 50 characters, too few media items when hasVideo
	 * is 1, then too few pictures when hasPhoto is 1. Only the first failing check shows a toast.
	 */
	private void submit() {
		String description = descriptionEdit.getText().toString();
		if (TextUtils.isEmpty(description)) {
			Utils.showToastResId(this, R.string.empty_valid_member_statement);
		} else if (description.length() > 50) {
			Utils.showToastResId(this, R.string.valid_member_statement_too_long);
		} else if (activityInfo.hasVideo == 1
				&& mediaItems.size() < activityInfo.minVideoNum) {
			Utils.showToast(this, getString(R.string.please_upload) + activityInfo.minVideoNum + getString(R.string.piece_media));
		} else if (activityInfo.hasPhoto == 1
				&& pictures.size() < activityInfo.minPhotoNum) {
			Utils.showToast(this, getString(R.string.please_upload)+ activityInfo.minPhotoNum + "图片");
		} else {
			StringBuilder stringBuilder = new StringBuilder();
			// Joins ids with commas and no trailing separator, for example pids 3 and 7 give
			// "3,7", and an empty list gives "".
			for (int i = 0; i < pictures.size(); i++) {
				if (i == 0) {
					stringBuilder.append("" + ((Moment) pictures.get(i))
							.getPid());
				} else {
					stringBuilder.append("," + ((Moment) pictures.get(i))
							.getPid());
				}
			}

			StringBuilder midsBuilder = new StringBuilder();
			for (int i = 0; i < mediaItems.size(); i++) {
				if (i == 0) {
					midsBuilder.append(""
							+ ((MediaInfo) mediaItems.get(i)).getMid());
				} else {
					midsBuilder.append(","
							+ ((MediaInfo) mediaItems.get(i)).getMid());
				}
			}
			String pids = stringBuilder.toString();
			String mids = midsBuilder.toString();
			HashMap params = new HashMap();
			params.put("aid", activityId);
			params.put("pids", pids);
			params.put("mids", mids);
			params.put("declaration", description);
			ServiceRequest request = new ServiceRequest(
					10047, params);
			addTask(request, this);
			// Mode 3 makes a successful response finish the screen with result code 101.
			mode = 3;
			Utils.showLoading(this);
		}
	}

	/**
	 * Uses the selectedPicture field, so setSelectedPicture must have been called first; onClick
	 * sets mode to 2 before calling this.
	 */
	public void deletePicture() {
		HashMap params = new HashMap();
		params.put("pid", selectedPicture.getPid());
		params.put("type", "delete_act_image");
		ServiceRequest request = new ServiceRequest(
				10021, params);
		addTask(request, this);
		Utils.showLoading(this);
	}

	public void showPicturePopup(int position) {
		// Kept so the view button can open PhotoScrollActivity at this position.
		selectedIndex = position;
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.body_bottom_popup_menu, null);
		TextView info = (TextView) contentView.findViewById(R.id.tv_info);
		info.setText(R.string.set_avatar);

		Button modify = (Button) contentView.findViewById(R.id.btn_modify);
		modify.setText(R.string.view);
		Button delete = (Button) contentView.findViewById(R.id.btn_delete);
		delete.setText(R.string.delete_not_open_avatar);
		Button cancel = (Button) contentView
				.findViewById(R.id.btn_cancel);

		View modify_divider = contentView
				.findViewById(R.id.divide_view_for_modify);
		modify_divider.setVisibility(View.GONE);

		modify.setOnClickListener(this);
		delete.setOnClickListener(this);
		cancel.setOnClickListener(this);

		popupWindow = new DialogHelper();
		popupWindow.setCancelable(true);
		popupWindow.setCanceledOnTouchOutside(true);
		popupWindow.showDialog(this, contentView, 1.0f, Gravity.BOTTOM);
	}

	/**
	 * Every result, including a cancelled one, sets mode to 1, clears the share fields and empties
	 * the photo directory before the request code is checked.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mode = 1;
		duration = 0;
		tags = null;
		note = null;
		PhotoFiles.clearPhotoDir();
		try {
			// Request code 11 returns a content Uri that is resolved to a file path, and a null
			// Uri shows a toast and stops.
			if (resultCode == RESULT_OK && requestCode == 11) {
				Uri uri = data.getData();
				if (uri == null) {
					Utils.showToastResId(getApplicationContext(),
							R.string.photoNotExist);
					return;
				}
				String path = PhotoFiles.getImagePathFromUri(uri,
						ApplyActivity.this);
				File file = PhotoFiles.saveRotatedPhoto(ApplyActivity.this,
						path, -1);
				HashMap params = new HashMap();
				params.put("aid", activityId);
				// The rotated copy's path, not the original path, is sent with the upload request.
				params.put("imagePath", file.getPath());
				ServiceRequest request = new ServiceRequest(
						10045, params);
				addTask(request, getApplicationContext());
				Utils.showLoading(this);
			}
		} catch (Exception e) {
			Utils.showToastResId(getApplicationContext(),
					R.string.photoNotExist);
		}
		try {
			// Request code 22 reads the fixed "temp" file in external storage instead of data, so
			// data may be null here.
			if (resultCode == RESULT_OK && requestCode == 22) {
				try {
					File f = new File(Environment.getExternalStorageDirectory(),
							"temp");
					String url = f.getAbsolutePath();
					File file = PhotoFiles.saveRotatedPhoto(ApplyActivity.this,
							url, -1);
					HashMap params = new HashMap();
					params.put("aid", activityId);
					params.put("imagePath", file.getPath());
					ServiceRequest request = new ServiceRequest(
							10045, params);
					addTask(request, getApplicationContext());
					Utils.showLoading(this);
				} catch (Exception e) {
					Utils.showToastResId(getApplicationContext(),
							R.string.photoNotExist);
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void init() {
		bindViews();
		countView = (TextView) findViewById(R.id.tv_count);
		countView.setText("50");

		descriptionEdit = (EditText) findViewById(R.id.et_apply);
		descriptionEdit.addTextChangedListener(textWatcher);

		picturesList = (ListView) findViewById(R.id.lv_pictures);
		mediaList = (ListView) findViewById(R.id.lv_media);
		// Each list is shown only when its activity flag equals 1.
		if (activityInfo.hasPhoto == 1) {
			picturesList.setVisibility(View.VISIBLE);
		} else {
			picturesList.setVisibility(View.GONE);
		}
		if (activityInfo.hasVideo == 1) {
			mediaList.setVisibility(View.VISIBLE);
		} else {
			mediaList.setVisibility(View.GONE);
		}
		startButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		pictureAdapter = new QuadColumnAdapter(this, pictures, this, 1,
				activityInfo.maxPhotoNum);
		mediaAdapter = new ListGridAdapter(this, mediaItems, 1,
				activityId, activityInfo.maxVideoDuration, activityInfo.maxVideoNum);
		// A UserInfo4 copy of the current user's uid, nickname and avatar is given to the media
		// adapter.
		UserInfo4 listener = new UserInfo4();
		listener.setUid(userInfo.getUid());
		listener.setNickname(userInfo.getNickname());
		listener.setAvatar(userInfo.getAvatar());
		mediaAdapter.setListener(listener);

		picturesList.setAdapter(pictureAdapter);
		mediaList.setAdapter(mediaAdapter);
		userId = userInfo.getUid();

	}

	/**
	 * Field initializers run during construction, before onCreate, so init can attach this
	 * watcher.
	 */
	private TextWatcher textWatcher = new ApplyTextLimitWatcher(this);

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.ib_left:
			finish();
			break;
		case R.id.btn_submit:
			submit();
			break;
		case R.id.btn_cancel:
			popupWindow.dismiss();
			break;
		case R.id.btn_modify:
			intent = new Intent();
			intent.setClass(this, PhotoScrollActivity.class);
			intent.putExtra("index", selectedIndex);
			// Extra values passed to PhotoScrollActivity for the view action.
			intent.putExtra("phototype", 4);
			intent.putExtra("relation", 0);
			intent.putExtra("gender", userInfo.getGender());
			intent.putExtra("fnickname", selectedPicture.getNickname());
			startActivity(intent);
			popupWindow.dismiss();
			break;
		case R.id.btn_delete:
			// Mode is set before the request goes out so refresh removes the picture on success.
			mode = 2;
			deletePicture();
			popupWindow.dismiss();
			break;
		}
	}

	@Override
	public void refresh(Object... args) {
		Utils.hideLoading(this);
		HashMap result = (HashMap) args[1];
		if (result != null) {
			// A status code of 0 means success, and any other value shows the server's message and
			// clears mode.
			int statusCode = (Integer) result.get(ApiEndpoints.statusCodeKey);
			if (statusCode == 0) {
				if (mode == 1) {
					Moment item = (Moment) result.get("photo");
					item.setDuration(duration);
					if (tags != null) {
						item.setTags(tags);
					}
					if (note != null) {
						item.setNote(note);
					}
					pictures.add(item);
					// Passing the same list back to the adapter after changing it makes the grid
					// redraw.
					pictureAdapter.setItems(pictures);
				} else if (mode == 2) {
					// Removal is by object, so it depends on selectedPicture being the same
					// element held in the list or one equal to it.
					pictures.remove(selectedPicture);
					pictureAdapter.setItems(pictures);
				} else if (mode == 3) {
					Intent i = new Intent();
					setResult(101, i);
					finish();
				}
			} else {
				mode = 0;
				String message = (String) result
						.get(ApiEndpoints.messageKey);
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			}
		}
		RequestDispatcher.removeActivity(this);
	}

	/**
	 * Both the view and delete actions read this value, so it must be set before the popup's
	 * buttons are pressed.
	 */
	public void setSelectedPicture(Moment selectedPicture) {
		this.selectedPicture = selectedPicture;
	}

}
