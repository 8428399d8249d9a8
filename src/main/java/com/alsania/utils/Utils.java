/*
 * Static helpers shared across the app's screens: toasts and dialogs, bitmap masking and text
 * drawing, time and number formatting, input checks, lookups in the server resource tables, URL
 * building with an encrypted "activity" parameter, and device, network and package queries.
 * Loading the class loads the native library "aes" (the source of getKey) and reads the screen
 * size once, so ShowSelfApp must already be set up before Utils is first touched. A few static
 * fields carry state between calls: the last click time read by isDoubleClick, the single progress
 * dialog, the tip and centred toasts, the open update and MD5 dialogs, and the current crop view.
 * The table helpers each build one JSON query string for ResourceConfig.getResource2, and the room
 * and common-parameter URL builders each append the encrypted login token from getActivityParam
 * followed by the version name. Most methods near the end only forward to an earlier method under
 * another name.
 */
package com.alsania.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

import com.bumptech.glide.Glide;
import com.alsania.callback.FileCallback;
import com.alsania.crypto.CryptoHelper;
import com.alsania.domain.CityInfo;
import com.alsania.domain.CountryAreaInfo;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.Md5Info;
import com.alsania.domain.ProvinceInfo;
import com.alsania.domain.SystemInfo;
import com.alsania.domain.eventbus.RoomUserProfileEvent;
import com.alsania.config.ActivityLauncher;
import com.alsania.config.DialogHelper;
import com.alsania.config.ResourceConfig;
import com.alsania.net.ApiEndpoints;
import com.alsania.provider.RegionProvider;
import com.alsania.service.ServiceTask;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.VIPActivity;
import com.alsania.ui.juvenile.util.JuvenileSettings;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.view.ArmyAssembleDialog;
import com.alsania.view.ArmyAssembleSucceedDialog;
import com.alsania.view.CropImageView;
import com.sjbase.util.DimenUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

public class Utils {

	/**
	 * Built once at class load from the external storage root, "/android/data/" and the package
	 * name; clearMediaCache deletes inside its "/media/" subfolder.
	 */
	public static final String externalDataPath = Environment.getExternalStorageDirectory().getPath()
			+ "/android/data/" + ShowSelfApp.getInstance2().getPackageName();
	/**
	 * Points at the crop view of the crop dialog shown most recently; the confirm button reads
	 * this field rather than its own view, so opening a second crop dialog changes what the first
	 * one would crop.
	 */
	private static CropImageView cropView;
	/**
	 * Time in milliseconds of the last isDoubleClick call, shared by every caller; it starts at 0,
	 * so the first call ever measures a huge gap and returns false.
	 */
	private static long lastClickTime;
	/**
	 * Lazily filled by getBottomBarHeight; 0 means not computed yet, and once set it never
	 * changes.
	 */
	private static int bottomBarHeight;
	/**
	 * Lazily filled by getThreeQuarterWidth with the same 0-means-unset rule.
	 */
	private static int threeQuarterWidth;
	/**
	 * Set only in the static block below, from the real display size that includes system bars.
	 */
	private static int realScreenHeight;
	/**
	 * Set only in the static block; these sizes do not follow later rotation or window resizing.
	 */
	private static int screenHeight;
	private static int screenWidth;
	/**
	 * The last toast from showTipToast or showTipToastWithText, kept so the next one can cancel it
	 * before showing.
	 */
	private static Toast tipToast;
	/**
	 * The version dialog that checkUpdate opened; each of its buttons dismisses it and sets this
	 * back to null, and checkUpdate will not build a new one while this one is showing.
	 */
	public static Dialog updateDialog;
	/**
	 * Lets showMd5ErrorDialog keep at most one MD5 error dialog on screen.
	 */
	private static AlertDialog md5Dialog;

	static {
		// Must run before any call to the native getKey; because it sits in the static
		// initializer, a missing library makes class initialization fail and every later use of
		// Utils throws.
		System.loadLibrary("aes");
		// Uses the application instance, so ShowSelfApp.getInstance2() must already return it when
		// Utils is first loaded.
		WindowManager wm = (WindowManager) ShowSelfApp.getInstance2().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		// getRealMetrics fills dm with the full panel size first; realScreenHeight is read before
		// the same dm is overwritten by getMetrics, which reports the app area without system
		// bars.
		wm.getDefaultDisplay().getRealMetrics(dm);
		realScreenHeight = dm.heightPixels;
		wm.getDefaultDisplay().getMetrics(dm);
		// screenHeight and screenWidth come from getMetrics, so on a device with a navigation bar
		// screenHeight is smaller than realScreenHeight.
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
	}

	/**
	 * Returns the value cached at class load; no fresh display query is made.
	 */
	public static int getRealScreenHeight() {
		return realScreenHeight;
	}

	public static int getScreenHeight() {
		return screenHeight;
	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	/**
	 * Deletes only the entries directly inside the media folder; File.delete fails on a non-empty
	 * subfolder, so nested content stays.
	 */
	public static void clearMediaCache() {
		File mediaCache = new File(externalDataPath + "/media/");
		File[] caches = mediaCache.listFiles();
		// listFiles returns null when the folder does not exist or cannot be read, so this check
		// is what makes a missing folder a no-op.
		if (caches != null) {
			for (File cache : caches)
				cache.delete();
		}
	}

	/**
	 * Every message goes out under the fixed tag "showself".
	 */
	public static void logDebug(String msg) {
		LogUtil.info("showself", msg);
	}

	/**
	 * The toast is built on the application context, not on mContext, so it still works when the
	 * caller's activity is finishing; null or empty text shows nothing.
	 */
	public static void showToast(Context mContext, String showContent) {
		if (!TextUtils.isEmpty(showContent)) {
			final Toast toast = Toast.makeText(ShowSelfApp.getContext(), showContent, Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	public static void showShortToast(String showContent) {
		showToast(ShowSelfApp.getContext(), showContent);
	}

	/**
	 * Resolves the string id on the application context, then goes through showToast, so an id
	 * whose text is empty shows nothing.
	 */
	public static void showToastResource(int showContent) {
		showToast(ShowSelfApp.getContext(), ShowSelfApp.getContext().getString(showContent));
	}

	public static void showToastWithContext(Context mContext, String showContent) {
		if (!TextUtils.isEmpty(showContent)) {
			final Toast toast = Toast.makeText(ShowSelfApp.getContext(), showContent, Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	/**
	 * Unlike the string variants there is no emptiness check; the id goes straight to
	 * Toast.makeText, which throws for an unknown id.
	 */
	public static void showToastResId(final Context mContext, int showContentId) {
		final Toast toast = Toast.makeText(ShowSelfApp.getContext(), showContentId, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * True only when an active network exists and its type is Wi-Fi; a connected mobile network
	 * gives false. The ConnectivityManager comes from the application instance, not from ctx.
	 */
	public static boolean isWifiConnected(Context ctx) {

		ConnectivityManager manager = (ConnectivityManager) ShowSelfApp.getInstance2()
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (manager != null) {
			NetworkInfo info = manager.getActiveNetworkInfo();
			if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
				return true;
			}
		}
		return false;

	}

	/**
	 * 圆角处理
	 *
	 * @param bitmap 原图
	 * @param pixels 圆角弧度
	 * @return 圆角图片
	 */
	public static final Bitmap roundCornerBitmap(Bitmap bitmap, float pixels) {
		// A null bitmap gives null and a negative radius returns the same bitmap object, not a
		// copy.
		if (bitmap == null) {
			return null;
		}
		if (pixels < 0) {
			return bitmap;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Rect rect = new Rect(0, 0, width, height);
		final int rectWidth = width;
		final int rectHeight = height;
		Rect rectRound = new Rect(0, 0, rectWidth, rectHeight);
		final RectF rectF = new RectF(rectRound);
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The output has the same size as the source, so the result is a new bitmap the caller
		// owns alongside the original.
		final Bitmap output = Bitmap.createBitmap(rectWidth, rectHeight, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(output);
		// This round rect is only a mask: its opaque pixels decide where the source will show once
		// SRC_IN is set.
		canvas.drawRoundRect(rectF, pixels, pixels, paint);
		// Fills the bottom strip of height 2 × pixels, which covers the two lower rounded corners,
		// so only the top corners stay rounded. For a 100 × 100 bitmap with pixels 10 the strip
		// runs from y = 80 to 100.
		canvas.drawRect(new RectF(0, height - (pixels * 2), width, height), paint);
		// 重置画笔wei模式以显示上层
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// Source and destination rects are the same size, so the image is copied 1:1; SRC_IN keeps
		// each source pixel only where the mask drawn above is opaque.
		canvas.drawBitmap(bitmap, rect, rectRound, paint);
		return output;
	}

	public static void loadCropImage(final Activity activity, String url, final FileCallback callback) {
		// Glide decodes the URL into a Bitmap off the main thread and calls onResourceReady on the
		// main thread; the crop dialog opens only from there.
		Glide.with(activity).asBitmap().load(url).into(new com.bumptech.glide.request.target.SimpleTarget() {

			@Override
			public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition bitmapTarget) {
				// The activity captured here may have been closed by the time the image arrives;
				// showCropDialog does not check that before building a Dialog on it.
				showCropDialog(activity, (Bitmap) resource, callback);
			}
		});

	}

	/**
	 * Shows a full-screen crop dialog for avatar; confirming crops, saves to a file through
	 * FileHelper and hands that file to callback.
	 */
	private static void showCropDialog(final Activity activity, Bitmap avatar, final FileCallback callback) {
		// A null bitmap ends here with a "could not get file" toast and no dialog.
		if (avatar == null) {
			showToastResource(R.string.network_get_file_fail);
			return;
		}
		final Dialog cropDialog = new Dialog(activity, com.sjmedia.R.style.dialog);

		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_crop, null);
		// Overwrites the shared static cropView, which the confirm listener below reads.
		cropView = view.findViewById(R.id.iv_crop);

		view.findViewById(R.id.btn_dialog_dismiss).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (cropDialog != null) {
					cropDialog.dismiss();
				}

			}
		});

		view.findViewById(R.id.tv_dialog_crop).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Ignores a second tap within 400 ms of any tap recorded by isDoubleClick,
				// including taps on other buttons.
				if (isDoubleClick()) {
					return;
				}
				// The crop is saved and reported only when a callback was given; the dialog is
				// dismissed either way.
				if (cropView != null && callback != null) {
					Bitmap bitmap = cropView.getCropImage();
					File file = FileHelper.saveBitmap(bitmap);
					callback.onFileReady(file);
				}
				if (cropDialog != null) {
					cropDialog.dismiss();
				}
			}
		});

		// Fits the view inside the screen minus the status bar while keeping the image's aspect
		// ratio, with integer maths. With w = 1080, h = 1920 − 72 = 1848 and an 800 × 600 image,
		// 1080 × 600 / 800 = 810 < 1848, so the view is 1080 × 810; a 600 × 1200 image gives 2160
		// > 1848, so w = 1848 × 600 / 1200 = 924.
		int w = getScreenWidth();
		int h = getScreenHeight() - getStatusBarHeight();

		if (h > w * avatar.getHeight() / avatar.getWidth()) {
			h = w * avatar.getHeight() / avatar.getWidth();
		} else {
			w = h * avatar.getWidth() / avatar.getHeight();
		}

		// Setting the params fields in place works because the dialog has not been laid out yet;
		// they take effect when setContentView attaches the view.
		cropView.getLayoutParams().width = w;
		cropView.getLayoutParams().height = h;
		cropView.setDrawable(avatar, 200, 200);

		cropDialog.setContentView(view);
		// The window is forced to fill the screen and sit at the bottom after setContentView,
		// because the window's size and gravity are set on the window the content now belongs to.
		cropDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		cropDialog.getWindow().setGravity(Gravity.BOTTOM);
		cropDialog.getWindow().setWindowAnimations(com.sjmedia.R.style.animationStyle); // 添加动画
		cropDialog.setCanceledOnTouchOutside(true);
		cropDialog.show();

	}

	/**
	 * initPhotoDir runs first so the photo folder exists before any later save; the chosen image
	 * comes back in the caller's onActivityResult with requestCode.
	 */
	public static void pickImageFromGallery(Activity activity, int requestCode) {
		FileHelper.initPhotoDir();

		Intent getAlbum = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(getAlbum, requestCode);
	}

	public static void takePhoto(Activity activity, int requestCode) {
		Intent takePhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The fixed camera package is used only when it has a launch intent; otherwise the system
		// picks any app that handles image capture.
		if (activity.getPackageManager().getLaunchIntentForPackage("com.android.camera") != null) {
			takePhoto.setPackage("com.android.camera");
		}
		File file = FileHelper.createCameraFile(activity);
		Uri photoUri = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			photoUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
		} else {
			photoUri = Uri.fromFile(file);
		}
		takePhoto.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		activity.startActivityForResult(takePhoto, requestCode);
	}

	/**
	 * Colours and bolds the characters from start up to end; SPAN_EXCLUSIVE_INCLUSIVE means text
	 * later inserted at end joins the span. Color.parseColor throws IllegalArgumentException for
	 * an unknown colour string, and indices outside the text throw as well.
	 */
	public static void setColoredBoldText(TextView tv, final String color, String text, int start, int end) {
		SpannableStringBuilder style = new SpannableStringBuilder(text);
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(color));
		style.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		style.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tv.setText(style, TextView.BufferType.SPANNABLE);
	}

	/**
	 * Turns seconds into minutes and seconds, padding each to two digits; minutes are never folded
	 * into hours. Example: 125 gives "02:05", 3725 gives "62:05", and a negative input such as −5
	 * gives "00:00" because both parts fall into the else branches.
	 */
	public static String formatDuration(int duration) {

		StringBuffer timeDuration = new StringBuffer();
		int mm = duration / 60;
		if (mm >= 10) {
			timeDuration.append(mm + ":");
		} else if (mm < 10 && mm > 0) {
			timeDuration.append("0" + mm + ":");
		} else {
			timeDuration.append("00:");
		}
		int ss = duration % 60;

		if (ss >= 10) {
			timeDuration.append(ss);
		} else if (ss < 10 && ss > 0) {
			timeDuration.append("0" + ss);
		} else {
			timeDuration.append("00");
		}

		return timeDuration.toString();

	}

	/**
	 * Splits seconds into days, hours, minutes and seconds. The day count and the hour count are
	 * appended as bare digits with no separator, and only when there is at least one day. Example:
	 * 90061 gives dd = 1, hh = 1, "01:01", so the result is "1101:01"; 3661 (under a day) gives
	 * "01:01" because the hour is not written.
	 */
	public static String formatDurationWithDays(int duration) {

		StringBuffer timeDuration = new StringBuffer();
		long dd = duration / (60 * 60 * 24);
		duration = duration % (24 * 60 * 60);

		if (dd > 0) {
			timeDuration.append(dd + "");
		}

		long hh = duration / 3600;
		duration = duration % 3600;

		if (dd > 0) {
			timeDuration.append(hh + "");
		}

		int mm = duration / 60;
		if (mm >= 10) {
			timeDuration.append(mm + ":");
		} else if (mm < 10 && mm > 0) {
			timeDuration.append("0" + mm + ":");
		} else {
			timeDuration.append("00:");
		}
		int ss = duration % 60;

		if (ss >= 10) {
			timeDuration.append(ss);
		} else if (ss < 10 && ss > 0) {
			timeDuration.append("0" + ss);
		} else {
			timeDuration.append("00");
		}

		return timeDuration.toString();

	}

