/*
 * Hosts one full-screen WebView page whose address comes from the launching Intent, and connects
 * that page to native features. init reads the extras, decodes and extends the URL with query
 * parameters, sets up the navigation bar and the WebView, and loads the page. UrlWebViewClient
 * then handles every link itself: custom-scheme links close the page, go back, clear history, save
 * binding data, request camera permissions or route to other screens. The fields bindState,
 * idCheckState and historyCleared are shared by the nav button, close icon, back key and link
 * handler, and together decide whether leaving finishes, opens JuvenileHallActivity or returns
 * home. A file request from the page goes through a chooser dialog, a permission request and the
 * gallery or camera, and comes back through onActivityResult into deliverFileResult.
 */
package com.alsania.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.alsania.config.ActivityLauncher;
import com.alsania.config.ResourceApi;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.ShareData;
import com.alsania.permission.PermissionCallback;
import com.alsania.permission.PermissionDeniedHandler;
import com.alsania.permission.PermissionRequester;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.ui.juvenile.activity.JuvenileHallActivity;
import com.alsania.ui.juvenile.util.JuvenileHallEvent;
import com.alsania.ui.onekey.ShareActionListener;
import com.alsania.ui.onekey.ShareManager;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.FileHelper;
import com.alsania.utils.LogUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.ShareUtil;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;
import com.alsania.utils.recharge.SaleKeyRechargeHelper;
import com.galtenix.checkVersion.activity.HomeVestActivity;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;

public class HtmlDisplaySingleTopActivity extends BaseActivity implements View.OnClickListener {
	private WebView webView;
	private Button navLeftButton;
	private TextView navRightView;
	private TextView titleView;
	private ImageView closeButton;
	private LinearLayout htmlContainer;
	private ShareManager shareHandler;
	private String title;
	private boolean showShare;
	private int type;
	private String url;
	private String baseUrl;
	private int bindState;
	/**
	 * Stays -1 until the page sends a bindIdCheck link; handleBackExit only acts specially on 0 or
	 * 1, so -1 falls through to a plain finish.
	 */
	private int idCheckState = -1;
	private LoginResultInfo loginInfo;
	/**
	 * Set after the reload in onNewIntent and consumed once in doUpdateVisitedHistory, so history
	 * is cleared only after the reloaded page has its own entry.
	 */
	private boolean pendingClearHistory;
	/**
	 * Once true, every back action skips the WebView history and goes straight to the exit logic;
	 * it is set by a nonzero bindState or a clearhistory link, and never reset.
	 */
	private boolean historyCleared;
	/**
	 * Saved by checkCameraThenReturn so that returnCameraResult can pass it on after the camera
	 * probe.
	 */
	private int pendingType;
	private PermissionRequester permissionHelper;
	private SaleKeyRechargeHelper rechargeHelper;

	/* 文件选择 */
	private ValueCallback<Uri> filePathCallback;
	/**
	 * Set by onShowFileChooser; deliverFileResult prefers this array form and nulls it after one
	 * delivery, so each page request gets exactly one answer.
	 */
	private ValueCallback<Uri[]> filePathCallbacks;
	/**
	 * True while the chooser dialog is open and no option has been picked; the dismiss listener
	 * reads it to answer the page with null when the user cancels.
	 */
	private boolean chooserShowing;

