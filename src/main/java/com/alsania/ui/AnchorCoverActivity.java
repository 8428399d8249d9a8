/*
 * Lets the logged-in user view the cover photo in use and the latest cover sent for review with
 * its review status, and replace it from the gallery or the camera. loadCoverStatus fetches
 * v2/users/checkphoto/<userId> and fills both images, the colored status line and any rejection
 * reason. A replacement goes through a permission request, the picker or camera, onActivityResult
 * and Utils.prepareImageFile. It then reaches uploadCover, which queues service 1014 with the file
 * path, and refresh handles the result. coverFile carries the chosen file from onActivityResult to
 * refresh, and the uploading flag allows one upload at a time.
 */
package com.alsania.ui;

import android.Manifest.permission;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.callback.FileCallback;
import com.alsania.config.DialogHelper;
import com.alsania.config.ImageLoader2;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.permission.PermissionCallback;
import com.alsania.permission.PermissionDeniedHandler;
import com.alsania.permission.PermissionRequester;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.service.ServiceTask;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.FileHelper;
import com.alsania.utils.LogUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.ScaledImageListener;
import com.alsania.utils.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class AnchorCoverActivity extends BaseActivity {
	private Button backButton;
	private TextView titleText;
	private int screenWidth;
	private ImageView currentCoverView;
	private ImageView latestCoverView;
	private TextView verifyStatusText;
	private TextView verifyPromptText;
	private TextView changeCoverText;
	/**
	 * Holds the file being uploaded. refresh reads its path for the local preview before the temp
	 * files are cleared.
	 */
	private File coverFile;
	/**
	 * Created on first use and shared by both pick paths and onRequestPermissionsResult.
	 */
	private PermissionRequester permissionHelper;
	/**
	 * True from queueing service 1014 until refresh runs.
	 */
	private boolean uploading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_anchor_cover);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		init();
	}

	@Override
	public void init() {
		backButton = (Button) findViewById(com.sjmedia.R.id.btn_nav_left);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleText = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
		titleText.setText("封面照验证");
		currentCoverView = (ImageView) findViewById(R.id.iv_currently_used_cover);
		latestCoverView = (ImageView) findViewById(R.id.iv_latest_verifying_cover);
		verifyStatusText = (TextView) findViewById(R.id.tv_verify_status);
		verifyPromptText = (TextView) findViewById(R.id.tv_verify_prompt);
		// Stays hidden until a response carries a rejection reason.
		verifyPromptText.setVisibility(View.GONE);
		changeCoverText = (TextView) findViewById(R.id.tv_change_cover);
		changeCoverText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPickDialog();
			}
		});
		// Passes 0 so both the current and the latest cover load from the server.
		loadCoverStatus(0);
	}

	/**
	 * uploadPhoto 0 loads both images. After an upload, 1 is passed so the server's picUrl does
	 * not replace the local preview. The URL is still read so the status of the new cover shows.
	 */
	private void loadCoverStatus(final int uploadPhoto) {
		RequestParams params = new RequestParams();
		LoginResultInfo loginInfo = PrefsStore.loadLoginInfo(this);
		int userId = loginInfo.getUserId();
		// A fixed locale keeps the user id in plain decimal digits whatever the device language
		// is. For example, id 42 gives "v2/users/checkphoto/42".
		String requestPath = String.format(Locale.CHINA, "v2/users/checkphoto/%d", userId);
		String url = BaseHttpRequest.convertString(requestPath, 1);
		ResponseParser parser = new ResponseParser(1);
		BaseHttpRequest request = new BaseHttpRequest(url, params, parser, this);
		request.sendGet(new RequestListener() {
			@Override
			public void onRequestFinish(BaseHttpRequest request, Object result) {
				// A result that is not a JSONObject is ignored, leaving the views unchanged.
				if (result instanceof JSONObject) {
					JSONObject json = (JSONObject) result;
					String message = json.optString(ApiEndpoints.messageKey);
					int status = json.optInt(ApiEndpoints.statusCodeKey);
					if (status == 0) {
						JSONObject data = json.optJSONObject("data");
						if (data != null) {
							String currentImage = data.optString("pAvatar");
							// The image is scaled to the view's measured width and gets 10dp
							// converted to pixels.
							ImageLoader.getInstance(AnchorCoverActivity.this).displayImage(currentImage,
									currentCoverView, new ScaledImageListener(currentCoverView, currentCoverView
											.getMeasuredWidth(), DensityUtil.dpToPx(10.0F)));
							String latestCoverUrl = data.optString("picUrl");
							if (uploadPhoto == 0) {
								ImageLoader.getInstance(AnchorCoverActivity.this).displayImage(latestCoverUrl,
										latestCoverView, new ScaledImageListener(latestCoverView, latestCoverView
												.getMeasuredWidth(), DensityUtil.dpToPx(10.0F)));
							}
							LogUtil.d("xxxxxxxxxxxxxxxx", latestCoverUrl);
							// 0-审核中,1-不通过,2-通过
							int status_photo = data.optInt("checkStatus");
							// An empty picUrl forces -1, so showVerifyStatus shows only the
							// prefix. For example, checkStatus 0 with no picUrl shows no in-review
							// text.
							if (TextUtils.isEmpty(latestCoverUrl)) {
								status_photo = -1;
							}
							showVerifyStatus(status_photo);
							String promptInfo = data.optString("nopassReason");
							// The reason shows only for a rejected cover with a non-empty reason.
							// Any other case hides it again.
							if (status_photo == 1 && !TextUtils.isEmpty(promptInfo)) {
								verifyPromptText.setText(promptInfo);
								verifyPromptText.setVisibility(View.VISIBLE);
							} else {
								verifyPromptText.setVisibility(View.GONE);
							}
						} else {
							// Without a data object, both images fall back to the placeholder. The
							// status line and prompt keep their previous state.
							currentCoverView.setImageResource(R.drawable.defalt_big_image);
							latestCoverView.setImageResource(R.drawable.defalt_big_image);
						}
					} else {
						// A non-zero status shows the server message and changes no view.
						Utils.showShortToast(message);
					}
				}
			}
		});
	}

	/**
	 * Maps review status 1, 2 and 0 to a string and a color. Any other value, including -1, leaves
	 * both ids at -1 and shows only the prefix.
	 */
	private void showVerifyStatus(int status) {
		int showTxtId = -1, txtColorId = -1;
		switch (status) {
		case 1:
			txtColorId = R.color.card_anchor_cover_verify_status_failed;
			showTxtId = R.string.card_anchor_cover_verify_status_failed;
			break;
		case 2:
			txtColorId = R.color.card_anchor_cover_verify_status_success;
			showTxtId = R.string.card_anchor_cover_verify_status_success;
			break;
		case 0:
			txtColorId = R.color.card_anchor_cover_verify_status_ongoing;
			showTxtId = R.string.card_anchor_cover_verify_status_ongoing;
			break;
		}
		String fixedPrefix = getString(R.string.card_anchor_cover_verify_status) + "  ";
		if (showTxtId != -1 && txtColorId != -1) {
			String showStr = getString(showTxtId);
			SpannableStringBuilder spannable = new SpannableStringBuilder(fixedPrefix + showStr);
			// The span starts at the prefix length, so only the status word is colored. For
			// example, a 6-character prefix including the two spaces gives a span from index 6 to
			// the end.
			spannable.setSpan(new ForegroundColorSpan(getResources().getColor(txtColorId)), fixedPrefix.length(),
					spannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			verifyStatusText.setText(spannable);
		} else {
			verifyStatusText.setText(fixedPrefix);
		}
	}

	private void showPickDialog() {
		// btn_one picks from the gallery and btn_two takes a photo. Other ids in the dialog do
		// nothing here.
		DialogHelper.showCardDialog(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_one:
					pickFromGallery();
					break;
				case R.id.btn_two:
					requestPermissions();
					break;
				}
			}
		});
	}

	private void pickFromGallery() {
		if (permissionHelper == null) {
			permissionHelper = new PermissionRequester(this);
		}
		// Only storage access is needed. On grant, the picker starts with request code 11111,
		// which onActivityResult matches.
		permissionHelper.requestPermissions(new String[] { permission.WRITE_EXTERNAL_STORAGE },
				new PermissionCallback() {
					@Override
					public void requestPermissionsSuccess() {
						Utils.pickImageFromGallery(AnchorCoverActivity.this, 11111);
					}

					@Override
					public void requestPermissionsFail(String permission) {
						new PermissionDeniedHandler(AnchorCoverActivity.this).showDeniedDialog(permission);
					}
				});
	}

	private void requestPermissions() {
		if (permissionHelper == null) {
			permissionHelper = new PermissionRequester(this);
		}
		// Both camera and storage must be granted. The capture uses request code 22222, and a
		// denial shows the denied-permission dialog.
		permissionHelper.requestPermissions(new String[] { permission.CAMERA, permission.WRITE_EXTERNAL_STORAGE },
				new PermissionCallback() {
					@Override
					public void requestPermissionsSuccess() {
						Utils.takePhoto(AnchorCoverActivity.this, 22222);
					}

					@Override
					public void requestPermissionsFail(String permission) {
						new PermissionDeniedHandler(AnchorCoverActivity.this).showDeniedDialog(permission);
					}
				});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Hands the result to permissionHelper when one exists.
		if (permissionHelper != null && permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null URI shows a toast and stops. Otherwise the URI is resolved to a path, prepared,
		// and the resulting file uploaded.
		if (resultCode == RESULT_OK && requestCode == 11111) {
			Uri uri = data.getData();
			if (uri == null) {
				Utils.showToastResource(R.string.network_get_photo_fail);
				return;
			}
			Utils.prepareImageFile(this, FileHelper.getPathFromUri(this, uri), new FileCallback() {
				@Override
				public void onFileReady(File file) {
					coverFile = file;
					uploadCover();
				}
			});
		} else if (resultCode == RESULT_OK && requestCode == 22222) {
			// The camera result carries no data, so the image is read back from
			// FileHelper.cameraImagePath.
			Utils.prepareImageFile(this, FileHelper.cameraImagePath, new FileCallback() {
				@Override
				public void onFileReady(File file) {
					coverFile = file;
					uploadCover();
				}
			});
		} else if (resultCode == RESULT_OK && requestCode == 111) {
			try {
				// Reads the crop file under the pictures directory. An exception is only printed
				// and nothing is uploaded.
				coverFile = FileHelper.getImageFile(this, Utils.getPicturesDir() + "/myPhoto/croptemp", -1);
				uploadCover();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void uploadCover() {
		// A second file delivered while an upload is pending is not queued. A null file is never
		// queued.
		if (!uploading && coverFile != null) {
			uploading = true;
			HashMap<Object, Object> map = new HashMap<Object, Object>();
			map.put("imagePath", coverFile.getPath());
			ServiceTask task = new ServiceTask(1014, map);
			addTask(task, this);
			Utils.showProgressDialog(this);
		}
	}

	@Override
	public void refresh(Object... params) {
		// uploading is cleared before the response is checked, so a failed upload can be retried.
		uploading = false;
		Utils.dismissProgress(this);
		int serviceId = (Integer) params[0];
		@SuppressWarnings("unchecked")
		HashMap<Object, Object> data = (HashMap<Object, Object>) params[1];
		if (data != null) {
			int status_code = (Integer) data.get(ApiEndpoints.statusCodeKey);
			String message = (String) data.get(ApiEndpoints.messageKey);
			switch (serviceId) {
			case 1014:
				// The preview shows the local file at once. The reload passes 1 so the server URL
				// does not replace it, while the review status still refreshes.
				if (status_code == ApiEndpoints.pendingCount) {
					ImageLoader2.loadWithError(this, coverFile.getPath(), DensityUtil.dpToPx(10.0F), latestCoverView);
					loadCoverStatus(1);
					Utils.showToast(this, message);
				} else {
					Utils.showToast(this, getString(R.string.change_fail) + message);
				}
				// Temp and photo files are deleted after either outcome, which is why coverFile
				// was read above first.
				FileHelper.clearTempFile();
				FileHelper.clearPhotoFile();
				break;
			}
		}
	}

}