	/**
	 * Accepts a URL when its host equals an entry of the comma-separated configured list or ends
	 * with "." plus an entry. With entry "example.com", "a.example.com" matches but
	 * "badexample.com" does not. An empty list, a null or malformed URL (the exception branch) all
	 * give true; entries are not trimmed, so " example.com" with a space never matches.
	 */
	public static boolean isSafeHost(String domain) {
		String safeDomain = ResourceConfig.getSafeDomainUrl();
		if (TextUtils.isEmpty(safeDomain)) {
			return true;
		}
		try {
			List<String> list = Arrays.asList(safeDomain.split(","));
			String domainStr = new URL(domain).getHost();
			LogUtil.info("isSafeHost", "domain:" + domain);
			for (String urlDomain : list) {
				LogUtil.info("isSafeHost", "urlDomain:" + urlDomain);
				if (domainStr.equals(urlDomain) || domainStr.endsWith("." + urlDomain)) {
					return true;
				}

			}

		} catch (Exception e) {
			return true;
		}

		return false;
	}

	/**
	 * True as soon as any network the system knows reports CONNECTED; unlike isWifiConnected the
	 * type does not matter.
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) ShowSelfApp.getInstance2()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Reports true when less than 400 ms passed since the previous call from anywhere in the app,
	 * and records the current time every time. So a steady stream of taps 300 ms apart keeps
	 * returning true, since each tap restarts the window.
	 */
	public static boolean isDoubleClick() {
		long currentTime = System.currentTimeMillis();
		long timeD = currentTime - lastClickTime;
		lastClickTime = currentTime;
		if (timeD < 400) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The pattern allows zero digits, so the empty string counts as numeric; null throws
	 * NullPointerException from matcher, and signs or decimal points give false.
	 */
	public static boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if (!isNum.matches()) {
			return false;
		}
		return true;
	}

	/**
	 * 根据生日获取年龄方法
	 *
	 * @param birthday 生日
	 * @return 年龄
	 */
	public static int getAge(Date birthday) {
		if (birthday == null)
			return 0;
		Calendar now = Calendar.getInstance();
		// 出生日期晚于当前时间，无法计算
		if (now.before(birthday)) {
			return -1;
		}
		// 当前年份
		int yearNow = now.get(Calendar.YEAR);
		// 当前月份
		int monthNow = now.get(Calendar.MONTH);
		// 当前日期
		int dayOfMonthNow = now.get(Calendar.DAY_OF_MONTH);
		// The birthday is read through a Calendar in the default time zone, the same zone used for
		// the current date above.
		Calendar ca = Calendar.getInstance();
		ca.setTime(birthday);
		int yearBirth = ca.get(Calendar.YEAR);
		int monthBirth = ca.get(Calendar.MONTH);
		int dayOfMonthBirth = ca.get(Calendar.DAY_OF_MONTH);
		// Starts with the difference of years and subtracts one when this year's birthday has not
		// come yet. Born on day 15 of month 6 and checked on day 14 of month 6 twenty years later:
		// 20 − 1 = 19; on day 15 it stays 20.
		int age = yearNow - yearBirth;
		if (monthNow <= monthBirth) {
			if (monthNow == monthBirth) {
				if (dayOfMonthNow < dayOfMonthBirth) {
					age--;
				}
			} else {
				age--;
			}
		}

		return age;
	}

	/**
	 * 根据日期获取星座方法
	 *
	 * @param date 生日
	 * @return 星座
	 */
	public static String getConstellation(Date date) {
		// The string array must hold at least 13 entries because index 12 is reachable; index 0 is
		// never used.
		String[] constellationArr = ShowSelfApp.getInstance2().getResources().getStringArray(R.array.constellation);
		// The day in each month (index 1 to 12, index 0 unused) after which the next month's sign
		// begins.
		int[] constellationEdgeDay = { 0, 19, 18, 20, 19, 20, 21, 22, 22, 22, 23, 22, 21 };
		// A null date falls back to the entry at index 1.
		if (date == null)
			return constellationArr[1];
		Calendar ca = Calendar.getInstance();
		ca.setTime(date);
		int month = ca.get(Calendar.MONTH) + 1;
		int day = ca.get(Calendar.DAY_OF_MONTH);
		// Moves to the next sign after the month's edge day. Example: month 3 day 25 has edge 20,
		// so index 4; month 12 day 25 has edge 21, giving 13, which the next line wraps to 1.
		if (day > constellationEdgeDay[month]) {
			month = month + 1;
		}
		return constellationArr[month > 12 ? 1 : month];
	}

