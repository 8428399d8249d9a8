/*
 * Collects the nickname, birthday and optional avatar that finish an account registration, then
 * submits them with the account, password and type passed in the starting Intent. Tapping finish
 * validates locally, then either checks the nickname with request 10054 before registering with
 * request 10030, or registers directly for the default nickname. Both replies arrive in refresh,
 * which tells them apart by the requestType field set just before each send. The submitting flag
 * blocks a second request while one is pending. The avatar comes from the gallery or camera and
 * goes through a square crop, and its file path is sent with the registration; a successful
 * registration saves the credentials and moves on to LoadingActivity.
 */
package com.alsania.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.melvirex.SJPushHelperActivity;
import com.alsania.net.ApiEndpoints;
import com.alsania.permission.PermissionCallback;
import com.alsania.permission.PermissionDeniedHandler;
import com.alsania.permission.PermissionRequester;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.utils.AppSettings;
import com.alsania.utils.FileHelper;
import com.alsania.utils.LogUtil;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.Utils;
import com.alsania.view.timepick.CustomDatePicker;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class NicknameAfterRegisterActivity extends BaseActivity {
	private Button btnBack;
	private Button btnFinish;
	/**
	 * Comes only from the Intent (default 1); the finish handler accepts just 1 or 2 and otherwise
	 * stops with the select-gender prompt.
	 */
	protected int gender;
	private ImageView avatarView;
	private TextView ageText;
	/**
	 * birthday and age are always updated together, in init and in the picker callback; the finish
	 * check reads age, while the request sends birthday.
	 */
	Date birthday;
	EditText nicknameEdit;
	Context context;
	/**
	 * Starts empty so init shows the localized default name; each finish tap overwrites it with
	 * the trimmed input, which both requests then send.
	 */
	String nickname="";
	private int roomId;
	private PermissionRequester permissionRequester;
	/**
	 * Set by checkNickname and submitRegister and cleared at the top of refresh; while it is true,
	 * both methods return without sending anything.
	 */
	private boolean submitting;
	/**
	 * 2 means a nickname check and 3 means a registration; refresh routes on this value because
	 * replies 10030 and 10054 share one case.
	 */
	private int requestType;
	Calendar calendar;
	private int subtype;
	private String account, password, registerType,refereeShowId="",promoCode;
	private Bitmap avatarBitmap;
	/**
	 * Stays null until a crop result is read, so a registration without an avatar sends null under
	 * "avatar".
	 */
	private String avatarPath;
	int age;
	/**
	 * Calendar months are zero-based, so year 1990, month 5, day 15 is 15 June 1990, shown as
	 * 1990-06-15.
	 */
	int defaultDay=15;//默认日期
	int defaultMonth=5;
	int defaultYear=1990;
	CustomDatePicker datePicker;
	private InputMethodManager inputMethodManager;// 输入法控制器
	private int screenWidth;//手机屏幕宽度
	private String pushExtra;//推送协议

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		Display display = getWindowManager().getDefaultDisplay(); // 初始化手机屏幕宽度
		screenWidth = display.getWidth();
		Intent intent=getIntent();
		roomId=intent.getIntExtra("roomid", 0);
		pushExtra = SJPushHelperActivity.getPushProtocol(getIntent());
		registerType=intent.getStringExtra("registerType");
		// Defaults to -1 and is only used after a successful registration, where it is stored as
		// the common login subtype.
		subtype=intent.getIntExtra("subtype", -1);
		account=intent.getStringExtra("account");
		password=intent.getStringExtra("password");
		gender=intent.getIntExtra("gender", 1);
		promoCode=intent.getStringExtra("promocode");
		// init builds the views and the age field's click handler, and initDatePicker then creates
		// the picker that handler opens; both must run before the field is tapped.
		init();
		initDatePicker();
	}
	@Override
	public void init() {
		setContentView(R.layout.register_step3);
		btnBack=(Button) findViewById(com.sjmedia.R.id.btn_nav_left);
		((TextView)findViewById(com.sjmedia.R.id.tv_nav_title)).setText(context.getString(R.string.register_info));
		btnFinish=(Button) findViewById(R.id.btn_register_finish);
		btnFinish.setText(context.getString(R.string.finish));
		btnFinish.setVisibility(View.VISIBLE);
		nicknameEdit=(EditText)findViewById(R.id.et_register_nickname);
		avatarView=(ImageView)findViewById(R.id.iv_register_avatar);
		// On first creation nickname is still empty, so the field is prefilled with the default
		// user string.
		if (!nickname.equals("")) {
			nicknameEdit.setText(nickname);
		} else {
			nicknameEdit.setText(context.getString(R.string.user));
		}
		ageText=(TextView)findViewById(R.id.et_register_age);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		calendar = Calendar.getInstance();
		// Pre-sets the default birthday so age holds a value, and the finish check can pass, even
		// if the picker is never opened.
		calendar.set(defaultYear, defaultMonth, defaultDay);
		birthday = calendar.getTime();//设置默认年龄
		age = Utils.getAge(birthday);
		ageText.setText(sdf.format(calendar.getTime()));
		ageText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputMethodManager.hideSoftInputFromWindow(nicknameEdit.getWindowToken(), 0);// 隐藏输入法
				// Passes the shown text so the picker opens on the currently chosen date.
				datePicker.show(ageText.getText().toString());
			}
		});
		nicknameEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Only changes the button's look; the click handler repeats its own checks
				// whatever the background is.
				if (s.length()>0 && !TextUtils.isEmpty(ageText.getText().toString())) {
					btnFinish.setBackgroundResource(R.drawable.custom_green_button_sel);
				}else{
					btnFinish.setBackgroundResource(R.drawable.custom_green_button_dis);
				}			
			}
		});
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputMethodManager.hideSoftInputFromWindow(nicknameEdit.getWindowToken(), 0);// 隐藏输入法
				finish();
			}
		});
		btnFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed before checking, so "  ab " passes as "ab" (length 2), while "a" or a
				// 21-character name shows the nickname error.
				nickname=nicknameEdit.getText().toString().trim();
				if (TextUtils.isEmpty(nickname)) {
					Utils.showToast(context, context.getString(R.string.input_nickname));
					return;
				}
				if (nickname.length()>20 || nickname.length()<2) {
					Utils.showToast(context, context.getString(R.string.error_nickname));
					return;
				}
				if (gender!=1 && gender!=2) {
					Utils.showToast(context, context.getString(R.string.select_gender));
					return;
				}
				if (age<12) {
					Utils.showToast(context, context.getString(R.string.error_age));
					return;
				}
				// 默认昵称不做检查，直接注册
				if ("用户".equals(nickname)) {
					submitRegister();
				}else {
					// The keyboard is hidden before the loading dialog opens for the nickname
					// check.
					inputMethodManager.hideSoftInputFromWindow(nicknameEdit.getWindowToken(), 0);// 隐藏输入法
					checkNickname();
				}
			}
		});
		avatarView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAvatarDialog();
			}
		});
	}

	private void showAvatarDialog() {
		// A bottom sheet with three choices: the first asks for storage permission and opens the
		// gallery, the second asks for camera and storage permission and takes a photo, the third
		// just closes.
		final Dialog dialog = new Dialog(this, R.style.dialog);
		View view = LayoutInflater.from(this).inflate(R.layout.card_dialog, null);
		TextView btnOne = (TextView) view.findViewById(R.id.btn_one);
		TextView btnTwo = (TextView) view.findViewById(R.id.btn_two);
		TextView btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
		dialog.setContentView(view);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setWindowAnimations(R.style.animationStyle);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		btnOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestStoragePermission();
				dialog.dismiss();
			}
		});
		btnTwo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestPermissions();
				dialog.dismiss();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 11 is the gallery pick; a result without a Uri shows a toast instead of starting
		// the 1:1 crop.
		if (resultCode == Activity.RESULT_OK && requestCode == 11) {
			Uri photoUri = data.getData();
			if (photoUri == null) {
				Utils.showToast(getApplicationContext(), context.getString(R.string.network_get_photo_fail));
				return;
			}
			Utils.cropImage(this, photoUri, 1, 1);
		}

		// Code 111 reads the fixed crop output file; if decoding fails, avatarBitmap stays null
		// and the preview below is skipped.
		if (resultCode == Activity.RESULT_OK && requestCode == 111) {
			try {
				File cropFile = FileHelper.resolveFile(this, Utils.getPicturesDir() + "/myPhoto/croptemp", -1);
				avatarPath = cropFile.getPath();
				avatarBitmap= BitmapFactory.decodeFile(avatarPath);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// Code 22 means the camera wrote myPhoto/temp; that file is handed to a 1:1 crop, and any
		// exception is dropped so the avatar simply stays as it was.
		if (resultCode == Activity.RESULT_OK && requestCode == 22) {
			try {
				File photoFile = FileHelper.resolveFile(getApplicationContext(), Utils.getPicturesDir() + "/myPhoto/temp", -1);
				Uri photoUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
						? FileProvider.getUriForFile(this,
						ShowSelfApp.getInstance2().getPackageName() + ".fileprovider", photoFile)
						: Uri.fromFile(photoFile);
				Utils.cropImageWithOptions(this, photoUri, 1, 1, true);
			} catch (Exception e) {
			}
		}

		// Runs after every result, so the preview appears only once both a path and a decoded
		// bitmap exist.
		if (!TextUtils.isEmpty(avatarPath) && avatarBitmap != null && avatarView != null) {
			avatarView.setImageBitmap(Utils.roundCornerBitmapScaled(avatarBitmap, 0.0F));
		}
	}

	//从图库中选择图片
	private void pickImageFromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent,
				11);
	}

