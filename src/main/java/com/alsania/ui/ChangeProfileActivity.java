/*
 * Lets the user edit nickname, gender, signature and avatar, sending each change as service
 * request 1006 and handling the reply in refresh. onCreate reads the starting values from the
 * launching intent, then init binds the views to one shared click listener. New avatars come from
 * the gallery (request code 1) or the camera (request code 2); onActivityResult saves a rotated
 * copy and uploads its path. Because avatar uploads and profile saves share service id 1006, the
 * field pendingAction records which one is outstanding so refresh can tell the replies apart.
 */
package com.alsania.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.domain.LoginResultInfo;
import com.alsania.model.UserInfo4;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceRequest;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.PhotoFiles;
import com.alsania.utils.RoomEnterHelper;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;

import java.io.File;
import java.util.HashMap;

public class ChangeProfileActivity extends BaseActivity {
	Button maleButton;
	Button femaleButton;
	private ImageView avatarView;
	private EditText nicknameInput;
	ImageLoader imageLoader;
	private EditText signatureInput;
	private String username;
	private String signature;
	int gender;
	private String avatarUrl;
	private ChangeProfileClickListener clickListener;
	Dialog pickerDialog;
	private int roomId;
	private int fromType;
	private HashMap extraData;
	/**
	 * 1 marks a pending avatar upload and 2 a pending profile save; refresh sets it back to 0
	 * after each 1006 reply that has a body.
	 */
	private int pendingAction;

	/**
	 * Checks the trimmed nickname first: an empty one shows one toast and one shorter than two
	 * characters shows another, so "a" is rejected and "ab" is sent. A blank signature is left
	 * unset on the request object, and the avatar is not part of this request.
	 */
	final void saveProfile() {
		username = nicknameInput.getText().toString().trim();
		signature = signatureInput.getText().toString().trim();
		if (TextUtils.isEmpty(username)) {
			Utils.showToastResId(this, R.string.change_profile_activity_string);
		} else if (username.length() < 2) {
			Utils.showToastResId(this, R.string.change_profile_activity_toast);
		} else {
			UserInfo4 user = new UserInfo4();
			user.setNickname(username);
			user.setGender(gender);
			if (!TextUtils.isEmpty(signature)) {
				user.setSignature(signature);
			}
			HashMap parameter = new HashMap();
			parameter.put("userInfo", user);
			addTask(new ServiceRequest(1006,
					parameter), getApplicationContext());
			// Set after queuing so the 1006 reply in refresh follows the save branch.
			pendingAction = 2;
			Utils.showLoading(this);
		}
	}

	/**
	 * The dialog buttons reuse clickListener, so init must have run before this is called.
	 */
	final void showPhotoDialog() {
		pickerDialog = new Dialog(this, R.style.base_dialog);
		View pickerView = LayoutInflater.from(this).inflate(
				R.layout.card_dialog, null);
		Button cameraButton = (Button) pickerView.findViewById(R.id.photo);
		Button galleryButton = (Button) pickerView.findViewById(R.id.gallery);
		Button cancelButton = (Button) pickerView.findViewById(R.id.btn_cancel);
		pickerDialog.setContentView(pickerView);
		// The picker spans the full width at the bottom.
		pickerDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pickerDialog.getWindow().setGravity(Gravity.BOTTOM);
		pickerDialog.getWindow().setWindowAnimations(
				R.style.picker_dialog_anim);
		pickerDialog.setCanceledOnTouchOutside(true);
		pickerDialog.show();
		cameraButton.setOnClickListener(clickListener);
		galleryButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
	}