	/**
	 * Sorts a millisecond timestamp into three bands relative to the current local time: since
	 * midnight today, the 24 hours before midnight, and older; each band picks its own formatting.
	 */
	public static String formatTime(long time) {
		String timeStr = "";
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Calendar calendar = Calendar.getInstance();
			// Milliseconds elapsed since local midnight. At 10:00:00 this is 36 000 s, so 36 000
			// 000 ms after the next line; a time three hours earlier is 10 800 000 ms old and
			// lands in the first branch.
			long nowSubtract = calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60
					+ calendar.get(Calendar.SECOND);
			nowSubtract = nowSubtract * 1000;
			long current = calendar.getTimeInMillis();
			long timeSubtract = current - time;
			if (timeSubtract < nowSubtract) {
				simpleDateFormat = new SimpleDateFormat("");
				timeStr = simpleDateFormat.format(new Date(time));
			} else if (timeSubtract < nowSubtract + 24 * 60 * 60 * 1000) {
				timeStr = "";
			} else {
				simpleDateFormat = new SimpleDateFormat("");
				timeStr = simpleDateFormat.format(new Date(time));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return timeStr;
	}

	/**
	 * Turns the age of date into one of the relative-time strings, keeping the number when the
	 * string takes one; a null date gives "".
	 */
	public static String formatTimeAgo(Date date) {
		if (date == null) {
			return "";
		}
		String timeStr = "";
		long now = System.currentTimeMillis();
		// Whole seconds since date; a date in the future gives a negative count and so takes the
		// first branch.
		int m = (int) ((now - date.getTime()) / 1000);
		// Buckets in order: up to 15 s, under 1 min, under 2 min, under 45 min, under 90 min,
		// under 1 day, under 2 days, under 30 days, under 360 days, then years of 360 days.
		if (m < 60) {
			if (m <= 15) {
				timeStr = ShowSelfApp.getInstance2().getString(R.string.second_front);
			} else {
				timeStr = String.format(ShowSelfApp.getInstance2().getString(R.string.second_front_d), m);
			}

		} else if (m < 60 * 2) {
			timeStr = ShowSelfApp.getInstance2().getString(R.string.minute_one_front);
		} else if (m < 60 * 45) {
			m = m / 60;
			timeStr = String.format(ShowSelfApp.getInstance2().getString(R.string.minute_one_front_d), m);
		} else if (m < 90 * 60) {
			timeStr = ShowSelfApp.getInstance2().getString(R.string.hour_one_front);
		} else if (m < 60 * 60 * 24) {
			m = m / (60 * 60);
			// Hours truncated: 7200 s is past the 90-minute bucket and gives 7200 / 3600 = 2.
			timeStr = String.format(ShowSelfApp.getInstance2().getString(R.string.hour_one_front_d), m);
		} else if (m < 2 * 60 * 60 * 24) {
			timeStr = ShowSelfApp.getInstance2().getString(R.string.yesterday);
		} else if (m < 30 * 60 * 60 * 24) {
			m = m / (60 * 60 * 24);
			timeStr = String.format(ShowSelfApp.getInstance2().getString(R.string.front_day_d), m);
		} else if (m < 360 * 24 * 60 * 60) {
			// Months of 30 days, truncated: 45 days gives 1, which takes the single-month string
			// below; 75 days gives 2.
			m = m / (30 * 60 * 60 * 24);
			if (m <= 1) {
				timeStr = ShowSelfApp.getInstance2().getString(R.string.front_month);
			} else {
				timeStr = String.format(ShowSelfApp.getInstance2().getString(R.string.front_month_d), m);
			}
		} else {
			m = m / (360 * 24 * 60 * 60);
			timeStr = String.format(ShowSelfApp.getInstance2().getString(R.string.front_year_d), m);
		}

		return timeStr;
	}

	/**
	 * Rounds seconds up to whole minutes: under 60 gives the one-minute string, 120 gives 2 and
	 * 121 gives 3.
	 */
	public static String formatMinutesUnder(long duration) {
		if (duration < 60) {
			return ShowSelfApp.getInstance2().getString(R.string.one_minute_min);
		}
		if (duration % 60 == 0) {
			return ShowSelfApp.getInstance2().getString(R.string.under) + (duration / 60)
					+ ShowSelfApp.getInstance2().getString(R.string.minute);
		}
		return ShowSelfApp.getInstance2().getString(R.string.under) + (duration / 60 + 1)
				+ ShowSelfApp.getInstance2().getString(R.string.minute);
	}

	/**
	 * 添加水印 支持文字水印
	 *
	 * @param width  图片宽
	 * @param height 图片高
	 * @return 返回新图片
	 */
	public static Bitmap createDateWatermark(int age, int constellationIndex, int width, int height) {
		String constellationStr = "";
		// Each case produces the age as text, so the text is the same whatever constellationIndex
		// is.
		switch (constellationIndex) {
		case 1:
			constellationStr = age + "";
			break;
		case 2:
			constellationStr = age + "";
			break;
		case 3:
			constellationStr = age + "";
			break;
		default:
			constellationStr = age + "";
			break;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
		String time = sdf.format(new Date());
		// Two lines: today's date as yyyy/MM/dd, then the age, each padded by a space.
		String text = time + " " + "\n" + " " + constellationStr;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		TextPaint paint = new TextPaint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setTextSize(DensityUtil.dpToPx(9));
		paint.setColor(Color.WHITE);
		// The layout wraps at the bitmap width and centres each line; it is drawn from the
		// top-left, so text that needs more lines than the height allows is cut off.
		StaticLayout layout = new StaticLayout(text, paint, bitmap.getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
		canvas.translate(0, 0);
		layout.draw(canvas);
		return bitmap;
	}

	public static boolean isBlank(String str) {
		return str.matches("");
	}

	/**
	 * Accepts exactly 11 ASCII digits; null or empty gives false, and a leading + or any spaces
	 * fail the match.
	 */
	public static boolean isMobilePhone(String phone) {
		if (TextUtils.isEmpty(phone)) {
			return false;
		}
		String telRegex = "^[0-9]{11}$";
		return phone.matches(telRegex);
	}

	/**
	 * Accepts exactly six ASCII digits; null or empty gives false.
	 */
	public static boolean isSixDigitCode(String code) {
		if (TextUtils.isEmpty(code)) {
			return false;
		}
		String sixDigitCodeRegex = "^[0-9]{6}$";
		return code.matches(sixDigitCodeRegex);
	}

	public static boolean isEmptyText(String text) {
		return text.matches("");
	}

	/**
	 * A ServiceTask numbered 10031 with params type = 2 and a note entry; buildCheckUpdateTask
	 * returns this.
	 */
	public static ServiceTask createSimpleRequest() {

		HashMap<Object, Object> paramsFollow = new HashMap<>();
		paramsFollow.put("type", 2);
		paramsFollow.put("note", "");

		return new ServiceTask(10031, paramsFollow);
	}

	/**
	 * Non-empty updateInfo means an update exists: the flag is stored and a dialog is shown unless
	 * one is already showing. Empty updateInfo clears the flag and, only when forceCheck is set,
	 * shows the already-newest toast. Any exception, such as showing a dialog on a finished
	 * activity, is printed and dropped.
	 */
	public static void checkUpdate(Activity activity, final String updateInfo, boolean forceCheck) {
		try {
			if (!TextUtils.isEmpty(updateInfo)) {
				// A dialog closed with the back key keeps this field non-null but not showing, so
				// the next call still builds a fresh one.
				if ((updateDialog == null) || !updateDialog.isShowing()) {
					PrefsStore.saveNeedUpdate(true, activity);
					final Activity finalActivity = activity;
					final AlertDialog.Builder upDialog = new AlertDialog.Builder(activity);

					upDialog.setTitle(R.string.versions_update);
					upDialog.setMessage(updateInfo);
					upDialog.setPositiveButton(R.string.immediately_update, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();
							intent.setAction("android.intent.action.VIEW");
							// The address comes from AppSettings.updateUrl and is opened with a
							// plain VIEW intent, so whatever app handles that address shows it.
							Uri url = Uri.parse(AppSettings.updateUrl);
							intent.setData(url);
							finalActivity.startActivity(intent);
							// Both buttons clear the static field so the next checkUpdate builds a
							// new dialog.
							updateDialog.dismiss();
							updateDialog = null;
						}
					});
					upDialog.setNegativeButton(R.string.not_update, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							updateDialog.dismiss();
							updateDialog = null;
						}
					});
					updateDialog = upDialog.create();
					updateDialog.show();
				}
			} else {
				PrefsStore.saveNeedUpdate(false, activity);
				if (forceCheck) {
					showToast(activity, ShowSelfApp.getInstance2().getString(R.string.already_newest_versions));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The one progress dialog the app shows at a time; every show path first dismisses the
	 * previous one.
	 */
	private static com.alsania.view.PopupDialog progressDialog;

	/**
	 * Both back-key and outside-touch cancelling are allowed.
	 */
	public static void showProgressDialog(Context context) {
		showProgress(context, true, true);
	}

	public static void showLoadingDialog(Context context, String message, boolean cancelable,
			boolean cancelableOnTouchOutside) {
		showProgress(context, cancelable, cancelableOnTouchOutside);
	}

	public static void showProgress(Context context, boolean cancelable, boolean cancelableOnTouchOutside) {
		showProgressWithKeyListener(context, cancelable, cancelableOnTouchOutside, null);
	}

	/**
	 * Dismisses any earlier spinner before making a new PopupDialog, so there is never more than
	 * one; onKeyListener may be null. Inflating on a context that is gone throws, which is printed
	 * and dropped.
	 */
	public static void showProgressWithKeyListener(Context context, boolean cancelable, boolean cancelableOnTouchOutside, DialogInterface.OnKeyListener onKeyListener) {
		try {
			dismissProgressDialog();
			progressDialog = new com.alsania.view.PopupDialog();
			progressDialog.setCancelable(cancelable);
			progressDialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
			View view = LayoutInflater.from(context).inflate(R.layout.custom_only_progress_bar_dialog, null);
			// Shown centred at wrap-content size in the transparent dialog style.
			progressDialog.showWithKeyListener(context, view, 1.0f, Gravity.CENTER, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, R.style.dialog_transparent, onKeyListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the field even when the dialog was not showing, so repeated calls do nothing after
	 * the first.
	 */
	public static void dismissProgressDialog() {
		try {
			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
			progressDialog = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void dismissProgress(Context context) {
		dismissProgressDialog();
	}

	public static void showCancelableProgress(Context context, boolean cancelableLoading) {
		showProgress(context, cancelableLoading, cancelableLoading);
	}

	/**
	 * One Toast object reused by showTopToast and cancelled by cancelTopToast.
	 */
	private static Toast centerToast;

	/**
	 * A null button text leaves that button out. The positive button always opens VIPActivity;
	 * both buttons finish the calling activity only when its simple class name is
	 * "PhotoScrollActivity".
	 */
	public static void showAlertDialog(final Activity activity, String message, String positiveText, String negativeText) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
		alertDialog.setTitle(R.string.prompt);
		alertDialog.setMessage(message);
		if (positiveText != null) {
			alertDialog.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					activity.startActivity(new Intent(activity, VIPActivity.class));
					if (activity.getClass().getSimpleName().equals("PhotoScrollActivity")) {
						activity.finish();
					}
				}
			});
		}

		if (negativeText != null) {

			alertDialog.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (activity.getClass().getSimpleName().equals("PhotoScrollActivity")) {
						activity.finish();
					}
				}
			});
		}
		alertDialog.create().show();
	}

	public static void cropImage(final Activity activity, Uri uri, int x, int y) {
		cropImageWithOptions(activity, uri, x, y, false);
	}

	/**
	 * Starts the system crop action on uri and always uses request code 111, whatever the caller
	 * passes elsewhere. The result is written to the croptemp file rather than returned in the
	 * intent ("return-data" false).
	 */
	public static void cropImageWithOptions(final Activity activity, Uri uri, int x, int y, boolean needVisitPermission) {
		final Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		if (needVisitPermission) {
			// Only when needVisitPermission is set does the crop app get read and write access to
			// a content URI it could not otherwise open.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}
		if (Build.MANUFACTURER.equals("") && x == y) {
			intent.putExtra("aspectX", 9998);
			intent.putExtra("aspectY", 9999);
		} else {
			intent.putExtra("aspectX", x);
			intent.putExtra("aspectY", y);
		}
		intent.putExtra("return-data", false);
		/**
		 * 系统裁剪工具人脸识别问题
		 */
		intent.putExtra("noFaceDetection", true);
		// The folder must exist before the crop app writes the output file into it.
		File dir = new File(getPicturesDir() + "/myPhoto");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		intent.putExtra("output", Uri.fromFile(new File(getPicturesDir() + "/myPhoto/croptemp")));
		activity.startActivityForResult(intent, 111);
	}

	/**
	 * 获取旋转角度
	 */
	public static int getRotationDegree(int orientation) {
		LogUtil.info("nowvideo", "come in");
		switch (orientation) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			return 90;
		case ExifInterface.ORIENTATION_ROTATE_180:
			return 180;
		case ExifInterface.ORIENTATION_ROTATE_270:
			return 270;
		default:
			return 0;
		}
	}

	/**
	 * 圆角处理
	 * 
	 * @param bitmap
	 *            原图
	 * @param pixels
	 *            以原图为基准的圆角弧度
	 * @return 圆角图片
	 */
	public static final Bitmap roundCornerBitmapScaled(Bitmap bitmap, float pixels) {
		if (bitmap == null) {
			return null;
		}
		if (pixels < 0) {
			return bitmap;
		}
		// The reference width equals the bitmap's own width, so the scale factor in
		// cropRoundedBitmapWithSize is 1 and the radius stays pixels; pixels = 0 means half the
		// width.
		return cropRoundedBitmapWithSize(bitmap, bitmap.getWidth(), pixels, false);
	}

	public static final Bitmap cropRoundedBitmap(Bitmap bitmap, float pixels, boolean isCircle) {
		if (bitmap == null) {
			return null;
		}
		if (pixels < 0) {
			return bitmap;
		}
		// For a circle the reference is the shorter side, which equals the crop width, so the
		// radius is again used unscaled.
		int size = isCircle ? Math.min(bitmap.getWidth(), bitmap.getHeight()) : bitmap.getWidth();
		return cropRoundedBitmapWithSize(bitmap, size, pixels, isCircle);
	}

	/**
	 * Masks bitmap with a rounded rect whose radius is pixels scaled by output width /
	 * cornorWidth; pixels = 0 means half the output width. When isCircle the output is a square of
	 * the shorter side cut from the centre.
	 */
	public static final Bitmap cropRoundedBitmapWithSize(Bitmap bitmap, int cornorWidth, float pixels, boolean isCircle) {
		if (bitmap == null) {
			return null;
		}
		if (pixels < 0) {
			return bitmap;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int rectWidth = isCircle ? Math.min(width, height) : width;
		int rectHeight = isCircle ? Math.min(width, height) : height;
		Bitmap output = Bitmap.createBitmap(rectWidth, rectHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// Example: a 400 × 300 bitmap with cornorWidth 200 and pixels 10 gives 10 × 400 / 200 =
		// 20; with isCircle and pixels 0 the 300 × 300 output gets radius 150, a full circle.
		float realPixel = pixels == 0 ? rectWidth / 2.0f : pixels * ((rectWidth * 1.0f) / cornorWidth);
		Rect rectRound = new Rect(0, 0, rectWidth, rectHeight);
		final RectF rectF = new RectF(rectRound);
		canvas.drawRoundRect(rectF, realPixel, realPixel, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// Centres the crop: for 400 × 300 with isCircle the source rect is (50, 0, 350, 300),
		// copied 1:1 into the output.
		Rect rectSource = new Rect((width - rectWidth) / 2, (height - rectHeight) / 2, (width + rectWidth) / 2, (height + rectHeight) / 2);
		canvas.drawBitmap(bitmap, rectSource, rectRound, paint);
		return output;
	}

	/**
	 * Returns a bitmap of the same size as the input with only the centred circle of diameter
	 * min(w, h) kept and everything else transparent; a null bitmap throws.
	 */
	public static Bitmap cropCircle(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		float roundPx = h / 2.0f;
		int left, top, right, bottom;
		// For 300 × 200 the square is (50, 0, 250, 200) with radius 100; for 200 × 300 it is (0,
		// 50, 200, 250) with radius 100; a square input uses the whole image.
		if (w > h) {
			left = (w - h) / 2;
			bottom = h;
			right = left + h;
			top = 0;
		} else {
			if (h > w) {
				top = (h - w) / 2;
				roundPx = w / 2.0f;
				right = w;
				bottom = top + w;
			} else {
				right = w;
				bottom = h;
				top = 0;
			}
			left = 0;
		}
		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		final Rect rect = new Rect(left, top, right, bottom);
		final RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		// Starts fully transparent so the area outside the circle stays clear.
		canvas.drawARGB(0, 0, 0, 0);
		// The colour only has to be opaque; with SRC_IN the mask's alpha, not its colour, is what
		// reaches the output.
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// Same rect as source and destination, so the circle part is copied in place without
		// scaling.
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * Decodes Base64 text to a String, "" for null, empty or undecodable input. Text containing
	 * "/" is decoded with the standard alphabet and the platform's default charset; otherwise the
	 * URL-safe alphabet and UTF-8 are tried first.
	 */
	public static String decodeBase64(String s) {
		if (s == null || "".equals(s)) {
			return "";
		}
		try {
			String decodeStr = "";
			if (s.contains("/")) {
				byte[] bytes = Base64.decode(s, Base64.DEFAULT);

				decodeStr = new String(bytes);
			} else {
				byte[] bytes = Base64.decode(s, Base64.URL_SAFE);
				decodeStr = new String(bytes, "utf-8");

			}

			return decodeStr;
		} catch (Exception ex) {
			// If the chosen decoding throws, the standard alphabet is tried next and then the
			// URL-safe one, and only when both fail is "" returned.
			try {
				byte[] bytes = Base64.decode(s, Base64.DEFAULT);
				return new String(bytes);
			} catch (Exception e) {
				try {
					byte[] bytes = Base64.decode(s, Base64.URL_SAFE);
					return new String(bytes, "utf-8");
				} catch (Exception e1) {
					return "";
				}

			}

		}
	}

	/**
	 * 获取url中的某一个值
	 * 
	 * @param url
	 * @param index
	 *            从1开始
	 * @return
	 */
	public static String extractUrlSegment(String url, int index) {
		// Stays "" when url is null or index is past the end, since the exception comes before any
		// assignment.
		String result = "";
		try {
			String[] substring = url.split("/");
			result = substring[index - 1];
			if (!result.startsWith("http")) {
				// A segment that does not start with "http" is joined with the next non-empty
				// segment before decoding, since Base64 text may itself contain "/". With the
				// split above, index 4 gives "a/b"; only one extra segment is ever joined.
				if (substring.length > index && !TextUtils.isEmpty(substring[index])) {
					String next = substring[index];
					if (!TextUtils.isEmpty(next)) {
						result = result + "/" + next;
					}
				}
				result = decodeBase64(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Expects "province-city" or "province-city-zone" ids and returns the province name, or the
	 * province and city names separated by a space. Null, empty, a single part or any empty name
	 * gives null; a non-numeric part throws NumberFormatException to the caller.
	 */
	public static String getAreaName(String areaId) {
		if (!TextUtils.isEmpty(areaId)) {
			String[] split = areaId.split("-");
			if (split.length < 2) {
				return null;
			}
			ProvinceInfo provinceInfo = RegionProvider.getProvince(Integer.parseInt(split[0]));
			if (TextUtils.isEmpty(provinceInfo.getProName())) {
				return null;
			}
			CityInfo cityInfo = RegionProvider.getCity(Integer.parseInt(split[1]));
			if (TextUtils.isEmpty(cityInfo.getCityName())) {
				return null;
			}
			if (split.length == 3) {
				// The zone id is only checked for a name; the zone never appears in the result.
				if (TextUtils.isEmpty(RegionProvider.getZone(Integer.parseInt(split[2])).getZoneName())) {
					return null;
				}

			}
			// When province and city carry the same name only one copy is returned.
			if (provinceInfo.getProName().equals(cityInfo.getCityName())) {
				return provinceInfo.getProName();
			} else {
				return provinceInfo.getProName() + " " + cityInfo.getCityName();
			}

		} else {
			return null;
		}

	}

	/**
	 * Pressed, focused and selected all show off; any other state shows on. StateListDrawable
	 * takes the first matching set, so the empty set, which matches everything, must stay last.
	 */
	public static StateListDrawable createStateDrawable(int off, int on) {
		Context context = ShowSelfApp.getInstance2().getApplicationContext();
		StateListDrawable sDrawable = new StateListDrawable();
		sDrawable.addState(new int[] { android.R.attr.state_pressed }, context.getResources().getDrawable(off));
		sDrawable.addState(new int[] { android.R.attr.state_focused }, context.getResources().getDrawable(off));
		sDrawable.addState(new int[] { android.R.attr.state_selected }, context.getResources().getDrawable(off));
		sDrawable.addState(new int[] {}, context.getResources().getDrawable(on));
		return sDrawable;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) ShowSelfApp.getInstance2().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Counts a network that is still connecting as available; a null manager throws here.
		NetworkInfo network = manager.getActiveNetworkInfo();
		if (network != null && network.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	/**
	 * Shortens counts above 9999: 10000 to 99999 become the first two digits joined by ".",
	 * without rounding (12345 gives "1.2", 19999 gives "1.9"); larger numbers lose their last four
	 * digits (123456 gives "12"). Text that does not parse as an int, including values past the
	 * int range, comes back unchanged.
	 */
	public static String formatCountShort(String count) {
		Integer intCount = 0;
		try {
			intCount = Integer.parseInt(count);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return count;
		}
		if (intCount > 9999) {
			if (intCount >= 10000 && intCount <= 99999) {
				// The digits are taken from the original text, so "0012345" parses to 12345 but
				// prints as "0.0".
				String leadingDigits = count.substring(0, 2);
				String charStr = leadingDigits.charAt(0) + "." + leadingDigits.charAt(1) + "";
				count = charStr;
			} else {
				String tenThousands = count.substring(0, count.length() - 4);
				count = tenThousands + "";
			}
		}
		return count;
	}

	/**
	 * 检查APP是否在前台
	 */
	public static boolean isAppInForeground(Context context) {

		String packName = context.getPackageName();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is asked for; an empty list gives false.
		List<ActivityManager.RunningTaskInfo> runTask = am.getRunningTasks(1);

		if (runTask.size() > 0) {

			return packName.equals(runTask.get(0).topActivity.getPackageName());

		} else {
			return false;
		}

	}

	/**
	 * Matches when the class name of the top activity contains activityName, so a short name can
	 * match several classes; an empty task list throws IndexOutOfBoundsException.
	 */
	public static boolean isTopActivity(String activityName) {
		ActivityManager manager = (ActivityManager) ShowSelfApp.getContext().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo cinfo = manager.getRunningTasks(1).get(0);
		String cName = cinfo.topActivity.getClassName();
		return cName.contains(activityName);
	}

	/**
	 * Returns the image at URL key, downloading it into dirToCache first when the cached file is
	 * missing or empty; null when the server answers other than 200 or 206 or the download is
	 * incomplete.
	 */
	public static Bitmap loadCachedBitmap(File dirToCache, String key) throws MalformedURLException, IOException {

		// The file name joins the hashCodes of the two halves of key; a hash may be negative, so
		// the name can contain "-". Different keys can share a name if both halves collide.
		int hashLen = key.length() / 2;
		String fileName = String.valueOf(key.substring(0, hashLen).hashCode())
				+ String.valueOf(key.substring(hashLen).hashCode());

		File mediaFile = new File(dirToCache, fileName);

		if (!mediaFile.exists() || mediaFile.length() <= 0) {
			HttpURLConnection conn = null;
			URL urlCon = new URL(key);
			conn = (HttpURLConnection) urlCon.openConnection();
			// Three-second connect and read timeouts; a timeout throws IOException to the caller.
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(3000);
			conn.setDoInput(true);
			conn.setRequestProperty("Content-type", "application/x-java-serialized-object");
			// getContentLength is −1 when the server sends no length, and the check below then
			// always fails, so such responses always give null.
			final int contentLen = conn.getContentLength();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK && conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				return null;
			}

			InputStream is = new BufferedInputStream(conn.getInputStream(), 8192);
			FileOutputStream fos = new FileOutputStream(mediaFile);
			try {
				int len;
				long curLen = 0;
				// 1024-byte chunks (8192 / 8) read from an 8192-byte buffered stream.
				byte[] buffer = new byte[8192 / 8];

				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					curLen += len;
				}

				// A partial file is deleted so the next call downloads again instead of decoding a
				// truncated image.
				if (curLen != contentLen) {
					// File deleted because of a size mismatch
					mediaFile.delete();
					return null;
				}
			} finally {
				try {
					fos.close();
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Default options decode at full size; a cached file that is not an image makes
		// decodeStream return null.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		InputStream is = mediaFile.toURL().openStream();
		try {
			return BitmapFactory.decodeStream(is, null, opts);
		} finally {

			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * True when any attached USB device has an interface of the audio class in any of its
	 * configurations. Configurations can only be listed from Lollipop on, so earlier systems
	 * always get false.
	 */
	public static boolean hasUsbAudioDevice() {
		UsbManager deviceManager = (UsbManager) ShowSelfApp.getContext().getSystemService(Context.USB_SERVICE);
		HashMap<String, UsbDevice> deviceList = deviceManager.getDeviceList();
		Iterator<Map.Entry<String, UsbDevice>> deviceIterator = deviceList.entrySet().iterator();
		while (deviceIterator.hasNext()) {
			UsbDevice device = deviceIterator.next().getValue();
			if (device != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					int configCount = device.getConfigurationCount();
					for (int index = 0; index < configCount; index++) {
						UsbConfiguration configuration = device.getConfiguration(index);
						if (configuration != null) {
							for (int i = 0; i < configuration.getInterfaceCount(); i++) {
								UsbInterface intf = configuration.getInterface(i);
								if (intf != null) {
									if (UsbConstants.USB_CLASS_AUDIO == intf.getInterfaceClass()) {
										return true;
									}
								}
							}
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Implemented in the native "aes" library loaded by the static block; getNativeKey,
	 * getSecretKey, getCryptKey and getCipherKey all return this value.
	 */
	private static native String getKey();

	/**
	 * Stores the MD5 of the first signing certificate, or null when no signature can be read.
	 */
	public static void checkSignature(Context context) {
		byte[] signatureBytes = getSignatureBytes(context);
		String md5Str = null;
		if (signatureBytes != null) {
			md5Str = Md5Utils.md5(signatureBytes);
		}
		PrefsStore.saveMd5(context, md5Str);
	}

	/**
	 * Only the first certificate is used; a package signed by several keys is represented by
	 * sigs[0] alone.
	 */
	public static byte[] getSignatureBytes(Context context) {
		Signature[] sigs = getPackageSignatures(context, context.getPackageName());
		if (sigs != null && sigs.length != 0) {
			Signature sig = sigs[0];
			if (sig != null) {
				byte[] signatureBytes = sig.toByteArray();
				return signatureBytes;
			}
		}
		return null;
	}

	/**
	 * Null for a null or empty name, an unknown package, or missing package info.
	 */
	public static Signature[] getPackageSignatures(Context context, String packageName) {
		if (packageName == null || packageName.length() == 0) {
			return null;
		}
		Signature[] signatures = null;
		PackageManager pkgMgr = context.getPackageManager();
		PackageInfo info = null;
		try {
			info = pkgMgr.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
		if (info == null) {
			return null;
		}
		signatures = info.signatures;
		return signatures;
	}

	/**
	 * A dialog that the back key cannot close; confirm turns customUrl into an intent through
	 * CustomUrlUtil and starts it, with any failure printed. A null msg uses the default MD5
	 * failure text.
	 */
	public static void showMd5ErrorDialog(final Context context, String msg, final String customUrl) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.dialog_title_notice).setPositiveButton(R.string.dialog_button_confirm, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					Intent intent = CustomUrlUtil.parseUrl(customUrl, context);
					CustomUrlUtil.startActivity(context, intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
			}
		}).setNegativeButton(R.string.dialog_button_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setCancelable(false);
		if (msg != null) {
			builder.setMessage(msg);
		} else {
			builder.setMessage(R.string.dialog_text_md5_failed_default);
		}
		// The builder is made on every call, but a new dialog is created only when none is
		// showing.
		if (md5Dialog == null || !md5Dialog.isShowing()) {
			md5Dialog = builder.create();
			md5Dialog.show();
		}
	}

	public static void checkMd5Result(Context context) {
		Md5Info md5Info = PrefsStore.loadMd5Info(context);
		// With file logging enabled the stored result is never shown.
		if (LogUtil.fileLogEnabled) {
			return;
		}
		// Shows the dialog only when a stored result exists and it reports a failed check.
		if (md5Info != null && !md5Info.getCheckResult()) {
			showMd5ErrorDialog(context, md5Info.getMsg(), md5Info.getCustomUrl());
		}
	}

	public static void showFreeMoneyDialog(final Context context, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.dialog_title_notice).setMessage(msg).setPositiveButton(R.string.get_money_free, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Taps within 400 ms of the last recorded click do not open the recharge page.
				if (Utils.isDoubleClick()) {
					return;
				}
				ActivityLauncher.openRechargeDefault(context);
			}
		}).setNegativeButton(R.string.negative, null).show();
	}

	/**
	 * 创建圆角图片
	 *
	 * @param b          原始图片
	 * @param rectPx     矩形的圆角值
	 * @param rectWidth  图片宽
	 * @param rectHeight 图片高
	 * @return 圆角图片
	 */
	public static Bitmap createRoundBitmap(Bitmap b, int rectPx, int rectWidth, int rectHeight) {

		Bitmap output = Bitmap.createBitmap(rectWidth, rectHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, rectWidth, rectHeight);
		final RectF rectF = new RectF(rect);
		final float roundPx = rectPx;

		paint.setAntiAlias(true);
		// Clears to transparent so the corners outside the round rect stay clear.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(b, rect, rect, paint);
		return output;
	}

	/**
	 * Reads a value from the installed APK file by looking at the names of its zip entries.
	 */
	public static String getApkChannel(Context context) {
		String channelName = "";
		String channle_id = "";
		ZipFile applicationZipFile = null;
		try {
			String cc = context.getApplicationInfo().sourceDir;
			applicationZipFile = new ZipFile(cc);
			Enumeration<? extends ZipEntry> zipEntries = applicationZipFile.entries();
			// Stops at the first entry whose name starts with channle_id.
			while (zipEntries.hasMoreElements()) {
				String entryName = ((ZipEntry) zipEntries.nextElement()).getName();
				if (entryName.startsWith(channle_id)) {
					channelName = entryName;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (applicationZipFile != null) {
				try {
					applicationZipFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// A name with fewer than two "_"-separated parts gives "".
		String[] ss = channelName.split("_");
		if (ss == null || ss.length < 2) {
			return "";
		}
		// Skips the first part and then five more characters (the "_" and four after it):
		// "abc_wxyzCHAN" has first part "abc", so the result starts at index 8 and is "CHAN". A
		// name too short for this throws StringIndexOutOfBoundsException, which is not caught.
		channelName = channelName.substring(ss[0].length() + 5);
		return channelName;
	}

	/**
	 * 显示带动画的dialog
	 */
	public static void showAnimatedDialog(Context context, String bgUrl, String userName, int showId) {
		com.alsania.view.PopupDialog popupDialog = new com.alsania.view.PopupDialog();
		popupDialog.show(context, new ArmyAssembleDialog(context, popupDialog, showId, bgUrl, userName).createView(), 1.0f, Gravity.CENTER,
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, R.style.anim_sclae_inout_style);
	}

	/**
	 * Same layout and style as showAnimatedDialog, with ArmyAssembleSucceedDialog supplying the
	 * content.
	 */
	public static void showAnimatedCustomDialog(Context context, String bgUrl, String userName, int showId) {
		com.alsania.view.PopupDialog popupDialog = new com.alsania.view.PopupDialog();
		popupDialog.show(context, new ArmyAssembleSucceedDialog(context, popupDialog, showId, bgUrl, userName).createView(), 1.0f, Gravity.CENTER,
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, R.style.anim_sclae_inout_style);
	}

	public static NoticeDialog createPopupWindow(Context context, String url, String title, String content, int controlLevel,
			String positiveButtonText, int layoutType, UserActionListener userActionListener, boolean openDownload) {
		// Binds the fields and returns the NoticeDialog; the third bindData field is null here,
		// while createPopupWindowSimple passes "".
		NoticeDialog noticeDialog = new NoticeDialog(context, userActionListener, openDownload);
		noticeDialog.bindData(url, title, null, content, controlLevel, positiveButtonText, layoutType);
		return noticeDialog;
	}

	public static NoticeDialog createPopupWindowSimple(Context context, String url, String title, String content, int controlLevel,
			String positiveButtonText, int layoutType, UserActionListener userActionListener) {
		NoticeDialog noticeDialog = new NoticeDialog(context, userActionListener);
		noticeDialog.bindData(url, title, "", content, controlLevel, positiveButtonText, layoutType);
		return noticeDialog;
	}

	/**
	 * Binds the basic fields with a reason and returns the PopupDialog inside the NoticeDialog
	 * instead of the NoticeDialog.
	 */
	public static com.alsania.view.PopupDialog createPopupDialog(Context context, String url, String title, String reason,
			String content, int controlLevel, UserActionListener userActionListener, boolean openDownload) {
		NoticeDialog noticeDialog = new NoticeDialog(context, userActionListener, openDownload);
		noticeDialog.bindBasicData(url, title, reason, content, controlLevel);
		return noticeDialog.getDialog();
	}

	public static String getNativeKey() {
		return getKey();
	}

	public static String getSecretKey() {
		return getKey();
	}

	/**
	 * The same as appendParams with no extra parameters.
	 */
	public static String appendCommonParams(String url) {
		return appendParams(url, null);
	}

	/**
	 * Appends "activity" (the encrypted login token) and "version" after "?" or "&" depending on
	 * whether url already has a query, then each entry of params. Values go in through toString()
	 * as they are; a null value throws NullPointerException.
	 */
	public static String appendParams(String url, Map<String, Object> params) {
		String activity = "";
		if (url.contains("?")) {
			activity = "&" + "activity=" + getActivityParam(ShowSelfApp.getInstance2().getApplicationContext());
		} else {
			activity = "?" + "activity=" + getActivityParam(ShowSelfApp.getInstance2().getApplicationContext());
		}
		StringBuilder sb = new StringBuilder(url + activity + "&version=" + com.blankj.utilcode.util.AppUtils.getAppVersionName());
		if (params != null && params.size() != 0) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				sb.append("&" + entry.getKey() + "=" + entry.getValue().toString());
			}
		}
		return sb.toString();
	}

	/**
	 * Encrypts the user id and session id joined into one string with the native key; returns null
	 * when there is no login info or encryption fails, and callers that concatenate it then write
	 * "null".
	 */
	public static String getActivityParam(Context context) {
		String param = null;
		LoginResultInfo loginResultInfo = PrefsStore.loadLoginInfo(context);
		try {
			param = CryptoHelper.encrypt(loginResultInfo.getUserId() + "" + loginResultInfo.getSessionId(), getNativeKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return param;
	}

	/**
	 * Reads a hardware address by interface name, falling back to "wlan0"; "" when no interface is
	 * found or when reading throws.
	 */
	public static String getMacAddress(Context context) {
		StringBuffer stringBuffer = new StringBuffer();
		try {
			NetworkInterface mNetworkInterface = NetworkInterface.getByName("");
			if (mNetworkInterface == null) {
				mNetworkInterface = NetworkInterface.getByName("wlan0");
			}
			if (mNetworkInterface == null) {
				return "";
			}
			byte[] address = mNetworkInterface.getHardwareAddress();

			// A null hardware address throws here and the catch returns "".
			for (byte b : address) {
				stringBuffer.append(String.format("", b));
			}
			if (stringBuffer.length() > 0) {
				// Drops the last character of the built string.
				stringBuffer.deleteCharAt(stringBuffer.length() - 1);
			}
			return stringBuffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static List<CountryAreaInfo> getCountryAreaList() {
		// A new list on every call, in the fixed order below, so a caller may change it freely.
		List<CountryAreaInfo> list = new ArrayList<>();
		CountryAreaInfo countryAreaInfo;

		// Each entry is a new CountryAreaInfo with an area number and a name. Some numbers appear
		// twice (1, 233, 1758, 1784, 1809), and nothing removes the repeats.
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(244);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(93);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(355);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(213);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(376);
		countryAreaInfo.setAreaName("\u5b89\u9053\u5c14\u5171\u548c\u56fd");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(1264);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(1268);
		countryAreaInfo.setAreaName("\u5b89\u63d0\u74dc\u548c\u5df4\u5e03\u8fbe");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(54);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(374);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(247);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(61);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(43);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(994);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(1242);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(973);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(880);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(1246);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(375);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(32);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(501);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(229);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(1441);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(591);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(267);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(55);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(673);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(359);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(226);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(95);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(257);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(237);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(1);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(1345);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(236);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(235);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(56);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(86);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(57);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(242);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(682);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(506);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(53);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(357);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(420);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(45);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(253);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(1890);
		countryAreaInfo.setAreaName("\u591a\u7c73\u5c3c\u52a0\u5171\u548c\u56fd");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(593);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(20);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(503);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(372);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(251);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(679);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(358);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(33);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(594);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(241);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(220);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(995);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(49);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(233);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(350);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(30);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(1809);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(1671);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(502);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(224);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(592);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(509);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(504);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(852);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(36);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(354);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(91);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(62);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(98);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(964);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(353);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(972);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(39);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(225);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(1876);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(81);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(962);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(855);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(327);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(254);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(82);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(965);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(331);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(856);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(371);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(961);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(266);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(231);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(218);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(423);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(370);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(352);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(853);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(261);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(265);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(60);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(960);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(223);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(356);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(1670);
		countryAreaInfo.setAreaName("\u9a6c\u91cc\u4e9a\u90a3\u7fa4\u5c9b");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(596);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(230);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(52);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(373);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(377);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(976);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(1664);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(212);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(258);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(264);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(674);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(977);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(599);
		countryAreaInfo.setAreaName("\u8377\u5c5e\u5b89\u7684\u5217\u65af");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(31);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(64);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(505);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(227);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(234);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(850);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(47);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(968);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(92);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(507);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(675);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(595);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(51);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(63);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(48);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(689);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(351);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(1787);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(974);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(262);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(40);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(7);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(1758);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(1784);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(684);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(685);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(378);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(239);
		countryAreaInfo.setAreaName("\u5723\u591a\u7f8e\u548c\u666e\u6797\u897f\u6bd4");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(966);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(221);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(248);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(232);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(65);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(421);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(386);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(677);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(252);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(27);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(34);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(94);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(1758);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(1784);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(249);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(597);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(268);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(46);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(41);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(963);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(886);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(992);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(255);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(66);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(228);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(676);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(1809);
		countryAreaInfo.setAreaName("\u7279\u7acb\u5c3c\u8fbe\u548c\u591a\u5df4\u54e5");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(216);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(90);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(993);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(256);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(380);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(971);
		countryAreaInfo.setAreaName("\u963f\u62c9\u4f2f\u8054\u5408\u914b\u957f\u56fd");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(44);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(1);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(598);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(233);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(58);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(84);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(967);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(381);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(263);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(243);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		countryAreaInfo = new CountryAreaInfo();
		countryAreaInfo.setArea(260);
		countryAreaInfo.setAreaName("");
		list.add(countryAreaInfo);
		// The list keeps insertion order; nothing sorts it.
		return list;
	}

	/**
	 * Returns package info for the app itself, or null if the lookup throws; the room URL builders
	 * read only versionName from it.
	 */
	public static PackageInfo getPackageInfo3(Context context) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return packageInfo;
	}

	/**
	 * Looks up the platform's "status_bar_height" dimension by name; 0 when the resource is
	 * missing.
	 */
	public static int getStatusBarHeight() {
		int result = 0;
		int resourceId = ShowSelfApp.getInstance2().getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = ShowSelfApp.getInstance2().getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * Sets a ListView's height to the sum of its rows so it can sit inside a scrolling parent; a
	 * visible count of 0 or less means all rows.
	 */
	public static void setListViewHeight(ListView contacts, int visiableItemCount) {
		ListAdapter listAdapter = contacts.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}
		int totalHeight = 0;
		int listCount = listAdapter.getCount();
		// Example: 10 rows of 100 px, limit 3 and divider 2 gives 300 + 2 × 9 = 318, because the
		// dividers below count every row, not only the measured ones.
		if (listCount > visiableItemCount && visiableItemCount > 0) {
			listCount = visiableItemCount;
		}
		for (int i = 0; i < listCount; i++) {
			View listItem = listAdapter.getView(i, null, contacts);
			// measure(0, 0) passes UNSPECIFIED for both sizes, so each row takes its natural size
			// rather than the list's width.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		// With an empty adapter this adds divider × −1; a divider of 2 gives −2, which the layout
		// reads as WRAP_CONTENT, and a divider of 1 gives −1, MATCH_PARENT.
		totalHeight += contacts.getDividerHeight() * (listAdapter.getCount() - 1);
		ViewGroup.LayoutParams params = contacts.getLayoutParams();
		params.height = totalHeight;
		contacts.setLayoutParams(params);
	}

	/**
	 * Takes the top of the window's visible frame; that is 0 before layout or in a full-screen
	 * window, and then the size is read by reflection from the platform's internal dimen class.
	 * Any failure there leaves 0.
	 */
	public static int getStatusBarHeightFromWindow(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarTop = frame.top;
		if (statusBarTop == 0) {
			try {
				Class<?> cl = Class.forName("com.android.internal.R$dimen");
				Object object = cl.newInstance();
				// The reflected field holds a resource id, which getDimensionPixelSize turns into
				// pixels.
				int height = Integer.parseInt(cl.getField("status_bar_height").get(object).toString());
				statusBarTop = activity.getResources().getDimensionPixelSize(height);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}
		return statusBarTop;
	}

	/**
	 * 720P底部TabBar的高度
	 */
	public static int getBottomBarHeight() {
		// Scales a 1280-high reference layout at 720 wide by the real width and takes 10.8 %: a
		// width of 1080 gives 1080 / 720 × 1280 × 0.108 = 207.36, stored as 207.
		if (bottomBarHeight == 0) {
			bottomBarHeight = (int) (getScreenWidth() * 1.0f / 720 * 1280 * 0.108f);
		}
		return bottomBarHeight;
	}

	public static int getThreeQuarterWidth() {
		if (threeQuarterWidth == 0) {
			// Integer maths, computed once: 1080 gives 810, 1001 gives 750.
			threeQuarterWidth = getScreenWidth() * 3 / 4;
		}
		return threeQuarterWidth;
	}

	/**
	 * Real display height including system bars on Android 4.2 and later, the app area before
	 * that; queried fresh on each call, unlike getScreenHeight.
	 */
	public static int getDisplayHeight() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager mWindowManager = (WindowManager) ShowSelfApp.getInstance2().getSystemService(Context.WINDOW_SERVICE);
		Display display = mWindowManager.getDefaultDisplay();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			display.getMetrics(displayMetrics);
		} else {
			display.getRealMetrics(displayMetrics);
		}
		return displayMetrics.heightPixels;

	}

	/**
	 * 根据条件获取一个资源表中的值
	 *
	 * @param tabelName
	 * @param keyStr
	 * @param keyProperty
	 * @param valueStr
	 * @return 如果关键字段为负数，直接返回-1，否则查找Resource表中的对应资源，如果查询不到，返回-1
	 */
	public static Object queryInt(String tabelName, String keyStr, int keyProperty, String valueStr) {
		if (keyProperty < 0) {
			return -1;
		}
		Object value = -1;
		try {
			value = ResourceConfig.getResource2("{\"res\":\"" + tabelName + "\", \"cons\":{\"" + keyStr + "\":\"" + keyProperty
					+ "\"},\"property\":\"" + valueStr + "\"}");
			if (value == null) {
				return -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return value;
	}

	/**
	 * 根据条件获取一个资源表中String类型的值
	 * 
	 * @param tabelName
	 * @param keyStr
	 * @param keyProperty
	 * @param valueStr
	 * @return 如果关键字段为负数，直接返回空串，否则查找Resource表中的对应资源，如果查询不到，返回空串
	 */
	public static String queryString(String tabelName, String keyStr, int keyProperty, String valueStr) {
		// Negative keys return "" without a query.
		if (keyProperty < 0) {
			return "";
		} else {
			String value = "";
			try {
				Object resource = ResourceConfig.getResource2(
						"{\"res\":\"" + tabelName + "\", \"cons\":{\"" + keyStr + "\":\"" + keyProperty + "\"},\"property\":\"" + valueStr + "\"}");
				if (resource != null) {
					// A resource that is not a String throws ClassCastException here, which the
					// catch turns into "".
					value = (String) resource;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return value;
		}
	}

	/**
	 * 根据条件获取一个资源表中String类型的值
	 *
	 * @param tabelName
	 * @param keyStr
	 * @param keyProperty
	 * @param valueStr
	 * @return 如果关键字段为空，直接返回空串，否则查找Resource表中的对应资源，如果查询不到，返回空串
	 */
	public static String getResourceStringByKey(String tabelName, String keyStr, String keyProperty, String valueStr) {
		// A null or empty key returns "" without a query; otherwise the same JSON query as
		// queryInt, with the key inserted unescaped.
		if (TextUtils.isEmpty(keyProperty)) {
			return "";
		} else {
			String value = "";
			try {
				Object resource = ResourceConfig.getResource2("{\"res\":\"" + tabelName + "\", \"cons\":{\"" + keyStr + "\":\"" + keyProperty
						+ "\"},\"property\":\"" + valueStr + "\"}");
				if (resource != null) {
					value = (String) resource;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return value;
		}
	}

	/**
	 * 获取用户等级
	 */
	public static Object getGradeScore(int gradeLevel) {
		// Reads the "score" column of the "shallUserGrades" row for this grade; −1 when not found.
		return queryInt("shallUserGrades", "grade", gradeLevel, "score");
	}

	/**
	 * 获取用户升级等级
	 */
	public static Object getGradeScoreUp(int gradeLevel) {
		// Same row as getGradeScore, column "scoreUp".
		return queryInt("shallUserGrades", "grade", gradeLevel, "scoreUp");
	}

	public static String getGradeIconUrl(int gradeLevel) {
		return queryString("shallUserGrades", "grade", gradeLevel, "ext1Image");
	}

	public static String getGiftUrl(int giftId) {
		return queryString("gifts", "giftid", giftId, "url");
	}

	/**
	 * 获取常量表中的value值
	 *
	 * @return
	 */
	public static String getConstant(String key) {
		return getResourceStringByKey("constants", "key", key, "value");
	}

	/**
	 * 获取用户等级图片
	 * 
	 * @param grade
	 * 
	 */
	public static String getGradeIcon(int grade) {
		// Grade 5 looks up the constant "pk.grade.icon.5".
		return getResourceStringByKey("constants", "key", "pk.grade.icon." + grade, "value");
	}

	/**
	 * 获取用户Constants内容
	 * 
	 */
	public static String getConstantByKey(String key) {
		return getResourceStringByKey("constants", "key", key, "value");
	}

	/**
	 * 获取用户等级图片
	 * 
	 */
	public static String getUserGradeHighlight(int grade) {

		// Grades of 0 or below are read as grade 1.
		if (grade <= 0) {
			grade = 1;
		}

		return queryString("userGrades", "grade", grade, "highlightImage");
	}

	/**
	 * Draws text onto the image file, scaled to fit. Despite their names, textSize sets the bitmap
	 * width and textWidth its height, both in dp; createPlateBitmap passes width and height in
	 * that order. Null when the file does not decode or drawing throws, for example on an unknown
	 * colour.
	 */
	public static Bitmap createTextBitmap(String fileName, String text, int textSize, int textWidth, String textColor) {
		Bitmap workBmp = BitmapFactory.decodeFile(fileName);
		if (null == workBmp) {
			return null;
		}
		try {
			int padding = DensityUtil.dpToPx(ShowSelfApp.getInstance2(), 3);
			textWidth = DensityUtil.dpToPx(ShowSelfApp.getInstance2(), textWidth);
			textSize = DensityUtil.dpToPx(ShowSelfApp.getInstance2(), textSize);
			// 根据实际情况确定画笔的大小
			int viewWidth = textSize;
			// The height; the font starts at this many pixels and shrinks below until its
			// ascent-to-descent span is smaller than it.
			int viewHeight = textWidth;
			Paint textPaint = new Paint();
			int minTextSize = textWidth;
			textPaint.setTextSize(minTextSize);
			Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
			int fontHeight = fm.descent - fm.ascent;
			// 缩小字号直到文字高度小于图片高度
			while (minTextSize > 0 && fontHeight >= textWidth) {
				minTextSize--;
				textPaint.setTextSize(minTextSize);
				fm = textPaint.getFontMetricsInt();
				fontHeight = fm.descent - fm.ascent;
			}
			// Text width plus 3 dp padding on each side.
			float measuredTextWidth = textPaint.measureText(text) + 2 * padding;
			if (measuredTextWidth > viewWidth) {
				// When the text is wider than the bitmap the width grows to fit and the height is
				// recomputed from the image's aspect ratio, replacing the requested height.
				viewWidth = (int) measuredTextWidth + 1;
				viewHeight = viewWidth * workBmp.getHeight() / workBmp.getWidth();
			}
			Bitmap scaledBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(scaledBitmap);
			// The image is stretched to the final size before drawing, so it fills the whole
			// bitmap.
			Bitmap scaleBitmap = Bitmap.createScaledBitmap(workBmp, viewWidth, viewHeight, true);
			canvas.drawBitmap(scaleBitmap, 0, 0, textPaint);
			// The baseline below centres the font box vertically: with height 40, font span 38 and
			// descent 8 it is 40 − 1 − 8 = 31.
			textPaint.setColor(0xffffffff);
			// 居中显示
			int yPos = (viewHeight) - ((viewHeight - fontHeight) / 2) - fm.descent;
			// 设置字体颜色
			textPaint.setColor(Color.parseColor(textColor));
			// 绘制文字
			canvas.drawText(text, padding, yPos, textPaint);
			// The text starts at the left padding, not centred horizontally.
			return scaledBitmap;
		} catch (Exception e) {
			return null;
		}

	}

	public static Bitmap createArmyLevelBitmap(Context context, String armyTitle, String tipStr, String armyName, int armyLevel, int armyScore) {
		// 根据字符串创建Bitmap，默认大小139*48
		int defaultWidth = 139;
		// Draws a 139 × 48 badge: a level background scaled to 128 × 38 at the top-left, the level
		// digits on its right edge, and armyTitle centred over the background.
		int defaultHeight = 48;
		Bitmap bitmap = Bitmap.createBitmap(defaultWidth, defaultHeight, Bitmap.Config.ARGB_4444);
		Paint paint;
		Canvas canvas;

		int defaultTextSize = 38;// 默认字号;
		int defaultIconHeight = defaultTextSize;// 默认图片显示区域大小
		paint = new Paint();
		paint.setTextSize(defaultTextSize);
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		int fontHeight = fm.descent - fm.ascent;
		int minTextSize = defaultTextSize;
		// 文字高度需小于图片显示区域减去上下padding
		while (minTextSize > 0 && fontHeight >= defaultIconHeight - DimenUtil.dpToPx(2.0f)) {
			// Each step sets the size to 0.55 × the counter, so the first pass already drops from
			// 38 to 20.35 px; the loop ends when the font span is less than 38 px minus 2 dp.
			minTextSize--;
			LogUtil.info("setTextSize", "setTextSize:" + minTextSize);
			paint.setTextSize((float) (minTextSize * 0.55));
			fm = paint.getFontMetricsInt();
			fontHeight = fm.descent - fm.ascent;
		}

		// 取对应等级背景图片
		int backgroundId = getArmyIconRes(armyLevel);
		// getArmyIconRes falls back to the first icon itself, so this check only matters if that
		// method changes.
		if (backgroundId == 0) {
			backgroundId = R.drawable.icon_army_1;
		}
		canvas = new Canvas(bitmap);
		Bitmap backgroundBitmap = BitmapFactory.decodeResource(context.getResources(), backgroundId);
		Bitmap scaleBitmap = Bitmap.createScaledBitmap(backgroundBitmap, 128, 38, true);
		canvas.drawBitmap(scaleBitmap, 0, 0, paint);
		// 画出LV等级图标
		int[] fontIds = {R.drawable.showself_army_teamlevel_num_0, R.drawable.showself_army_teamlevel_num_1, R.drawable.showself_army_teamlevel_num_2,
				R.drawable.showself_army_teamlevel_num_3, R.drawable.showself_army_teamlevel_num_4, R.drawable.showself_army_teamlevel_num_5,
				R.drawable.showself_army_teamlevel_num_6, R.drawable.showself_army_teamlevel_num_7, R.drawable.showself_army_teamlevel_num_8,
				R.drawable.showself_army_teamlevel_num_9};
		// The level must be from 0 to 99: levels 0 to 9 take one digit at x = 128, and 10 to 99
		// take two at x = 117 and 128, both at y = 24. Negative levels or 100 and above index
		// outside fontIds and throw.
		if (armyLevel < 10) {
			Bitmap scaleLevelBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), fontIds[armyLevel]), 11, 16, true);
			canvas.drawBitmap(scaleLevelBitmap, 128, 24, paint);
		} else {
			int first = armyLevel / 10;
			int second = armyLevel % 10;
			Bitmap scaleFirstBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), fontIds[first]), 11, 16, true);
			canvas.drawBitmap(scaleFirstBitmap, 117, 24, paint);
			Bitmap scaleSecondBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), fontIds[second]), 11, 16, true);
			canvas.drawBitmap(scaleSecondBitmap, 128, 24, paint);
		}

		paint.setColor(0xffffffff);

		// 居中显示
		int yPos = (defaultIconHeight) - ((defaultIconHeight - fontHeight) / 2) - fm.descent;
		// Centred across the 128-px background, with the baseline centring the font box inside 38
		// px.
		canvas.drawText(armyTitle, (128 - paint.measureText(armyTitle)) / 2, yPos, paint);

		return bitmap;
	}

	/**
	 * A filled circle with no anti-aliasing, 6 dp across.
	 */
	public static Bitmap createCircleBitmap() {
		int padding = 6;
		int iconSize = DensityUtil.dpToPx(ShowSelfApp.getInstance2(), padding);
		Bitmap resBitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_4444);
		Paint paint = new Paint();
		paint.setColor(Color.parseColor("#feabbf"));
		Canvas canvas = new Canvas(resBitmap);
		canvas.drawCircle(iconSize / 2, iconSize / 2, iconSize / 2, paint);
		return resBitmap;
	}

	public static String getConstantValue(String key) {
		return getResourceStringByKey("constants", "key", key, "value");
	}

	public static String getUserGradeNote(int level) {
		return queryString("userGrades", "grade", level, "note");
	}

	public static String getVipConstant(int vipLeveL) {
		return getResourceStringByKey("constants", "key", "chat.vip." + vipLeveL, "value");
	}

	/**
	 * False only when the SIM state is absent or unknown; a missing TelephonyManager or any
	 * exception gives true.
	 */
	public static boolean hasSimCard() {
		boolean result = true;
		try {
			TelephonyManager mgr = (TelephonyManager) ShowSelfApp.getContext().getSystemService(Context.TELEPHONY_SERVICE);
			if (null == mgr) {
				return true;
			}
			int simState = mgr.getSimState();
			if (simState == TelephonyManager.SIM_STATE_ABSENT || simState == TelephonyManager.SIM_STATE_UNKNOWN) {
				result = false;
			}
		} catch (Exception e) {

		}

		return result;
	}

	/**
	 * 解压缩文件到同名目录，完成后删除压缩文件
	 */
	public static void unzipAndDelete(File zipFile) {
		ZipFile applicationZipFile = null;
		try {
			applicationZipFile = new ZipFile(zipFile);
			Enumeration<? extends ZipEntry> enumeration = applicationZipFile.entries();
			// 输出路径为去掉.zip之前的
			String outputPath = (zipFile.getAbsolutePath().substring(0, zipFile.getAbsolutePath().lastIndexOf(".")));
			// 创建放置解压缩文件的文件夹（使用源文件的文件名）
			File outputFile = new File(outputPath);
			outputFile.mkdirs();
			// The trailing separator makes the prefix test below match whole folder names, so a
			// sibling such as "a/b2" does not pass as inside "a/b".
			String outputCanonicalPath = outputFile.getCanonicalPath() + File.separator;
			while (enumeration.hasMoreElements()) {
				ZipEntry entry = enumeration.nextElement();
				File file = new File(outputFile, entry.getName());
				// Entries whose resolved path falls outside the output folder, such as "../x", are
				// skipped.
				if (!file.getCanonicalPath().startsWith(outputCanonicalPath)) {
					continue;
				}
				if (entry.isDirectory()) {
					// mkdir creates only the last level, so a directory entry whose parent does
					// not exist yet stays uncreated.
					file.mkdir();
					continue;
				}
				InputStream inputStream = applicationZipFile.getInputStream(entry);
				// An existing file is removed so the copy writes a fresh one.
				if (file.exists()) {
					file.delete();
				}
				StreamFileUtils.copyToFile(inputStream, file);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (applicationZipFile != null) {
				try {
					applicationZipFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		zipFile.delete();

	}

	public static void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Does nothing unless something has focus and is attached to a window, since hiding needs
		// that view's window token.
		if (imm != null && imm.isActive() && activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public static String getPicturesDir() {
		// The app's own pictures folder on external storage; getExternalFilesDir returns null when
		// that storage is unavailable, and getPath then throws.
		File picturesDir = ShowSelfApp.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		return picturesDir.getPath();
	}

	public static String getFilesDirPath() {
		return ShowSelfApp.getContext().getFilesDir().getAbsolutePath();
	}

	/**
	 * 获取本地设备和读取设备id
	 */
	public static void initDeviceId(Context context) {
		try {
			String realtimeUniqueID = DeviceIdStore.readUniqueId(context);
			String readDeviceID = PrefsStore.getDeviceId();
			if (!TextUtils.isEmpty(readDeviceID) && !readDeviceID.equals(realtimeUniqueID)) {
				DeviceIdStore.saveUniqueId(readDeviceID, context);
			} else {
				readDeviceID = realtimeUniqueID;
			}
			if (TextUtils.isEmpty(readDeviceID)) {
				readDeviceID = DeviceIdStore.generateUniqueId(context);
			}
			// The chosen id is written back to preferences, used as the idfa value, and used as
			// the MAC only when no MAC was set.
			PrefsStore.saveDeviceId(readDeviceID);
			SystemInfo.getShareSystem().setIdfa(readDeviceID);
			if ("".equals(SystemInfo.getShareSystem().getMac())) {
				SystemInfo.getShareSystem().setMac(readDeviceID);
			}
			LogUtil.debug("getDeviceId", "readDeviceID=" + readDeviceID);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 * 作用：获取应用包名
	 */
	public static String getAppPackageName() {
		String strAppPckage = null;
		try {
			Context context = ShowSelfApp.getInstance2().getApplicationContext();
			// Null when the package lookup throws.
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			strAppPckage = pi.packageName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strAppPckage;
	}

	/**
	 * Inserts "_16" or "_18" before the file extension depending on whether the screen is closer
	 * to 16:9 or 2:1; "" if anything throws.
	 */
	public static String getResizedImageUrl(String originUrl) {
		try {
			String resizedUrl = "";
			int screenWidth = getScreenWidth();
			int screenHeight = getScreenHeight();
			// 1080 × 1920: |1920 − 1920| = 0 against |2160 − 1920| = 240, so "_16"; 1080 × 2340:
			// 420 against 180, so "_18". width / 9 is integer division.
			if (Math.abs(screenWidth / 9 * 16 - screenHeight) < Math.abs(screenWidth * 2 - screenHeight)) {
				resizedUrl = "_16";
			} else {
				resizedUrl = "_18";
			}
			String[] split = originUrl.split("\\.");
			String postfix = split[split.length - 1];
			String replace = "." + postfix;
			// Every occurrence of the extension is replaced, so "x.png/y.png" gets the suffix
			// twice; a URL with no "." comes back unchanged.
			return originUrl.replace(replace, resizedUrl + replace);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * A context that is not an activity counts as alive whenever it is non-null; an activity must
	 * not be finishing, restricted or, on Android 4.2 and later, destroyed.
	 */
	public static boolean isActivityAlive(Context context) {
		if (!(context instanceof Activity)) {
			return context != null;
		}
		Activity activity = (Activity) context;
		if (activity == null || activity.isFinishing() || activity.isRestricted()) {
			return false;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			try {
				if (activity.isDestroyed()) {
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	public static void showKeyboard(Activity activity, EditText et) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_IMPLICIT asks for the keyboard without forcing it; et should already have focus,
		// and a null InputMethodManager throws.
		imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
	}

	public static int parseUidFromUrl(String url) {
		try {
			if (!TextUtils.isEmpty(url) && url.startsWith("showself")) {
				url = url.substring(11);
				String[] split = url.split("/");

				if (split != null && split.length > 1) {
					// The test is whether "user" ends with the first part, so "ser" or an empty
					// first part also pass.
					if ("user".endsWith(split[0])) {
						return Integer.parseInt(split[1]);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static int getTargetUid(JSONObject jsonObject, int uid) {
		if (jsonObject != null) {
			int fromUid = jsonObject.optInt("fromUid");
			int jsonUid = jsonObject.optInt("uid");
			int triggeredUid = jsonObject.optInt("triggeredUid");
			// Returns uid when the fromUid or uid field equals it, otherwise triggeredUid. With
			// {"fromUid":5,"uid":9,"triggeredUid":7}, uid 9 gives 9 and uid 3 gives 7; missing
			// fields read as 0.
			return fromUid == uid ? fromUid : (jsonUid == uid ? jsonUid : triggeredUid);
		} else {
			return 0;
		}

	}

    public static boolean isSpvEnabled() {
        if (JuvenileSettings.isSupervisionEnabled()) {
            // Supervision counts as on only for switch values 1 and 2; missing login info throws
            // NullPointerException.
            int spvswitch = PrefsStore.loadLoginInfo(ShowSelfApp.getContext()).getSpvswitch();
            if (spvswitch == 1 || spvswitch == 2) {
                return true;
            }
        }
        return false;
    }

	/**
	 * The same checks as isActivityAlive, with a null context rejected in the non-activity branch.
	 */
	public static boolean isContextAlive(Context context) {
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			if (activity == null || activity.isFinishing() || activity.isRestricted()) {
				return false;
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				try {
					if (activity.isDestroyed()) {
						return false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}
			}
		} else {
			if (context == null) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Opens url with a VIEW intent only when one of the two packages checked by isQqInstalled is
	 * present; otherwise showToast is called instead.
	 */
	public static void openUrl(String url, Activity context) {
		if (!TextUtils.isEmpty(url)) {
			String qqUrl = "";
			qqUrl += url;
			if (isQqInstalled()) {

				Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl));
				context.startActivity(it);
			} else {
				showToast(context, "");
			}

		}
	}

	/**
	 * Scans every installed package for either name, ignoring case; on systems that limit package
	 * visibility the list may not include them.
	 */
	public static boolean isQqInstalled() {

		Context context = ShowSelfApp.getContext();
		final PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> info = packageManager.getInstalledPackages(0);
		if (info != null) {
			for (int i = 0; i < info.size(); i++) {
				String pn = info.get(i).packageName;
				if (pn.equalsIgnoreCase("com.tencent.qqlite") || pn.equalsIgnoreCase("com.tencent.mobileqq")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * A random UUID string followed directly by the current time in milliseconds, with no
	 * separator.
	 */
	public static String generateUuid() {
		UUID uuid = UUID.randomUUID();
		String strId = uuid.toString();
		long now = System.currentTimeMillis();
		return strId + now;
	}

	/**
	 * Truncates: 119 999 ms gives 1.
	 */
	public static long msToMinutes(long ms) {
		return ms / 1000 / 60;
	}

	/**
	 * createtime is in seconds and is multiplied to milliseconds; formatted in the default time
	 * zone.
	 */
	public static String formatTimestamp(long createtime) {
		Date date = new Date(createtime * 1000);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(date);
	}

	/**
	 * 获取字符串
	 * 
	 * @return
	 */
	public static String getStringRes(int resId) {
		Resources resources = ShowSelfApp.getInstance2().getResources();
		return resources.getString(resId);
	}

	/**
	 * 获取颜色
	 * 
	 * @return
	 */
	public static int getColorRes(int resId) {
		Resources resources = ShowSelfApp.getInstance2().getResources();
		return resources.getColor(resId);
	}

	/**
	 * 获取Drawable
	 * 
	 * @return
	 */
	public static Drawable getDrawableRes(int resId) {
		Resources resources = ShowSelfApp.getInstance2().getResources();
		return resources.getDrawable(resId);
	}

	/**
	 * 获取资源文件
	 *
	 * @return
	 */
	public static Resources getResources() {
		return ShowSelfApp.getInstance2().getResources();
	}

	/**
	 * Appends the login token, version, roomId, terminal=2 and showId to a room page URL. The
	 * current time in milliseconds is written straight after the showId digits with no separator,
	 * so showId 12 becomes "12" followed by those digits.
	 */
	public static String buildRoomUrl(String roomActivityUrl, int roomId, int targetShowId) {
		String urlStr = "";
		if (roomActivityUrl.contains("?")) {
			urlStr = "&";
		} else {
			urlStr = "?";
		}
		PackageInfo packageInfo3 = getPackageInfo3(ShowSelfApp.getContext());
		String versionName = "";
		if (packageInfo3 != null) {
			versionName = packageInfo3.versionName;
		}

		roomActivityUrl += urlStr + "activity=" + getActivityParam(ShowSelfApp.getContext()) + "&version=" + versionName + "&roomId=" + roomId
				+ "&terminal=" + 2 + "&showId=" + targetShowId + "" + System.currentTimeMillis();
		return roomActivityUrl;
	}

	/**
	 * Same as buildRoomUrl except the room parameter is spelled "roomid" and neither showId nor a
	 * time is added.
	 */
	public static String buildRoomUrlWithRoomId(String roomActivityUrl, int roomId) {
		String urlStr = "";
		if (roomActivityUrl.contains("?")) {
			urlStr = "&";
		} else {
			urlStr = "?";
		}
		PackageInfo packageInfo3 = getPackageInfo3(ShowSelfApp.getContext());
		String versionName = "";
		if (packageInfo3 != null) {
			versionName = packageInfo3.versionName;
		}

		roomActivityUrl += urlStr + "activity=" + getActivityParam(ShowSelfApp.getContext()) + "&version=" + versionName + "&roomid=" + roomId + "&terminal="
				+ 2;
		return roomActivityUrl;
	}

	/**
	 * Any exception from startService, such as a background start the system refuses, is printed
	 * and dropped.
	 */
	public static void startService(Activity activity, Intent intent) {
		try {
			activity.startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showLoginOrError(String codeMsg, Context context) {
		// Visitors go to the login list with the special error code and message as extras;
		// signed-in users get the off-number dialog instead.
		if (LoginInfoPrefs.isVisitorLogin()) {
			Intent intent = new Intent(context, LoginListActivity.class);
			intent.putExtra("errorCode", ApiEndpoints.specialErrorCode);
			intent.putExtra("errorMsg", codeMsg);
			context.startActivity(intent);
			return;
		}
		DialogHelper.showOffNumberDialog(context, codeMsg);

	}

	public static void showTopToast(String content) {
		// One Toast object is reused; each call replaces its view and shows it again, centred 50
		// dp lower.
		if (centerToast == null) {
			centerToast = new Toast(ShowSelfApp.getContext());
		}
		centerToast.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL, 0, DensityUtil.dpToPx(ShowSelfApp.getContext(), 50));
		centerToast.setDuration(Toast.LENGTH_SHORT);
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(ShowSelfApp.getContext()).inflate(R.layout.toast_tip, null);
		TextView textView = layout.findViewById(R.id.tv_text_tip);
		textView.setText(content);
		centerToast.setView(layout);
		centerToast.show();
	}

	public static void cancelTopToast() {
		if (centerToast != null) {
			centerToast.cancel();
		}
	}

	/**
	 * Same checks as isContextAlive.
	 */
	public static boolean isContextAliveStrict(Context context) {
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			if (activity == null || activity.isFinishing() || activity.isRestricted()) {
				return false;
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				try {
					if (activity.isDestroyed()) {
						return false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}
			}
		} else {
			if (context == null) {
				return false;
			}
		}
		return true;
	}

	public static boolean isVideoEnabled() {
		// Visitors get true; signed-in users get false when white-listed or at or above the hall
		// rank credit level, true otherwise.
		if (LoginInfoPrefs.isVisitorLogin()) {
			return true;
		}
		LoginResultInfo loadLoginInfo = PrefsStore.getLoginInfo();
		if (loadLoginInfo.getWhiteUser() || loadLoginInfo.getCredit_level() >= ResourceConfig.getHallRankLimitCreditLevel()) {
			return false;
		}
		return true;
	}

	public static void handleCustomUrl(String customUrl, Context context) {
		if (customUrl.startsWith("showself://user/")) {
			int uid = Utils.parseUidFromUrl(customUrl);
			if (uid > 0) {
				org.greenrobot.eventbus.EventBus.getDefault().post(new RoomUserProfileEvent(RoomUserProfileEvent.Type.SHOW_PROFILE_DIALOG, new RoomUserProfileEvent.Data(uid)));
			}
		} else {
			try {
				Intent intent = CustomUrlUtil.parseUrl(customUrl, context);
				if (intent != null) {
					CustomUrlUtil.startActivity(context, intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same split as handleCustomUrl, but other links are parsed with the BIG_EVENT route.
	 */
	public static void handleCustomUrlBigEvent(String customUrl, Context context) {
		if (customUrl.startsWith("showself://user/")) {
			int uid = Utils.parseUidFromUrl(customUrl);
			if (uid > 0) {
				org.greenrobot.eventbus.EventBus.getDefault().post(new RoomUserProfileEvent(RoomUserProfileEvent.Type.SHOW_PROFILE_DIALOG, new RoomUserProfileEvent.Data(uid)));
			}
		} else {
			try {
				Intent intent = CustomUrlUtil.parseUrlWithRoute(customUrl, context, AudioShowActivityUtil.UserRoute.BIG_EVENT);
				if (intent != null) {
					CustomUrlUtil.startActivity(context, intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Keeps the first four characters and inserts a "." counted from the full length. Length 6,
	 * "123456", gives "12.34"; length 8 gives "1234"; length 9, "123456789", inserts at 1 and
	 * gives "1.234"; length 12 puts the "." at the end. Four characters or fewer come back
	 * unchanged, and 13 or more make insert throw.
	 */
	public static String formatPhoneNumber(String phoneStr) {
		StringBuilder stringBuilder = new StringBuilder();
		if (phoneStr.length() > 4 && phoneStr.length() < 9) {
			stringBuilder.append(phoneStr.substring(0, 4));
			if (phoneStr.length() != 8) {
				stringBuilder.insert(phoneStr.length() - 4, ".");
			}
			stringBuilder.append("");
		} else if (phoneStr.length() >= 9) {
			stringBuilder.append(phoneStr.substring(0, 4));
			stringBuilder.insert(phoneStr.length() - 8, ".");
			stringBuilder.append("");
		} else {
			stringBuilder.append(phoneStr);
		}
		return stringBuilder.toString();
	}

	/**
	 * Same as getDisplayHeight, using the application context's WindowManager.
	 */
	public static int getScreenHeightAppCtx() {
		WindowManager mWindowManager = (WindowManager) ShowSelfApp.getInstance2().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		Display display = mWindowManager.getDefaultDisplay();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			display.getMetrics(displayMetrics);
		} else {
			display.getRealMetrics(displayMetrics);
		}
		return displayMetrics.heightPixels;
	}

	/**
	 * Colour only, with the same span range rules as setColoredBoldText.
	 */
	public static void setColoredText(TextView tv, final String color, String text, int start, int end) {
		SpannableStringBuilder style = new SpannableStringBuilder(text);
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(color));
		style.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tv.setText(style, TextView.BufferType.SPANNABLE);
	}
	public static int getEightNinthsWidth() {
		// Integer maths: 1080 gives 960, 1000 gives 111 × 8 = 888.
		return Utils.getScreenWidth() / 9 * 8;
	}

	public static int getCenterOffset() {
		// Half of the cached screen height plus 100 dp.
		return Utils.getScreenHeight() / 2 + DensityUtil.dpToPx(100);
	}
	/**
	 * Cancels the previous tip first so only one is visible, then builds a new Toast each time,
	 * centred 50 dp lower.
	 */
	public static void showTipToast(String content) {
		cancelTipToast();
		tipToast = new Toast(ShowSelfApp.getContext());
		tipToast.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL, 0, DensityUtil.dpToPx(ShowSelfApp.getContext(), 50));
		tipToast.setDuration(Toast.LENGTH_SHORT);
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(ShowSelfApp.getContext()).inflate(R.layout.toast_tip, null);
		TextView textView = layout.findViewById(R.id.tv_text_tip);
		textView.setText(content);
		tipToast.setView(layout);
		tipToast.show();
	}

	public static Integer toInteger(Object value) {
		return toIntegerOrDefault(value, null);
	}

	/**
	 * Numbers are truncated with intValue, so a long outside the int range wraps; strings go
	 * through Double.parseDouble and a cast, so "3.9" gives 3, "−2.5" gives −2, "1e3" gives 1000
	 * and "NaN" gives 0. Unparsable strings and other types give def.
	 */
	public static Integer toIntegerOrDefault(Object value, Integer def) {
		if (value == null) {
			return def;
		}
		if (value instanceof Integer) {
			return (Integer) value;
		}
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		if (value instanceof String) {
			try {
				return (int) Double.parseDouble((String) value);
			} catch (NumberFormatException e) {
				return def;
			}
		}
		return def;
	}
	/**
	 * Nulls sort after all numbers. The difference num1 − num2 wraps for values far apart:
	 * Integer.MAX_VALUE against −1 gives a negative result.
	 */
	public static int compareIntegers(Integer num1, Integer num2) {
		if (num1 == null) {
			return num2 == null ? 0 : 1;
		}
		if (num2 == null) {
			return -1;
		}
		return num1 - num2;
	}
	public static void reportRsVersion(final Context con) {
		try {
			String mac = SystemInfo.getShareSystem().getSMDeviceLabel();
			int user_id = PrefsStore.getLoginInfo().getUserId();// 获取用户编号
			// The native key encrypts the user id; an empty result stops the report here.
			String key = getKey();
			String a = CryptoHelper.encrypt(user_id + "", key);// 加密后的用户编号
			LogUtil.info("getRsVersion", "userIdStr:" + a);
			if (TextUtils.isEmpty(a)) {
				return;
			}
			String checkSum = Utils.crc32Hex(a + "");// 对加密后的用户编号求crc32校验和
			LogUtil.info("getRsVersion", "checkSumhecksum:" + checkSum);
			// Layout: checksum, encrypted id, the fixed "-01-", then the device label or nothing
			// when it is null.
			String sign = checkSum + a + "-01-" + ((mac != null) ? mac : "");
			LogUtil.info("getRsVersion", "str:" + sign);
			// The callback only logs the returned value; any exception on the way is printed and
			// dropped.
			Main.getQueryID(con, ApiEndpoints.getChannel(con), sign, true, new Listener() {

				@Override
				public void handler(String value) {
					LogUtil.info("getRsVersion", "handler:" + value);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * CRC32 over the UTF-8 bytes of content; the 32-bit value is passed to String.format to build
	 * the result.
	 */
	public static String crc32Hex(String content) {
		long value = 0;
		CRC32 crc32 = new CRC32();
		crc32.update(content.getBytes(StandardCharsets.UTF_8));
		value = crc32.getValue();

		return String.format("", value);
	}
	/**
	 * Same behaviour as showTipToast.
	 */
	public static void showTipToastWithText(String content) {
		cancelTipToast();
		tipToast = new Toast(ShowSelfApp.getContext());
		tipToast.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL, 0, DensityUtil.dpToPx(ShowSelfApp.getContext(), 50));
		tipToast.setDuration(Toast.LENGTH_SHORT);
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(ShowSelfApp.getContext()).inflate(R.layout.toast_tip, null);
		TextView textView = layout.findViewById(R.id.tv_text_tip);
		textView.setText(content);
		tipToast.setView(layout);
		tipToast.show();
	}

	public static void cancelTipToast() {
		if (tipToast != null) {
			tipToast.cancel();
		}
	}
	/**
	 * One day or more ago gives a formatted date, with the year pattern only when the year
	 * differs; under a day gives the hour count, then the minute count, and a fixed text when
	 * under one minute. A future time gives negative counts, which are returned as text.
	 */
	public static String formatRelativeTime(long time) {

		String format = "";
		Date nowDate = new Date();
		int day = (int) ((nowDate.getTime() - time) / (1000 * 60 * 60 * 24));
		if (day >= 1) {
			if (isSameYear(new Date(time), nowDate)) {
				format = "";
			} else {
				format = "yyyy-MM-dd";
			}
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
			return simpleDateFormat.format(new Date(time));
		} else {
			int hour = (int) ((nowDate.getTime() - time) / (1000 * 60 * 60));
			if (hour >= 1) {
				return hour + "";
			} else {
				int mm = (int) ((nowDate.getTime() - time) / (1000 * 60));
				if (mm == 0) {
					return "\u521a\u521a";
				}
				return mm + "";
			}
		}
	}
	public static boolean isSameYear(Date date1, Date date2) {
		return isSameDate(date1, "yyyy", date2);
	}
	private static boolean isSameDate(Date date1, String dateFormatStr, Date date2) {
		// Compares formatted strings in the default time zone, so two instants count as the same
		// year when their "yyyy" text matches.
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormatStr);
		String dateString1 = sdf.format(date1);
		String dateString2 = sdf.format(date2);
		if (dateString1.equals(dateString2)) {
			return true;
		}
		return false;
	}

	public static boolean isKeyboardShown(Activity activity) {
		// The decor view's full height; the keyboard is assumed shown when the visible frame ends
		// above two thirds of it. With 1920 the limit is 1280, so a visible bottom of 1100 gives
		// true.
		int heightDiff = activity.getWindow().getDecorView().getHeight();
		Rect r = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
		// 可见区域底部小于窗口高度的2/3时，认为窗口被软键盘覆盖了

		if ((heightDiff * 2 / 3) > (r.bottom)) {
			return true;
		}
		return false;
	}

	public static String returnSelf(String key) {
		return key;
	}

	/**
	 * Level 1 and below use icon 1; 2–4 icon 2, 5–7 icon 3, 8–10 icon 4, 11–14 icon 5, and 15 and
	 * up icon 6, since 14 is caught by the branch before.
	 */
	public static int getArmyIconRes(int armyLevel){
        int backgroundId = R.drawable.icon_army_1;
        if (armyLevel >= 2 && armyLevel <= 4) {
            backgroundId = R.drawable.icon_army_2;

        } else if (armyLevel >= 5 && armyLevel <= 7) {
            backgroundId = R.drawable.icon_army_3;

        } else if (armyLevel >= 8 && armyLevel <= 10) {
            backgroundId = R.drawable.icon_army_4;

        } else if (armyLevel >= 11 && armyLevel <= 14) {
            backgroundId = R.drawable.icon_army_5;

        } else if (armyLevel >= 14) {
            backgroundId = R.drawable.icon_army_6;

        }
        return backgroundId;
    }

	// ---- the same helpers under the names other callers use ----

	/** Where photos and crops are kept (the pictures directory). */
	public static final String SAVE_IMG_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/myPhoto";

	/**
	 * Alias of isDoubleClick; it shares the same click time, so it also resets the window for
	 * every other caller.
	 */
	public static boolean isFastDoubleClick() {
		return isDoubleClick();
	}

	public static boolean isFastClick() {
		return isDoubleClick();
	}

	/** A visitor (guest login) must sign in first. */
	public static boolean needLogin() {
		return LoginInfoPrefs.isVisitorLogin();
	}

	/**
	 * Every one of these login-state names returns the same visitor flag.
	 */
	public static boolean needsLogin() {
		return LoginInfoPrefs.isVisitorLogin();
	}

	public static boolean isGuest() {
		return LoginInfoPrefs.isVisitorLogin();
	}

	public static boolean isGuestUser() {
		return LoginInfoPrefs.isVisitorLogin();
	}

	public static boolean isVisitor() {
		return LoginInfoPrefs.isVisitorLogin();
	}

	public static boolean isNotLoggedIn() {
		return LoginInfoPrefs.isVisitorLogin();
	}

	/** True for a signed-in user; a visitor gets the login list over the screen and false. */
	public static boolean checkLogin(Context context) {
		// For an activity the answer is the negation of what LoginListDialogActivity.startActivity
		// returns; any other context just checks the visitor flag.
		return context instanceof Activity ? !com.alsania.ui.login.LoginListDialogActivity.startActivity((Activity) context)
				: !LoginInfoPrefs.isVisitorLogin();
	}

	public static void showLoginDialog(Activity activity, Object callback) {
		if (activity != null) {
			// Opens the login list screen over the given activity; a null activity does nothing.
			com.alsania.ui.login.LoginListDialogActivity.startActivity(activity);
		}
	}

	public static void startLogin(Activity activity, int loginType, Object ssoHandler) {
		showLoginDialog(activity, ssoHandler);
	}

	/**
	 * These one-argument toast names all go through showShortToast, so empty text shows nothing.
	 */
	public static void showToastTip(String text) {
		showShortToast(text);
	}

	public static void showMessage(String text) {
		showShortToast(text);
	}

	public static void toast(String text) {
		showShortToast(text);
	}

	public static void showTextToast(String text) {
		showShortToast(text);
	}

	public static void showToastText(String text) {
		showShortToast(text);
	}

	public static void showToastMessage(String text) {
		showShortToast(text);
	}

	public static void showCustomToast(String text) {
		showShortToast(text);
	}

	public static void showResultMessage(String text) {
		showShortToast(text);
	}

	public static void showGlobalToast(String text) {
		showShortToast(text);
	}

	public static void showCenterToast(String text) {
		showShortToast(text);
	}

	public static void showMessage(Context context, String text) {
		showToast(context, text);
	}

	public static void showTextToast(Context context, String text) {
		showToast(context, text);
	}

	public static void showToastText(Context context, String text) {
		showToast(context, text);
	}

	public static void showCustomToast(Context context, String text) {
		showToast(context, text);
	}

	/**
	 * Resource-id toasts forward to showToastResId, which has no empty-text check.
	 */
	public static void showToastRes(Context context, int resId) {
		showToastResId(context, resId);
	}

	public static void showToastById(Context context, int resId) {
		showToastResId(context, resId);
	}

	public static void showTipWithRsId(Context context, int resId) {
		showToastResId(context, resId);
	}

	public static void showToastRes(int resId) {
		showToastResource(resId);
	}

	public static void showResToast(int resId) {
		showToastResource(resId);
	}

	public static String getResString(int resId) {
		return getStringRes(resId);
	}

	public static String getString(int resId) {
		return getStringRes(resId);
	}

	public static int getResColor(int resId) {
		return getColorRes(resId);
	}

	public static int getColor(int resId) {
		return getColorRes(resId);
	}

	/**
	 * Shows the shared progress dialog with back-key and outside-touch cancelling both allowed.
	 */
	public static void showLoading(Context context) {
		showProgressDialog(context);
	}

	/**
	 * Every one of these names dismisses the single shared progress dialog.
	 */
	public static void dismissLoading(Context context) {
		dismissProgress(context);
	}

	public static void hideLoading(Context context) {
		dismissProgress(context);
	}

	public static void hideProgress(Context context) {
		dismissProgress(context);
	}

	public static void dismissDialog(Context context) {
		dismissProgress(context);
	}

	public static void dismissLoadingDialog(Context context) {
		dismissProgress(context);
	}

	public static void hideProgressDialog(Context context) {
		dismissProgress(context);
	}

	public static void finishLoading(Context context) {
		dismissProgress(context);
	}

	public static void showConfirmDialog(Activity activity, String message, String positiveText, String negativeText) {
		showAlertDialog(activity, message, positiveText, negativeText);
	}

	public static void showDialog(Activity activity, String message, String positiveText, String negativeText) {
		showAlertDialog(activity, message, positiveText, negativeText);
	}

	/** A two-button notice: title (none when empty), text, left and right buttons with their colours. */
	public static NoticeDialog showNoticeDialog(Context context, String title, String note, String leftText,
			int leftColor, String rightText, int rightColor, UserActionListener listener) {
		return createPopupWindowSimple(context, title, note, leftText, leftColor, rightText, rightColor, listener);
	}

	public static NoticeDialog showConfirmDialog(Context context, String title, String note, String leftText,
			int leftColor, String rightText, int rightColor, UserActionListener listener) {
		return showNoticeDialog(context, title, note, leftText, leftColor, rightText, rightColor, listener);
	}

	public static NoticeDialog showDialog(Context context, String title, String note, String leftText,
			int leftColor, String rightText, int rightColor, UserActionListener listener) {
		return showNoticeDialog(context, title, note, leftText, leftColor, rightText, rightColor, listener);
	}

	public static PackageInfo getPackageInfo(Context context) {
		return getPackageInfo3(context);
	}

	public static String getPackageName() {
		return getAppPackageName();
	}

	public static String getStorageDir() {
		return getPicturesDir();
	}

	public static String getStoragePath() {
		return getPicturesDir();
	}

	public static String getStorageRoot() {
		return getPicturesDir();
	}

	public static Bitmap toRoundBitmap(Bitmap bitmap, float pixels) {
		return roundCornerBitmap(bitmap, pixels);
	}

	public static Bitmap getRoundedBitmap(Bitmap bitmap, float pixels) {
		return roundCornerBitmap(bitmap, pixels);
	}

	public static int getRotationDegrees(int orientation) {
		return getRotationDegree(orientation);
	}

	/** The response and request cipher key (the native library's). */
	public static String getCryptKey() {
		return getKey();
	}

	public static String getCipherKey() {
		return getKey();
	}

	public static boolean isQQInstalled() {
		return isQqInstalled();
	}

	public static int getDisplayWidth() {
		return getScreenWidth();
	}

	public static int getNavigationBarHeight() {
		return getBottomBarHeight();
	}

	/** A page came to the front (GameFragment's onResume): counted as a view of that activity's page. */
	public static void onPageResume(Activity activity) {
		// Sends a "Page"/"Resume" View event with the activity's simple class name as the page.
		com.alsania.tracker.Tracker.getInstance().track(com.alsania.tracker.TrackEventBuilder.create()
				.withCategory("Page").withPage(activity.getClass().getSimpleName()).withAction("Resume")
				.withType(com.alsania.tracker.EventType.View).build());
	}

	public static void hideSoftInput(Activity activity) {
		hideKeyboard(activity);
	}

	public static void hideSoftKeyboard(Activity activity) {
		hideKeyboard(activity);
	}

	public static boolean isPhoneNumber(String phone) {
		return isMobilePhone(phone);
	}

	public static boolean isVerifyCode(String code) {
		return isSixDigitCode(code);
	}

	public static int calculateAge(Date birthday) {
		return getAge(birthday);
	}

	public static String formatNumber(String count) {
		return formatCountShort(count);
	}

	public static void unzip(File zipFile) {
		unzipAndDelete(zipFile);
	}

	public static String getGiftIconUrl(int giftId) {
		return getGiftUrl(giftId);
	}

	public static String getGiftImageUrl(int giftId) {
		return getGiftUrl(giftId);
	}

	public static int getUidFromUrl(String url) {
		return parseUidFromUrl(url);
	}

	public static int parseUserId(String url) {
		return parseUidFromUrl(url);
	}

	public static int resolveTargetUid(JSONObject jsonObject, int uid) {
		return getTargetUid(jsonObject, uid);
	}

	public static StateListDrawable newSelector(int off, int on) {
		return createStateDrawable(off, on);
	}

	public static StateListDrawable getSelectorDrawable(int off, int on) {
		return createStateDrawable(off, on);
	}

	public static StateListDrawable getStateDrawable(int off, int on) {
		return createStateDrawable(off, on);
	}

	public static void checkVersionUpdate(Activity activity, String updateInfo, boolean forceCheck) {
		checkUpdate(activity, updateInfo, forceCheck);
	}

	public static void openGallery(Activity activity, int requestCode) {
		pickImageFromGallery(activity, requestCode);
	}

	public static void openCamera(Activity activity, int requestCode) {
		takePhoto(activity, requestCode);
	}

	public static void loadImageFile(Activity activity, String path, FileCallback callback) {
		loadCropImage(activity, path, callback);
	}

	public static void prepareImageFile(Activity activity, String path, FileCallback callback) {
		loadCropImage(activity, path, callback);
	}

	public static void loadPickedImage(Activity activity, String path, FileCallback callback) {
		loadCropImage(activity, path, callback);
	}

	public static boolean isSimCardReady(Context context) {
		return hasSimCard();
	}

	public static void openLink(String url, Activity activity) {
		openUrl(url, activity);
	}

	public static void showToast(String text) {
		showShortToast(text);
	}

	public static Bitmap getRoundBitmap(Bitmap bitmap, float pixels) {
		return roundCornerBitmap(bitmap, pixels);
	}

	public static Bitmap roundBitmap(Bitmap bitmap, float pixels) {
		return roundCornerBitmap(bitmap, pixels);
	}

	public static Bitmap toRoundedBitmap(Bitmap bitmap, float pixels) {
		return roundCornerBitmap(bitmap, pixels);
	}

	/** The juvenile (supervision) mode of the logged-in account. */
	public static boolean isJuvenileMode() {
		return isSpvEnabled();
	}

	/** The version check (10031) that HomeActivity sends at start. */
	public static ServiceTask buildCheckUpdateTask() {
		return createSimpleRequest();
	}

	public static void releaseOnExit() {
		clearMediaCache();
	}

	/** The client tag sent before the version name, as in ConnectionManager's user agent. */
	public static String getVersionPrefix() {
		// A fixed string.
		return "showself_A";
	}

	/** A relative address on the server (backup host) as a full URL; a full URL stays as it is. */
	public static String getFullUrl(String url) {
		// Null, empty and http or https addresses come back unchanged; anything else, such as
		// "api/x" or "/api/x", becomes the backup host followed by "/api/x". Other schemes are
		// prefixed too.
		if (TextUtils.isEmpty(url) || url.startsWith("http:") || url.startsWith("https:")) {
			return url;
		}
		return com.alsania.net.HostConfig.getBackupHost() + (url.startsWith("/") ? "" : "/") + url;
	}

	public static String buildFullUrl(String url) {
		return getFullUrl(url);
	}

	/** Height of the title bar above the room's web layers (the app's title bar dimension). */
	public static int getTitleBarHeight() {
		// getDimension returns pixels, truncated here to an int.
		return (int) getResources().getDimension(R.dimen.titlebar_high);
	}

	/** The room's 3D and orientation buttons start hidden for a supervised (juvenile-mode) login. */
	public static boolean shouldHideOrientationControls() {
		// Any non-zero switch value hides the controls, while isSpvEnabled needs 1 or 2: a value
		// of 3 hides them here yet gives false there.
		return JuvenileSettings.isSupervisionEnabled() && PrefsStore.getLoginInfo().getSpvswitch() != 0;
	}

	/** The animation a PK message names by key, read from the server's constants table; "" when unknown. */
	public static String getAnimationPath(String animationKey) {
		// Null or empty keys give "" without a lookup.
		return TextUtils.isEmpty(animationKey) ? "" : ResourceConfig.getConstant(animationKey);
	}

	/** A notice with its own button texts and colours; the listener hears true for the left button. */
	public static NoticeDialog showCustomDialog(Context context, String title, String note, String leftText, int leftColor,
			String rightText, int rightColor, UserActionListener listener, boolean cancelable) {
		// The outside-touch setting is applied only when the NoticeDialog has built its dialog.
		NoticeDialog noticeDialog = new NoticeDialog(context, listener);
		noticeDialog.show(title, note, null, leftText, leftColor, rightText, rightColor);
		if (noticeDialog.getDialog() != null) {
			noticeDialog.getDialog().setOutsideCancelable(cancelable);
		}
		return noticeDialog;
	}

	/** The balance is too low for the send: the server's message, with a way to the recharge page. */
	public static void showBalanceDialog(final Context context, String message) {
		// Left button opens the default recharge page; the right button only closes.
		showCustomDialog(context, null, message, context.getString(R.string.recharge), context.getResources().getColor(R.color.custom_dialog_positive),
				context.getString(R.string.negative), context.getResources().getColor(R.color.custom_dialog_negative),
				new UserActionListener() {
					@Override
					public void userAction(boolean recharge) {
						if (recharge) {
							ActivityLauncher.openRechargeDefault(context);
						}
					}
				}, true);
	}

	/** An army member calls the viewer to a mass in another room; going there opens that room. */
	public static void showMassInviteDialog(Context context, String nickname, String roomName, int roomId) {
		// Joins nickname, fixed text, roomName and more fixed text into the message and shows it
		// as a mass dialog.
		showMassTimeoutDialog(context, nickname + "邀请你前往" + roomName + "集结", roomName, roomId);
	}

	/** A mass reminder (the server's text) with a button that opens the mass room. */
	public static void showMassTimeoutDialog(final Context context, String text, String roomName, final int roomId) {
		showCustomDialog(context, roomName, text, "前往", context.getResources().getColor(R.color.custom_dialog_positive),
				context.getString(R.string.negative), context.getResources().getColor(R.color.custom_dialog_negative),
				new UserActionListener() {
					@Override
					public void userAction(boolean go) {
						// The room opens only for the go button and a positive room id, with 0 as
						// the last argument.
						if (go && roomId > 0) {
							ActivityLauncher.openPullStreamOnRoute(context, roomId, 0);
						}
					}
				}, true);
	}

	public static void dismissProgressDialog(Context context) {
		dismissProgressDialog();
	}

	/** An image that the constants table names by key (e.g. "weekstar.1"). */
	public static String getImageUrl(String key) {
		return getConstant(key);
	}

	public static void showToast(int resId) {
		showToastResource(resId);
	}

	/** getResourceStringByKey with a numeric key value (e.g. a vehicle id). */
	public static String getResourceString(String tableName, String keyStr, int keyValue, String valueStr) {
		// The number becomes its decimal text, so 7 looks up the key "7".
		return getResourceStringByKey(tableName, keyStr, String.valueOf(keyValue), valueStr);
	}

	/** A link tapped in a room fly-screen message: handleCustomUrl. */
	public static void handleUrlClick(String customUrl, Context context) {
		handleCustomUrl(customUrl, context);
	}

	/** Height of a half-screen dialog (room web posters). */
	public static int getHalfDialogHeight() {
		// Half of the cached screen height, not the current window's.
		return getScreenHeight() / 2;
	}

	/** The whole display height, system bars included, for the full-screen room player. */
	public static int getFullScreenHeight() {
		return getDisplayHeight();
	}

	public static void showProgress(Context context) {
		showProgressDialog(context);
	}

	public static Bitmap transformBitmap(Bitmap bitmap, float pixels) {
		return roundCornerBitmap(bitmap, pixels);
	}

	public static Bitmap processBitmap(Bitmap bitmap, int pixels) {
		return roundCornerBitmap(bitmap, pixels);
	}

	/**
	 * A reply as the parsers read it: a leading byte-order mark and surrounding blanks are
	 * dropped; null stays null.
	 */
	public static String processResponse(String response) {
		if (response == null) {
			return null;
		}
		if (response.startsWith("\ufeff")) {
			response = response.substring(1);
		}
		return response.trim();
	}

	/** Visitors and users below the credit level of the hall rank (and not white-listed). */
	public static boolean isCreditRestricted() {
		return isVideoEnabled();
	}

	/** The plate image file with its text drawn on it (width and height in dp). */
	public static Bitmap createPlateBitmap(String fileName, String text, int width, int height, String textColor) {
		return createTextBitmap(fileName, text, width, height, textColor);
	}

	public static Bitmap createArmyBitmap(Context context, String armyName, String badgeUrl, String armyTitleUrl, int armyLevel, int height) {
		return createArmyLevelBitmap(context, armyName, badgeUrl, armyTitleUrl, armyLevel, height);
	}

	/** The "系统" tag put before system messages: white text on the accent colour, 14 dp high. */
	public static Bitmap getSystemInfoFlagBitmap() {
		// The tag is as wide as its text plus half its height; corners are a quarter of the
		// height.
		Context context = ShowSelfApp.getInstance2();
		int height = DensityUtil.dpToPx(context, 14);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(height * 0.7f);
		String text = "系统";
		int width = (int) paint.measureText(text) + height / 2;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		paint.setColor(AppConfig.colorLight);
		canvas.drawRoundRect(new RectF(0, 0, width, height), height / 4f, height / 4f, paint);
		paint.setColor(Color.WHITE);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// x = height / 4 splits the extra width evenly on both sides; the baseline (height −
		// ascent − descent) / 2 centres the text box vertically. With height 42 the text size is
		// 29.4 and x is 10.5.
		canvas.drawText(text, height / 4f, (height - fm.ascent - fm.descent) / 2, paint);
		return bitmap;
	}

	/** A dateline the server sends as seconds in a string, as formatTimestamp shows it. */
	public static String formatDateline(String dateline) {
		if (TextUtils.isEmpty(dateline)) {
			return "";
		}
		// A value that is not a number throws NumberFormatException to the caller.
		return formatTimestamp(Long.parseLong(dateline));
	}

	/**
	 * Fetches the share settings again (v2/share/multisetting) and stores them as ShareHelper does:
	 * "1" my live, "2" my watch, "3" picture share, "4" live end. A failed request keeps the
	 * stored values.
	 */
	public static void refreshShareConfig(Context context) {
		HashMap<Object, Object> params = new HashMap<>();
		// The session id goes in as the access token; missing login info throws before any
		// request.
		params.put("accessToken", PrefsStore.loadLoginInfo(context).getSessionId());
		String url = com.alsania.net.ApiClient.getInstance().buildCoalesceUrl("v2/share/multisetting", params);
		com.alsania.request.BaseHttpRequest request = new com.alsania.request.BaseHttpRequest(url, null,
				new com.alsania.request.ResponseParser(1), context);
		request.sendGet(new com.alsania.request.RequestListener() {
			@Override
			public void onRequestFinish(com.alsania.request.BaseHttpRequest httpRequest, Object response) {
				// Only a JSON reply with statuscode 0 and a data object saves anything; each key
				// is saved even when absent, so a missing key passes null to its save method.
				if (response instanceof JSONObject && ((JSONObject) response).optInt("statuscode") == 0) {
					JSONObject data = ((JSONObject) response).optJSONObject("data");
					if (data != null) {
						PrefsStore.saveMyLive(data.optJSONArray("1"));
						PrefsStore.saveMyWatch(data.optJSONArray("2"));
						PrefsStore.savePicShare(data.optJSONArray("3"));
						PrefsStore.saveLiveEnd(data.optJSONArray("4"));
					}
				}
			}
		});
	}

	/** A login name: 4 to 30 letters, digits or the characters _ @ . - (ids, phone numbers, mail addresses). */
	public static boolean isValidAccount(String account) {
		// "a.b@c" passes at length 5; "abc" is too short, and a space anywhere fails.
		return account != null && account.matches("^[A-Za-z0-9_@.\\-]{4,30}$");
	}

	/** A password: 6 to 16 characters without spaces. */
	public static boolean isValidPassword(String password) {
		// Any non-whitespace characters count, including letters outside ASCII.
		return password != null && password.matches("^\\S{6,16}$");
	}

	/** The local smileys as FaceItems: each text of R.array.smiley_texts with its drawable, in order. */
	public static java.util.ArrayList<com.alsania.model.FaceItem> getEmojiList(Context context, Boolean withCodes) {
		String[] texts = context.getResources().getStringArray(com.alsania.ui.R.array.smiley_texts);
		java.util.ArrayList<com.alsania.model.FaceItem> list = new java.util.ArrayList<>();
		// Stops at the shorter of the text array and the drawable array, so extra entries in
		// either are dropped.
		for (int i = 0; i < texts.length && i < DrawableResIds.drawableResIds.length; i++) {
			list.add(new com.alsania.model.FaceItem(texts[i], DrawableResIds.drawableResIds[i]));
		}
		return list;
	}

	/**
	 * The place at a latitude and longitude given as text, from the system geocoder: its first address
	 * line, or "" when the values don't parse or the geocoder has no answer. Blocks; run it off the UI thread.
	 */
	public static String loadText(String latitude, String longitude) {
		try {
			// Asks for at most one result; the geocoder's I/O failures and unparsable numbers are
			// both caught and give "".
			List<android.location.Address> found = new android.location.Geocoder(ShowSelfApp.getContext(), Locale.getDefault())
					.getFromLocation(Double.parseDouble(latitude), Double.parseDouble(longitude), 1);
			if (found != null && !found.isEmpty() && found.get(0).getAddressLine(0) != null) {
				return found.get(0).getAddressLine(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