//	拍照获取头像
	void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The stock camera package is preferred when it is installed; otherwise any app handling
		// the capture intent is used.
		if (getPackageManager().getLaunchIntentForPackage("com.android.camera") != null) {
			intent.setPackage("com.android.camera");
		}
		File cameraPath = new File(Utils.getPicturesDir() + "/myPhoto");
		if (!cameraPath.exists()) {
			cameraPath.mkdirs();
		}
		File photoFile = new File(Utils.getPicturesDir() + "/myPhoto/temp");
		// The old temp file is deleted so a photo from an earlier attempt cannot be cropped by
		// mistake.
		if (photoFile.exists()) {
			photoFile.delete();
		}
		Uri photoUri = Uri.fromFile(photoFile);
		// From Android N on, a file Uri cannot be passed to another app, so a FileProvider content
		// Uri under the package's ".fileprovider" authority is used instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			photoUri = FileProvider.getUriForFile(context, ShowSelfApp.getInstance2()
					.getPackageName() + ".fileprovider", photoFile);
		}

		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		startActivityForResult(intent,
				22);
	}
	void submitRegister() {
		if (submitting)
			return;	
		submitting = true;
		Utils.showLoadingDialog(this, context.getString(R.string.registering), false, false);
		HashMap<Object, Object> data = new  HashMap<Object, Object>();
		data.put("account", account);
		data.put("password", password);
		data.put("type", registerType);
		data.put("nickname", nickname);
		// The local file path of the cropped image, not its contents, is placed in the request
		// map.
		data.put("avatar", avatarPath);
		data.put("roomid", roomId);
		data.put("birthday", birthday);
		data.put("gender", gender);
		data.put("referee_showid", refereeShowId);
		data.put("promocode", promoCode);
		data.put("location", AppSettings.location);//加入注册地址
		ServiceTask task = new ServiceTask(10030, data);
		requestType=3;
		addTask(task, this);
	}
	void checkNickname() {
		if (submitting)return;
		submitting=true;
		Utils.showLoadingDialog(this, context.getString(R.string.check_nickname), false, false);
		HashMap<Object, Object> data = new HashMap<Object, Object>();
		data.put("value",nickname);
		data.put("type", "nickname");
		ServiceTask task = new ServiceTask(10054, data);
		requestType=2;
		addTask(task, this);
	}
	@Override
	public void refresh(Object... params) {
		// submitting is cleared before routing the reply; otherwise the nickname-check success
		// below would call submitRegister and return at once.
		RequestDispatcher.removeRefreshable(this);
		Utils.dismissProgress(context);
		submitting = false;
		int type = (Integer) params[0];
		HashMap<String, Object> responseDatas = (HashMap<String, Object>) params[1];
		// A null response ends here with the dialog closed and submitting cleared, so the user can
		// tap finish again.
		if (null == responseDatas) {
			return;
		}
		Integer statusCode = (Integer) responseDatas.get(ApiEndpoints.statusCodeKey);
		String message = (String) responseDatas.get(ApiEndpoints.messageKey);
		
		switch (type) {
		case 10030://注册返回
		case 10054://检查昵称返回
			// Routing uses requestType rather than the reply code, since both codes fall into this
			// case.
			if (0 == statusCode && requestType==3) {
				LoginInfoPrefs loginInfoPrefs = LoginInfoPrefs.getInstance();

				loginInfoPrefs.setLoginType(0);
				LoginInfoPrefs.setCommonLoginSubType(subtype);
				loginInfoPrefs.setFastLogin(false);
				// The credentials are saved with login type 0 before LoadingActivity starts, so
				// the next screen can log in with them.
				loginInfoPrefs.saveAccountCredentials(0, account, password);

				Utils.showToast(this, context.getString(R.string.register_succ));
				LogUtil.d("roomid", getClass().getSimpleName() + "  roomid is " + roomId);
				Intent intent = new Intent(this, LoadingActivity.class);
				intent.putExtra("roomid", roomId);
				// The push data received in onCreate is forwarded to the next screen.
				SJPushHelperActivity.setPushProtocol(intent, pushExtra);
				startActivity(intent);
				ShowSelfApp.setVideoEnabled(false);
				finish();
				FileHelper.cleanUp();
			} else if (statusCode == 0 && requestType == 2) {
				// The name was accepted, so registration is sent with the same nickname.
				submitRegister();
			} else if (statusCode!=0 && requestType==3) {
				Utils.showToast(this, message);
			} else if (statusCode!=0 && requestType==2) {
				Utils.showToast(this, message);
			}
			
			break;		
		}	
	}
	//检测sdcard权限后加载图库图片
	private void requestStoragePermission() {
		// A single requester is created lazily and reused by both permission paths, so
		// onRequestPermissionsResult can forward results to it.
		if (this.permissionRequester == null) {
			this.permissionRequester = new PermissionRequester(this);
		}

		this.permissionRequester
				.requestPermissions(
						new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
						new PermissionCallback() {
							@Override
							public void requestPermissionsSuccess() {
								pickImageFromGallery();
							}

							@Override
							public void requestPermissionsFail(String requestPermission) {
								new PermissionDeniedHandler(NicknameAfterRegisterActivity.this).handleDenied(requestPermission);
							}
						});
	}