	final void pickFromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Request code 1 selects the gallery branch in onActivityResult.
		startActivityForResult(intent, 1);
	}

	final void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes to a file named "temp" at the external storage root; the camera branch
		// of onActivityResult reads that same path, so both must stay in step.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp")));
		startActivityForResult(intent, 2);
	}

	@Override
	public void init() {
		TextView titleView = (TextView) findViewById(R.id.title);
		Button backButton = (Button) findViewById(R.id.btn_back);
		Button rightButton = (Button) findViewById(R.id.btn_right);

		titleView.setText(R.string.change_profile_activity_title_view);
		rightButton.setText(R.string.right_button);
		rightButton.setVisibility(View.VISIBLE);
		maleButton = (Button) findViewById(R.id.btn_gender_male);
		femaleButton = (Button) findViewById(R.id.btn_gender_female);

		avatarView = (ImageView) findViewById(R.id.img_avatar);
		nicknameInput = (EditText) findViewById(R.id.input_nickname);
		signatureInput = (EditText) findViewById(R.id.input_signature);

		// username comes straight from the intent and may be null if the extra was absent.
		nicknameInput.setText(username);
		imageLoader.displayImage(avatarUrl, avatarView);

		// A gender of 0, the default when the extra is missing, leaves both buttons unselected.
		if (gender == 1) {
			maleButton.setSelected(true);
			femaleButton.setSelected(false);
		} else if (gender == 2) {
			femaleButton.setSelected(true);
			maleButton.setSelected(false);
		}

		// A single listener serves every button and the avatar image; it is created only after all
		// views are found.
		clickListener = new ChangeProfileClickListener(this);
		backButton.setOnClickListener(clickListener);
		rightButton.setOnClickListener(clickListener);
		maleButton.setOnClickListener(clickListener);
		femaleButton.setOnClickListener(clickListener);
		avatarView.setOnClickListener(clickListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1
				&& resultCode == Activity.RESULT_OK) {
			try {
				// The URI is turned into a file path, a rotated copy is saved, and that copy's
				// path is sent as "imagePath".
				Uri uri=data.getData();
				// A pick without a URI only shows a toast. Any exception below shows the same toast,
				// and no upload or loading indicator appears.
				if (uri == null) {
					Utils.showToastResId(getApplicationContext(), R.string.profile_fragment_toast);
					return;
				}
				String filePath = PhotoFiles.getImagePathFromUri(uri, this);
				File photoFile = PhotoFiles.saveRotatedPhoto(this, filePath, -1);
				HashMap parameter = new HashMap();
				parameter.put("imagePath", photoFile.getPath());
				addTask(
						new ServiceRequest(1006,
								parameter), getApplicationContext());
				pendingAction = 1;
				Utils.showLoading(this);
			} catch (Exception localException) {
				Utils.showToastResId(getApplicationContext(), R.string.profile_fragment_toast);
			}
		} else if (requestCode == 2
				&& resultCode == Activity.RESULT_OK) {
			try {
				// No URI is read here; the photo is taken from the fixed temp file that takePhoto
				// asked the camera to write.
				File photoFile = PhotoFiles.saveRotatedPhoto(
						getApplicationContext(), Environment
								.getExternalStorageDirectory()
								+ "/temp", -1);
				HashMap parameter = new HashMap();
				parameter.put("imagePath", photoFile.getPath());
				addTask(
						new ServiceRequest(1006,
								parameter), getApplicationContext());
				pendingAction = 1;
				Utils.showLoading(this);
			} catch (Exception localException) {
				Utils.showToastResId(getApplicationContext(), R.string.profile_fragment_toast);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.engin_login_change_profile);
		Intent intent = getIntent();
		username = intent.getStringExtra("username");
		avatarUrl = intent.getStringExtra("avatarUrl");
		gender = intent.getIntExtra("gender", 0);
		fromType = intent.getIntExtra("fromtype", 0);
		// A roomId of 0 makes a successful save open HomeActivity instead of entering a room.
		roomId = intent.getIntExtra("roomid", 0);
		imageLoader = ImageLoader.getInstance(getApplicationContext());
		extraData = (HashMap) intent.getSerializableExtra("datas");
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
	public void refresh(Object... param) {
		// The loading indicator is dismissed and the photo directory cleared for every reply,
		// before the body is checked.
		Utils.dismissLoading(this);
		PhotoFiles.clearPhotoDir();
		// The first parameter is the service id and the second the response map, which may be
		// null.
		int serviceId = (Integer) param[0];
		HashMap jsonObject = (HashMap) param[1];
		if (jsonObject != null) {
			int statusCode = (Integer) jsonObject
					.get(ApiEndpoints.statusCodeKey);
			String aimMsg = (String) jsonObject.get(ApiEndpoints.messageKey);
			switch (serviceId) {
			case 1006:
				if (statusCode == ApiEndpoints.successCode) {
					if (pendingAction == 1) {
						// The new URL from the "avatar" key is kept in avatarUrl, so a later
						// profile save writes it into the stored user.
						avatarUrl = (String) jsonObject.get("avatar");
						imageLoader.displayImage(avatarUrl, avatarView);
					} else if (pendingAction == 2) {
						// Only avatar, nickname and gender are copied into the stored user; the
						// signature is not saved locally.
						LoginResultInfo user = UserManager.getUser(this);
						user.setAvatar(avatarUrl);
						user.setNickname(username);
						user.setGender(gender);
						UserManager.saveUser(this, user);
						// With no room id the user goes to HomeActivity; otherwise RoomEnterHelper
						// enters the given room.
						if (roomId == 0) {
							Intent intent = new Intent();
							intent.setClass(this, HomeActivity.class);
							startActivity(intent);
						} else {
							Intent intent = new Intent();
							intent.setClass(this, AudioShowActivity.class);
							intent.putExtra("roomid", roomId);
							RoomEnterHelper helper = new RoomEnterHelper();
							helper.enterRoomFromIntent(this, intent);
						}
						PhotoFiles.clearPhotoDir();
						finish();
					}
				} else {
					// On failure the server's message is shown and pendingAction is still reset,
					// so the user can try again.
					Utils.showToastText(this, aimMsg);
				}
				pendingAction = 0;
				break;
			default:
				break;
			}
		}
		// Runs for every reply, including one with no body.
		RequestDispatcher.removeActivity(this);

	}
}