	@SuppressLint({ "InflateParams", "InlinedApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html_display_immersive_layout);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		init();
	}

	@Override
	protected void onResume() {
		// WebView.onResume is called by reflection, and any failure is only printed, so
		// super.onResume always runs.
		try {
			Method onResumeMethod = webView.getClass().getMethod("onResume");
			onResumeMethod.invoke(webView, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}

	@Override
	public void init() {
		// Loaded first because goToHome and the bindPhone and bindIdCheck link handlers read and
		// change this object.
		loginInfo = PrefsStore.getLoginInfo(this);
		title = getIntent().getStringExtra("title");
		// The title extra arrives URL-encoded, so "a%20b" is shown as "a b"; without the extra the
		// title stays null.
		try {
			if (!TextUtils.isEmpty(title)) {
				title = URLDecoder.decode(title, "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		url = getIntent().getStringExtra("url");
		showShare = getIntent().getBooleanExtra("showShare", false);
		type = getIntent().getIntExtra("type", 0);
		bindState = getIntent().getIntExtra("bindState", 0);
		// A url that starts with neither http: nor https: is treated as Base64; if decoding
		// throws, the page falls back to an empty address.
		if (url != null && !url.startsWith("http:") && !url.startsWith("https:")) {
			try {
				url = Utils.decodeBase64(url);
			} catch (Exception e) {
				url = "";
			}
		}
		url = Utils.returnSelf(url);
		// Normalised to "" so the contains checks below and in setupImmersiveBar cannot throw.
		if (url == null) {
			url = "";
		}
		String append;
		if (type == 1) {
			if (url.contains("?")) {
				append = "&idCheckData=";
			} else {
				append = "?idCheckData=";
			}
		} else {
			if (url.contains("?")) {
				append = "&activity=";
			} else {
				append = "?activity=";
			}
		}

		// A nonzero bindState starts the page as if its history were already cleared, so back
		// exits through handleBackExit rather than going back through pages.
		if (bindState != 0) {
			historyCleared = true;
		}
		// Holds the address before any parameters are appended; this is the link that sharing
		// sends out.
		baseUrl = url;
		url = url + append + Utils.getActivityParam(this) + "&version=" + Utils.getPackageInfo(this).versionName;
		//加入scheme标示
		url = url + "&scheme=com.alsania.ui";

		// Must run after the URL is built, because it checks it for displayTitle=false and may
		// append pageNoPadding, and before loadUrl, so that the appended flag reaches the page.
		setupImmersiveBar();

		titleView = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
		titleView.setText(title);
		titleView.setSelected(true);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		// The WebView is created in code and added to htmlContainer; onShowCustomView and
		// onHideCustomView later swap it in and out of that same parent.
		webView = new WebView(this);
		UrlWebViewClient urlWebViewClient = new UrlWebViewClient(this);
		webView.setWebViewClient(urlWebViewClient);
		DownloadHandler downloadHandler = new DownloadHandler();
		webView.setDownloadListener(downloadHandler);
		webView.getSettings().setJavaScriptEnabled(true);
		// Mixed-content settings exist only from API 21, so older devices keep their defaults.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		webView.getRootView().setBackgroundColor(Color.TRANSPARENT);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);// 支持插件flash
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebChromeClient(chromeClient);
		webView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// A fixed text zoom of 100 keeps the system font-size setting from scaling the page.
		webView.getSettings().setTextZoom(100);
		webView.loadUrl(url);
		htmlContainer = (LinearLayout) findViewById(R.id.setting_help_html);
		htmlContainer.addView(webView);

		// 初始化图标
		navLeftButton = (Button) findViewById(com.sjmedia.R.id.btn_nav_left);
		navLeftButton.setOnClickListener(this);
		closeButton = (ImageView) findViewById(R.id.iv_close);
		closeButton.setOnClickListener(this);
		// 初始化分享按钮
		navRightView = (TextView) findViewById(R.id.tv_nav_right);
		// The share label appears only when the showShare extra is true; otherwise the view keeps
		// the visibility set in the layout.
		if (showShare) {
			navRightView.setVisibility(View.VISIBLE);
			navRightView.setText(R.string.share_bigphoto_menu);
			navRightView.setOnClickListener(this);
			navRightView.setTextSize(14);
		}
	}

	private void setupImmersiveBar() {
		StatusBarUtils.setImmersive(this, null);
		boolean displayTitle = getIntent().getBooleanExtra("displayTitle", true);
		// The native header is hidden when the extra says so or the URL carries
		// displayTitle=false. In light mode a light status bar is tried first; if that fails, the
		// bar is painted black and the page is told to drop its top padding.
		if (!displayTitle || url.contains("displayTitle=false")) {// 如果内容页面自己显示标题，就隐藏导航栏
			findViewById(R.id.rl_html_header).setVisibility(View.GONE);
			boolean lightMode = getIntent().getBooleanExtra("lightMode", false);
			if (lightMode) {
				// 尽量使用亮色状态栏，如果不支持则改为黑色背景
				boolean success = StatusBarUtils.setLightStatusBar(this, true);
				if (!success) {
					findViewById(R.id.immersive_status_bar).setBackgroundColor(Color.BLACK);
					url += "&pageNoPadding=true";
				}
			} else {
				// Without light mode the status-bar placeholder is removed so the page draws
				// behind the status bar.
				findViewById(R.id.immersive_status_bar).setVisibility(View.GONE);
				StatusBarUtils.setImmersive(HtmlDisplaySingleTopActivity.this, false);
			}
		} else {
			findViewById(R.id.rl_html_header).setVisibility(View.VISIBLE);// 显示标题栏
			// With the header shown, the status bar is tinted white only on devices that report
			// immersive support.
			if (StatusBarUtils.isImmersiveSupported()) {
				// 支持状态栏着色
				StatusBarUtils.applyImmersiveBar(this, findViewById(R.id.immersive_status_bar), R.color.WhiteColor, true);
			}
		}
	}

	@Override
	protected void onPause() {
		// Mirrors onResume: WebView.onPause is invoked by reflection and failures are only
		// printed.
		try {
			Method onResumeMethod = webView.getClass().getMethod("onPause");
			onResumeMethod.invoke(webView, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The WebView is detached from its container before being destroyed, and the field is
		// nulled so late callbacks, such as the request listener in onNewIntent, see null and do
		// nothing.
		htmlContainer.removeAllViews();
		webView.removeAllViews();
		webView.clearAnimation();
		webView.clearHistory();
		webView.destroy();
		webView = null;
		if (rechargeHelper != null) {
			rechargeHelper.release();
		}

		super.onDestroy();
		// CookieManager is shared by the whole process, so closing this page removes the cookies
		// of every WebView in the app; the sync manager is created first for older platforms.
		CookieSyncManager.createInstance(getApplicationContext());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
	}

	@Override
	public void onClick(View v) {
		// Serves both the nav-bar views and the share-dialog icons, which showShareDialog
		// registers with this activity as their listener.
		switch (v.getId()) {
		case com.sjmedia.R.id.btn_nav_left:
			// After history has been cleared the left button exits at once, finishing when
			// bindState is 0 and using handleBackExit otherwise; before that it steps back through
			// the page history and finishes when there is none left.
			if (historyCleared) {
				if (bindState == 0) {
					finish();
				} else {
					handleBackExit();
				}
			} else if (webView != null && webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			break;
		case R.id.tv_nav_right:
			showShareDialog();
			break;
		case R.id.iv_share_wx_space://朋友圈
			// Each share case builds a ShareManager for its target and checks that the app is
			// installed before showing progress. It stores the manager in shareHandler so that
			// onActivityResult and shareListener reach the same instance, then hands the share
			// data to ShareUtil.
			shareHandler = new ShareManager(2, this);
			if (!shareHandler.isInstalled()) {
				Utils.dismissProgress(HtmlDisplaySingleTopActivity.this);
				Utils.showTextToast(ShowSelfApp.getContext().getResources().getString(R.string.no_install_wx_tip));
				return;
			}
			Utils.showProgressDialog(HtmlDisplaySingleTopActivity.this);
			setShareHandler(shareHandler);
			ShareUtil.shareTo(buildShareData(), shareHandler, 22, 100003, shareListener);
			break;
		case R.id.iv_share_wx_friend://微信好友
			// 初始化对象
			shareHandler = new ShareManager(2, this);
			if (!shareHandler.isInstalled()) {
				Utils.dismissProgress(HtmlDisplaySingleTopActivity.this);
				Utils.showTextToast(ShowSelfApp.getContext().getResources().getString(R.string.no_install_wx_tip));
				return;
			}
			Utils.showProgressDialog(HtmlDisplaySingleTopActivity.this);
			setShareHandler(shareHandler);
			ShareUtil.shareTo(buildShareData(), shareHandler, 2, 100003, shareListener);
			break;
		case R.id.iv_share_qzone://QQ空间
			shareHandler = new ShareManager(1, this);
			// When the target app is missing, the case returns before any progress dialog is
			// shown, so nothing is left waiting.
			if (!shareHandler.isInstalled()) {
				Utils.dismissProgress(HtmlDisplaySingleTopActivity.this);
				Utils.showTextToast(ShowSelfApp.getContext().getResources().getString(R.string.no_install_qq));
				return;
			}
			Utils.showProgressDialog(HtmlDisplaySingleTopActivity.this);
			setShareHandler(shareHandler);
			ShareUtil.shareTo(buildShareData(), shareHandler, 11, 100003, shareListener);
			break;
		case R.id.iv_share_qq://QQ好友
			shareHandler = new ShareManager(1, this);
			if (!shareHandler.isInstalled()) {
				Utils.dismissProgress(HtmlDisplaySingleTopActivity.this);
				Utils.showTextToast(ShowSelfApp.getContext().getResources().getString(R.string.no_install_qq));
				return;
			}
			Utils.showProgressDialog(HtmlDisplaySingleTopActivity.this);
			setShareHandler(shareHandler);
			ShareUtil.shareTo(buildShareData(), shareHandler, 1, 100003, shareListener);
			break;
		case R.id.iv_share_sina://微博
			shareHandler = new ShareManager(3, this);
			if (!shareHandler.isInstalled()) {
				Utils.dismissProgress(HtmlDisplaySingleTopActivity.this);
				Utils.showTextToast(getResources().getString(R.string.no_install_weibo));
				return;
			}
			Utils.showProgressDialog(HtmlDisplaySingleTopActivity.this);
			setShareHandler(shareHandler);
			ShareUtil.shareTo(buildShareData(), shareHandler, 3, 100003, shareListener);
			break;
		case R.id.iv_close:
			// The close icon ignores the WebView history completely and applies the same exit rule
			// as the back key.
			if (bindState == 0) {
				finish();
			} else {
				handleBackExit();
			}
			break;
		}
	}

	private void handleBackExit() {
		// bindState 1 with idCheckState 0 shows the enabled notice and opens JuvenileHallActivity
		// with spvSwitch 2. bindState 2 with idCheckState 1 goes home, and every other pair,
		// including the initial -1, just finishes.
		if (bindState == 1 && idCheckState == 0) {
			Utils.showResToast(R.string.juvenile_mode_state_open);//青少年模式已开启
			Intent intent = new Intent(HtmlDisplaySingleTopActivity.this, JuvenileHallActivity.class);
			intent.putExtra("spvSwitch", 2);
			startActivity(intent);
			finish();
		} else if (bindState == 2 && idCheckState == 1) {
			goToHome();
		} else {
			finish();
		}
	}

	private void goToHome() {
		// Posts FINISH_ACTIVITY before starting the home screen so subscribed screens close. A
		// viewStatus of 2 selects HomeVestActivity instead of HomeActivity; loginInfo must not be
		// null here.
		EventBus.getDefault().post(new JuvenileHallEvent(JuvenileHallEvent.Type.FINISH_ACTIVITY));
		Intent it2 = new Intent();
		if (loginInfo.getViewStatus() == 2) {// 审核马甲版本
			it2.setClass(this, HomeVestActivity.class);
		} else {
			it2.setClass(this, HomeActivity.class);
		}
		startActivity(it2);
		finish();
	}

	private ShareData buildShareData() {
		// Content and title are both the decoded page title, and the link is baseUrl, so the
		// appended activity, version and scheme parameters are not shared.
		ShareData shareData = new ShareData();
		shareData.content = title;
		shareData.title = title;
		shareData.hyperLink = baseUrl;
		shareData.shareDataType = 5;
		shareData.imageUrl = "http://pics.app.example/upload_pics/100.png";
		return shareData;
	}

	@SuppressLint("InflateParams")
	private void showShareDialog() {
		// Builds a bottom-anchored dialog of share icons; a tap on one is handled by onClick, and
		// a touch outside closes the dialog.
		final Dialog dialog = new Dialog(HtmlDisplaySingleTopActivity.this, R.style.dialog);
		View view = LayoutInflater.from(HtmlDisplaySingleTopActivity.this).inflate(R.layout.share_dialog, null);
		ImageView shareWxSpace = (ImageView) view.findViewById(R.id.iv_share_wx_space);//微信朋友圈
		ImageView shareWxFriend = (ImageView) view.findViewById(R.id.iv_share_wx_friend);//微信好友
		ImageView shareQzone = (ImageView) view.findViewById(R.id.iv_share_qzone);//QQ空间
		ImageView shareQQ = (ImageView) view.findViewById(R.id.iv_share_qq);//QQ好友
		ImageView shareSina = (ImageView) view.findViewById(R.id.iv_share_sina);//微博

		shareWxSpace.setOnClickListener(this);
		shareWxFriend.setOnClickListener(this);
		shareQzone.setOnClickListener(this);
		shareQQ.setOnClickListener(this);
		shareSina.setOnClickListener(this);

		dialog.setContentView(view);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		dialog.getWindow().setWindowAnimations(R.style.animationStyle);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}

	/**
	 * Every outcome dismisses the progress dialog; only a success also reports the share through
	 * ResourceApi, using the current shareHandler.
	 */
	private ShareActionListener shareListener = new ShareActionListener() {
		@Override
		public void onSuccess() {
			Utils.dismissProgress(HtmlDisplaySingleTopActivity.this);
			Utils.showToastResId(getApplicationContext(), R.string.share_success);
			ResourceApi.shareContent(shareHandler, -1, 5, -1);
		}

		@Override
		public void onError() {
			Utils.showToastResId(getApplicationContext(), R.string.share_fail);
			Utils.dismissProgress(HtmlDisplaySingleTopActivity.this);
		}

		@Override
		public void onCancel() {
			Utils.dismissProgress(HtmlDisplaySingleTopActivity.this);
			Utils.showToastResId(getApplicationContext(), R.string.share_cancel);
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 11111 is the gallery request and 22222 the camera request, and both are handled only
		// while a file callback is waiting. Any result other than RESULT_OK leaves uri null, which
		// the page receives as a cancel.
		if ((requestCode == 11111 || requestCode == 22222)
				&& (filePathCallbacks != null || filePathCallback != null)) {
			Uri uri = null;
			if (resultCode == RESULT_OK) {
				if (requestCode == 11111) {
					// A gallery result without data shows a toast but still delivers null, so the
					// page's request is closed either way.
					uri = data.getData();
					if (uri == null) {
						Utils.showResToast(R.string.network_get_photo_fail);
					}
					LogUtil.info("compressFile", "compressFile:uri:" + uri);
				} else if (requestCode == 22222) {
					// Rebuilds the same temp path that openCamera passed as EXTRA_OUTPUT. From
					// Android N the URI comes from the FileProvider authority, package name plus
					// ".fileprovider"; before N it is a plain file URI.
					File temp = FileHelper.getLocalTempFile(HtmlDisplaySingleTopActivity.this,
							Utils.getStoragePath() + "/myPhoto/temp", -1);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判断android版本
						uri = FileProvider.getUriForFile(HtmlDisplaySingleTopActivity.this, ShowSelfApp.getInstance().getPackageName() + ".fileprovider", temp);
					} else {
						uri = Uri.fromFile(temp);
					}
					LogUtil.info("compressFile", "compressFile:" + temp.toString() + "uri:" + uri.toString());
				}
			}
			deliverFileResult(uri);
		} else {
			// Any other result reaches the share manager only after a share has been started, and
			// only for the three listed request codes.
			if (shareHandler != null) {
				if (requestCode == 10103 || requestCode == 10001 || requestCode == 10104) {
					shareHandler.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void setShareHandler(ShareManager handler) {
		shareHandler = handler;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (webView == null) {
			return;
		}

		// Handles a new Intent sent to the running page. The url query parameter must be non-empty
		// and pass Utils.isSafeHost; it is fetched with a GET, and whatever the result, the
		// original page is reloaded with "&idCheck=1" and a history clear is scheduled.
		Uri uri = intent.getData();
		if (uri != null) {
			String url = uri.getQueryParameter("url");
			if (TextUtils.isEmpty(url) || !Utils.isSafeHost(url)) {
				return;
			}
			final ResponseParser parser = new ResponseParser(1);
			RequestParams params = new RequestParams();
			final BaseHttpRequest request = new BaseHttpRequest(url, params, parser, this);
			request.sendGet(new RequestListener() {
				@Override
				public void onRequestFinish(BaseHttpRequest request, Object result) {
					if (webView != null) {
						// The outer class name is required because the local variable url hides
						// the field; for example, "...&scheme=com.alsania.ui" is reloaded as
						// "...&scheme=com.alsania.ui&idCheck=1".
						webView.loadUrl(HtmlDisplaySingleTopActivity.this.url + "&idCheck=1");
						pendingClearHistory = true;
					}
				}
			});
		}

	}

	protected void checkCameraThenReturn(int type) {
		// Probes the camera by opening and releasing it. If it cannot be opened, a toast is shown
		// and nothing is launched; otherwise the stream screen opens and this page finishes.
		pendingType = type;
		Camera camera = null;
		try {
			camera = Camera.open();
			camera.release();
		} catch (Exception e) {
			Utils.showTextToast("您的相机不可用，请检查相机是否被禁用");
			return;
		}
		returnCameraResult();
	}

	private void returnCameraResult() {
		ActivityLauncher.openPullStreamWithMedia(this, pendingType, "", 0);
		finish();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Forwards every permission result to the shared PermissionRequester, which runs the
		// callback of the matching request.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (permissionHelper != null
				&& permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
			return;
		}
	}

	/**
	 * 向Camera、Audio授权
	 */
	private void requestPermissions(final int type) {
		// Created lazily and shared by all three permission requests in this class.
		if (permissionHelper == null) {
			permissionHelper = new PermissionRequester(this);
		}
		// Asks for camera and audio together; success leads to the camera probe, and failure is
		// passed to PermissionDeniedHandler.
		permissionHelper.requestPermissions(new String[] { Manifest.permission.CAMERA,
				Manifest.permission.RECORD_AUDIO }, new PermissionCallback() {

			@Override
			public void requestPermissionsSuccess() {
				checkCameraThenReturn(type);
			}

			@Override
			public void requestPermissionsFail(String message) {
				new PermissionDeniedHandler(HtmlDisplaySingleTopActivity.this).handle(message);
			}
		});
	}

	/**
	 * A field initializer, so it exists before init passes it to the WebView.
	 */
	private WebChromeClient chromeClient = new WebChromeClient() {

		private View customView = null;
		private CustomViewCallback customViewCallback = null;

		@SuppressLint("InflateParams")
		@SuppressWarnings("deprecation")
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// If a custom view is already showing, that view is told it is hidden and the new one
			// is not shown. Otherwise the WebView is swapped out of its parent for the full-screen
			// view, and both the view and the callback are kept for onHideCustomView.
			if (customViewCallback != null) {
				customViewCallback.onCustomViewHidden();
				customViewCallback = null;
				return;
			}
			@SuppressWarnings("deprecation")
			ViewParent p = webView.getParent();
			@SuppressWarnings("deprecation")
			ViewGroup parent = (ViewGroup) p;
			parent.removeView(webView);
			parent.addView(view);
			customView = view;
			customViewCallback = callback;
		}

		@SuppressWarnings("rawtypes")
		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			filePathCallbacks = filePathCallback;
			showFileChooserDialog();
			return true;
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onHideCustomView() {
			// Puts the WebView back into the parent that held the custom view and clears the saved
			// view, so a second hide call does nothing.
			if (customView == null) {
				return;
			}
			if (customViewCallback != null) {
				customViewCallback.onCustomViewHidden();
				customViewCallback = null;
			}
			ViewParent p = customView.getParent();
			@SuppressWarnings("deprecation")
			ViewGroup parent = (ViewGroup) p;
			parent.removeView(customView);
			parent.addView(webView);
			customView = null;
		}

	};

	/**
	 * Decides every navigation itself and always returns true, so the WebView never follows a link
	 * on its own. http and https links are loaded again through view.loadUrl only if they pass
	 * Utils.isSafeHost.
	 */
	public class UrlWebViewClient extends WebViewClient {

		/**
		 * Used for the progress dialog and for saving login info.
		 */
		private Context context;

		public UrlWebViewClient(Context context) {
			this.context = context;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try {
				// Order matters: the specific custom links are tested with contains before the
				// general startsWith("showself") branch, and contains also matches that text
				// anywhere in the link.
				if (url.equalsIgnoreCase("showself://webview/exit")) {
					HtmlDisplaySingleTopActivity.this.finish();
				} else if (url.contains("showself://goBackPage")) {
					if (webView != null && webView.canGoBack()) {
						webView.goBack();
					} else {
						finish();
					}
				} else if (url.contains("showself://clearhistory")) {
					historyCleared = true;
					return true;
				} else if (url.contains("showself://startPerform")) {
					String array[] = url.substring("showself://".length()).split("/");
					if (array != null && array.length > 1) {
						int type = Integer.parseInt(array[1]);
						HtmlDisplaySingleTopActivity.this.requestPermissions(type);
					}
					return true;
				} else if (url.contains("showself://bindPhone")) {
					String array[] = url.substring("showself://".length()).split("/");
					if (array != null && array.length > 1) {
						// The second path part is stored as the mobile number, the mobile status
						// is set to 1, and the login info is saved at once.
						String mobile = array[1];
						loginInfo.setMobilestatus(1);
						loginInfo.setMobile(mobile);
						PrefsStore.saveLoginInfo(context, loginInfo);
					}
					return true;
				} else if (url.contains("showself://bindIdCheck")) {
					String array[] = url.substring("showself://".length()).split("/");
					if (array != null && array.length > 1) {
						// bindIdCheck/0 saves spvswitch 2 and bindIdCheck/1 saves 0; other numbers
						// are saved without a change. With bindState 2, a value of 1 goes home
						// right away.
						idCheckState = Integer.parseInt(array[1]);
						if (idCheckState == 0) {
							loginInfo.setSpvswitch(2);
						} else if (idCheckState == 1) {
							loginInfo.setSpvswitch(0);
						}
						PrefsStore.saveLoginInfo(context, loginInfo);
						if (bindState == 2 && idCheckState == 1) {
							goToHome();
						}
					}
					return true;
				} else if (url.startsWith("showself")) {
					Intent intent = null;
					try {
						// Other custom links are turned into an Intent; if parsing throws, the
						// intent stays null and the link is swallowed.
						intent = CustomUrlUtil.parseUrlWithRoute(url, HtmlDisplaySingleTopActivity.this, AudioShowActivityUtil.UserRoute.INDEPENDENT_FULL_SCREEN_H5);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (intent != null) {
						boolean isAudioShow = intent.getBooleanExtra("isToAudioShowActivity", false);
						// Recharge links go to a lazily created SaleKeyRechargeHelper with the
						// action extra; that helper is released in onDestroy.
						if (url.startsWith("showself://recharge/")) {
							if (rechargeHelper == null) {
								rechargeHelper = new SaleKeyRechargeHelper(HtmlDisplaySingleTopActivity.this);
							}
							rechargeHelper.triggerSaleKey(intent.getStringExtra("action"));
						} else {
							CustomUrlUtil.startActivity(HtmlDisplaySingleTopActivity.this, intent);
						}
					}
					return true;
				} else if (url.contains("http://") || url.contains("https://")) {
					if (Utils.isSafeHost(url)) {
						view.loadUrl(url);
					} else {
						ToastUtils.showShort("不安全的链接，无法加载！");
					}
				} else {
					// Any other scheme is handed to the system; if no app can open it, the
					// exception is caught below and printed.
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					HtmlDisplaySingleTopActivity.this.startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// A progress dialog is shown at each page start and dismissed in onPageFinished.
			Utils.showProgressDialog(context);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Any certificate error cancels the load, so such a page is never shown.
			handler.cancel();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Utils.dismissProgress(context);
		}

		/*
		 * 在doUpdateVisitedHistory回调里清除浏览历史
		 */
		@Override
		public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
			super.doUpdateVisitedHistory(view, url, isReload);
			// One-shot flag: clearing here, after the reloaded page has been added to history,
			// leaves that page as the only entry, so back no longer returns to the earlier pages.
			if (pendingClearHistory) {
				pendingClearHistory = false;
				webView.clearHistory();
			}
		}
	}

	/*
	 * 文件选择
	 */
	@SuppressLint("InflateParams")
	private void showFileChooserDialog() {
		// The flag stays true if the dialog closes by Cancel, an outside touch or the back key, so
		// the dismiss listener sends null. Picking an option clears it first, and the permission
		// or result path answers the page instead.
		chooserShowing = true;
		final Dialog dialog = new Dialog(HtmlDisplaySingleTopActivity.this, R.style.dialog);
		View view = LayoutInflater.from(this).inflate(R.layout.card_dialog, null);
		TextView btnOne = (TextView) view.findViewById(R.id.btn_one);
		TextView btnTwo = (TextView) view.findViewById(R.id.btn_two);
		TextView btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_cancel:
					dialog.dismiss();
					break;
				case R.id.btn_one:
					chooserShowing = false;
					dialog.dismiss();
					requestGalleryPermission();
					break;
				case R.id.btn_two:
					chooserShowing = false;
					dialog.dismiss();
					requestCameraPermission();
					break;
				}
			}
		};
		btnOne.setOnClickListener(listener);
		btnTwo.setOnClickListener(listener);
		btnCancel.setOnClickListener(listener);

		// 取消选择文件后，将回调设为空
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (chooserShowing) {
					deliverFileResult(null);
				}
			}
		});

		dialog.setContentView(view);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		dialog.getWindow().setWindowAnimations(R.style.animationStyle);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}

	/**
	 * Asks for storage permission before opening the gallery; on refusal the page receives null so
	 * it is not left waiting.
	 */
	private void requestGalleryPermission() {
		if (permissionHelper == null) {
			permissionHelper = new PermissionRequester(this);
		}

		permissionHelper.requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, new PermissionCallback() {
			@Override
			public void requestPermissionsSuccess() {
				openGallery();
			}

			@Override
			public void requestPermissionsFail(String message) {
				new PermissionDeniedHandler(HtmlDisplaySingleTopActivity.this).handle(message);
				deliverFileResult(null);
			}
		});
	}

	/**
	 * Asks for camera and storage permission before opening the camera; on refusal the page
	 * receives null.
	 */
	private void requestCameraPermission() {
		if (permissionHelper == null) {
			permissionHelper = new PermissionRequester(this);
		}

		permissionHelper.requestPermissions(new String[] { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE },
				new PermissionCallback() {
					@Override
					public void requestPermissionsSuccess() {
						openCamera();
					}

					@Override
					public void requestPermissionsFail(String message) {
						new PermissionDeniedHandler(HtmlDisplaySingleTopActivity.this).handle(message);
						deliverFileResult(null);
					}
				});
	}

	/**
	 * 文件/拍照结果传递给WebView，取消则内容设为null
	 */
	private void deliverFileResult(Uri uri) {
		// One URI is wrapped in a one-element array and null stays null, which the page reads as a
		// cancel. The callback is nulled so it is never called twice.
		if (filePathCallbacks != null) {
			filePathCallbacks.onReceiveValue(uri == null ? null : new Uri[]{uri});
			filePathCallbacks = null;
		} else {
			filePathCallback.onReceiveValue(uri);
			filePathCallback = null;
		}
	}

	/**
	 * 打开图库
	 */
	private void openGallery() {
		// Opens an image picker over external media; the result returns with code 11111.
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, 11111);
	}

	/**
	 * 打开相机
	 */
	private void openCamera() {
		// Prefers the com.android.camera package when it has a launch intent, and otherwise lets
		// any capture app answer. The old temp file is deleted and its folder created before the
		// output URI is passed, so onActivityResult finds the new photo at the same path.
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 优先使用系统相机
		PackageManager packageManager = getPackageManager();
		Intent cameraIntentDefault = packageManager.getLaunchIntentForPackage("com.android.camera");
		if (cameraIntentDefault != null) {
			cameraIntent.setPackage("com.android.camera");
		}
		File fileDir = new File(Utils.getStoragePath() + "/myPhoto");
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		File file = new File(Utils.getStoragePath() + "/myPhoto/temp");
		if (file.exists()) {
			file.delete();
		}
		Uri cameraUri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判断android版本
			cameraUri = FileProvider.getUriForFile(HtmlDisplaySingleTopActivity.this, ShowSelfApp.getInstance().getPackageName() + ".fileprovider", file);
		} else {
			cameraUri = Uri.fromFile(file);
		}
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);// 指定文件存储路径
		startActivityForResult(cameraIntent, 22222);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key steps through page history until history is cleared, then exits by the same
		// rule as the close icon. Returning true stops the default back handling; other keys go to
		// super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!historyCleared && webView.canGoBack()) {
				webView.goBack();
			} else if (bindState == 0) {
				finish();
			} else {
				handleBackExit();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void refresh(Object... params) {
	}

	/**
	 * Download links are opened with ACTION_VIEW in another app; if none can handle them, the
	 * download is ignored.
	 */
	private class DownloadHandler implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType,
				long contentLength) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				HtmlDisplaySingleTopActivity.this.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// 没有可处理该链接的应用
			}
		}
	}

}