//检测相机权限以及sdcard权限后拍照获取头像
	private void requestPermissions() {
		if (this.permissionRequester == null) {
			this.permissionRequester = new PermissionRequester(this);
		}

		this.permissionRequester
				.requestPermissions(
						new String[] { Manifest.permission.CAMERA,
								Manifest.permission.WRITE_EXTERNAL_STORAGE },
						new PermissionCallback() {
							@Override
							public void requestPermissionsSuccess() {
								takePhoto();
							}

							@Override
							public void requestPermissionsFail(String requestPermission) {
								new PermissionDeniedHandler(NicknameAfterRegisterActivity.this).handleDenied(requestPermission);
							}
						});
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		// 将权限选择结果交给权限请求器处理
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The grant result is forwarded to the requester, which matches its own request code and
		// runs the success or fail callback.
		if (this.permissionRequester != null && this.permissionRequester
				.onRequestPermissionsResult(requestCode, permissions, grantResults)) {

		}
	}
	//初始化时间选择控件
	private void initDatePicker() {

		// The current time is the picker's upper bound, so no birthday after today can be chosen.
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
		
		datePicker = new CustomDatePicker(NicknameAfterRegisterActivity.this, new CustomDatePicker.OnDatePickedListener() {
			@Override
			public void onDatePicked(Calendar calendar) {
				// The picked date replaces the default, and age is recalculated from it for the
				// under-12 check.
				birthday = calendar.getTime();
				age = Utils.getAge(birthday);
				SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);//定义年月日格式
				ageText.setText(sdf.format(calendar.getTime()));
			}
		}, "1900-01-01 00:00", now);
		datePicker.showSpecificTime(false); // 不显示时和分
		datePicker.setIsLoop(false); // 不允许循环滚动
	}
}
