/*
 * Shows a web page in a WebView built in code and handles the native navigation, sharing and
 * callbacks around it. init reads the intent extras, may Base64-decode the url, appends a per-user
 * query parameter and loads the page. UrlLoadingWebViewClient intercepts "showself" links that
 * exit, go back, clear history, request camera access, store phone or identity-check results, or
 * route to other screens. The historyCleared, bindState and idCheckResult fields decide whether
 * back navigation steps through web history, finishes, or moves on through handleBackPress. The
 * share dialog sends its clicks back into onClick, and onActivityResult routes file-chooser and
 * share results.
 */
package com.alsania.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.alsania.ui.onekey.ShareActionListener;
import com.alsania.ui.onekey.ShareManager;
import com.alsania.ui.juvenile.activity.JuvenileHallActivity;
import com.alsania.ui.juvenile.util.JuvenileHallEvent;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.ShareUtil;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;
import com.galtenix.checkVersion.activity.HomeVestActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;

public class HtmlDisplayNativeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * url ends up as the loaded address with the extra query parameter appended; title is
	 * URL-decoded when present.
	 */
	private String url, title;
	private TextView titleView;
	private LinearLayout helpContainer;
	private WebView webView;
	private Button leftButton;
	private TextView rightTextView;
	private boolean showShare;
	private ShareManager shareHelper;
	/**
	 * Pending file-chooser callbacks, set by the WebView and nulled after one delivery so each
	 * receives exactly one value.
	 */
	private ValueCallback<Uri> uploadMessage;
	private ValueCallback<Uri[]> uploadMessageArray;
	/**
	 * 1 appends idCheckData to the url, 2 hides the header bar, any other value appends activity.
	 */
	private int type;

	/**
	 * historyCleared stops back navigation from stepping through web history; clearHistoryPending
	 * is set after the reload in onNewIntent and consumed in doUpdateVisitedHistory.
	 */
	private boolean historyCleared, clearHistoryPending;

	private ImageView closeButton;
	/**
	 * 0 means back simply finishes; nonzero values route back presses through handleBackPress.
	 */
	private int bindState;
	/**
	 * Stays -1 until the page reports a result through a bindIdCheck link.
	 */
	private int idCheckResult = -1;
	private LoginResultInfo loginInfo;
	/**
	 * Captured before the query parameter is appended, so shared links do not carry it.
	 */
	private String shareLink; // 分享链接

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.htmldisplay);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		init();
	}

	@Override
	protected void onResume() {
		try {
			// onResume is invoked reflectively; any exception is printed and ignored so the
			// activity lifecycle still continues.
			webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}

	@Override
	public void init() {
		// Read once here; the bindPhone and bindIdCheck links modify and save this same object,
		// and goToHome reads it.
		loginInfo = PrefsStore.getLoginInfo(HtmlDisplayNativeActivity.this);
		title = getIntent().getStringExtra("title");
		try {
			if (!TextUtils.isEmpty(title))
				title = URLDecoder.decode(title, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		url = getIntent().getStringExtra("url");
		showShare = getIntent().getBooleanExtra("showShare", false);
		type = getIntent().getIntExtra("type", 0);
		bindState = getIntent().getIntExtra("bindState", 0);

		// A url not starting with http: or https: is treated as Base64; a decode failure leaves an
		// empty url, and a null url skips this step.
		if (url != null && !url.startsWith("http:") && !url.startsWith("https:")) {
			try {
				url = Utils.decodeBase64(url);
			} catch (Exception e) {
				url = "";
			}
		}
		url = Utils.returnSelf(url);
		String token;
		if (type == 1) {
			if (url.contains("?")) {
				token = "&idCheckData=";
			} else {
				token = "?idCheckData=";
			}
		} else {
			if (url.contains("?")) {
				token = "&activity=";
			} else {
				token = "?activity=";
			}
		}


		if(type == 2){
			StatusBarUtils.setStatusBarColor(this, 0, null);
			findViewById(R.id.rl_html_header).setVisibility(View.GONE);
		}

		//如果跳转的时候传了bindState值 则启用historyCleared
		if(bindState != 0){
			historyCleared = true;
		}
		// Saved before the token is added so buildShareData shares the bare address.
		shareLink = url;
		url += token + Utils.getActivityParam(this);

		titleView = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
		titleView.setText(title);
		titleView.setSelected(true);

		// The hardware-acceleration flag is set on the window before the WebView is created.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		// Created in code rather than in the layout so it can be detached from helpContainer in
		// onDestroy and swapped out for full-screen custom views.
		webView = new WebView(this);

		UrlLoadingWebViewClient viewClient = new UrlLoadingWebViewClient(this);
		webView.setWebViewClient(viewClient);

		DownloadStartListener downloadListener = new DownloadStartListener();
		webView.setDownloadListener(downloadListener);

		webView.getSettings().setJavaScriptEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// From Lollipop on, mixed content uses compatibility mode, which lets some insecure
			// sub-resources load on secure pages.
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebChromeClient(webChromeClient);
		webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		webView.getSettings().setTextZoom(100);// 设置文本的缩放百分比

		// Loading begins before the view is attached to its container.
		webView.loadUrl(url);

		helpContainer = (LinearLayout) findViewById(R.id.setting_help_html);
		helpContainer.addView(webView);

		leftButton = (Button) findViewById(com.sjmedia.R.id.btn_nav_left);
		leftButton.setOnClickListener(this);
		closeButton = (ImageView) findViewById(R.id.iv_close);
		closeButton.setOnClickListener(this);
		rightTextView = (TextView) findViewById(R.id.tv_nav_right);

		// The share entry is only wired up when the showShare extra is true.
		if(showShare){
			rightTextView.setVisibility(View.VISIBLE);
			rightTextView.setText(R.string.share_bigphoto_menu);
			rightTextView.setOnClickListener(this);
			rightTextView.setTextSize(14);
		}
	}

	@Override
	protected void onPause() {
		try {
			webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Teardown runs in this order: detach child views, remove the WebView from the container,
		// destroy it, then null it so that onNewIntent returns early.
		webView.removeAllViews();
		helpContainer.removeAllViews();
		webView.destroy();
		webView = null;
		super.onDestroy();
		// Removes all cookies in the app-wide WebView cookie store, not just those set by this
		// page.
		CookieSyncManager.createInstance(getApplicationContext());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// After the history is cleared, the left button skips web history; otherwise it steps back
		// one page if it can, and finishes when it cannot.
		case com.sjmedia.R.id.btn_nav_left:
			if(historyCleared){
				if(bindState == 0){
					finish();
				}else{
					handleBackPress();
				}
			}else if ((webView != null) && webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			break;
		case R.id.tv_nav_right:
			showShareDialog();
			break;
		case R.id.iv_close:
			// Close ignores web history entirely.
			if(bindState == 0){
				finish();
			}else{
				handleBackPress();
			}
			break;
		case R.id.iv_share_wx_space:
			// Each share target builds its own ShareManager and checks that the target app is
			// installed. If it is not, any loading indicator is dismissed and a toast is shown.
			// Otherwise the loading indicator stays up until shareCallback dismisses it, and the
			// stored helper is the same instance that onActivityResult and onSuccess use.
			shareHelper = new ShareManager(2, this);
			if(!shareHelper.isInstalled()) {
				Utils.dismissLoading(this);
				Utils.showToastText(ShowSelfApp.getContext().getResources().getString(R.string.no_install_wx_tip));
				return;
			}

			Utils.showLoading((Context) this);
			setShareHelper(shareHelper);
			ShareUtil.shareTo(buildShareData(), shareHelper, 22, 100003, shareCallback);
			break;
		case R.id.iv_share_wx_friend:
			shareHelper = new ShareManager(2, this);
			if(!shareHelper.isInstalled()) {
				Utils.dismissLoading(this);
				Utils.showToastText(ShowSelfApp.getContext().getResources().getString(R.string.no_install_wx_tip));
				return;
			}
			Utils.showLoading((Context) this);
			setShareHelper(shareHelper);
			ShareUtil.shareTo(buildShareData(), shareHelper, 2, 100003, shareCallback);
			break;
		case R.id.iv_share_qzone:
			shareHelper = new ShareManager(1, this);
			if(!shareHelper.isInstalled()) {
				Utils.dismissLoading(this);
				Utils.showToastText(ShowSelfApp.getContext().getResources().getString(R.string.no_install_qq));
				return;
			}
			Utils.showLoading((Context) this);
			setShareHelper(shareHelper);
			ShareUtil.shareTo(buildShareData(), shareHelper, 11, 100003, shareCallback);
			break;
		case R.id.iv_share_qq:
			shareHelper = new ShareManager(1, this);
			if(!shareHelper.isInstalled()) {
				Utils.dismissLoading(this);
				Utils.showToastText(ShowSelfApp.getContext().getResources().getString(R.string.no_install_qq));
				return;
			}
			Utils.showLoading((Context) this);
			setShareHelper(shareHelper);
			ShareUtil.shareTo(buildShareData(), shareHelper, 1, 100003, shareCallback);
			break;
		case R.id.iv_share_sina:
			shareHelper = new ShareManager(3, this);
			if(!shareHelper.isInstalled()) {
				Utils.dismissLoading(this);
				Utils.showToastText(getResources().getString(R.string.no_install_weibo));
				return;
			}
			Utils.showLoading((Context) this);
			setShareHelper(shareHelper);
			ShareUtil.shareTo(buildShareData(), shareHelper, 3, 100003, shareCallback);
		default:
			break;
		}
	}

	/**
	 * With bindState 1 and idCheckResult 0, this opens JuvenileHallActivity with spvSwitch 2. With
	 * bindState 2 and idCheckResult 1, it goes home. Every other combination, including an
	 * idCheckResult still at -1, just finishes.
	 */
	private void handleBackPress(){
		if(bindState == 1 && idCheckResult == 0){
			Utils.showToastRes(R.string.juvenile_mode_state_open);
			Intent intent = new Intent(HtmlDisplayNativeActivity.this,JuvenileHallActivity.class);
			intent.putExtra("spvSwitch",2);
			startActivity(intent);
			finish();
		}else if(bindState == 2 && idCheckResult == 1){
			goToHome();
		}else{
			finish();
		}
	}

	/**
	 * 分享来源参数：1是qq 11是qzone 2是微信 3是微博
	 * ShareManager的平台参数：1是qq和qq zone 2是wx 3是weibo
	 */
	private ShareActionListener shareCallback = new ShareActionListener() {
		@Override
		public void onError() {
			Utils.showToastResId(getApplicationContext(), R.string.share_fail);
			Utils.dismissLoading(HtmlDisplayNativeActivity.this);
		}

		@Override
		public void onSuccess() {
			Utils.dismissLoading(HtmlDisplayNativeActivity.this);
			Utils.showToastResId(getApplicationContext(), R.string.share_success);
			ResourceApi.shareContent(shareHelper, -1, 5, -1);
		}

		@Override
		public void onCancel() {
			Utils.dismissLoading(HtmlDisplayNativeActivity.this);
			Utils.showToastResId(getApplicationContext(), R.string.share_cancel);
		}
	};

	private void goToHome(){

		// Posts FINISH_ACTIVITY so that screens subscribed to this event can close before home
		// opens.
		EventBus.getDefault().post(new JuvenileHallEvent(JuvenileHallEvent.Type.FINISH_ACTIVITY));

		Intent intent = new Intent();
		// A view status of 2 selects HomeVestActivity; any other value opens HomeActivity. This
		// requires loginInfo to be non-null.
		if (loginInfo.getViewStatus() == 2) {
			intent.setClass(HtmlDisplayNativeActivity.this, HomeVestActivity.class);
		} else{
			intent.setClass(HtmlDisplayNativeActivity.this, HomeActivity.class);
		}
		startActivity(intent);
		finish();
	}

	/**
	 * Uses the title as both title and body, and shareLink as the link.
	 */
	private ShareData buildShareData(){
		ShareData shareData = new ShareData();
		shareData.content = title;
		shareData.title = title;
		shareData.hyperLink = shareLink;
		shareData.shareDataType = 5;
		shareData.imageUrl = "http://pics.media.example/upload_pics/100.png";
		return shareData;
	}


	/**
	 * Each icon routes its click to this activity's onClick. The dialog sits at the bottom, spans
	 * the full width and closes when touched outside.
	 */
	private void showShareDialog(){
		Dialog dialog = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.share_dialog, null);
		ImageView iv_wxSpace = (ImageView) layout.findViewById(R.id.iv_share_wx_space);
		ImageView iv_wxFriend = (ImageView) layout.findViewById(R.id.iv_share_wx_friend);
		ImageView iv_qzone = (ImageView) layout.findViewById(R.id.iv_share_qzone);
		ImageView iv_qq = (ImageView) layout.findViewById(R.id.iv_share_qq);
		ImageView iv_sina = (ImageView) layout.findViewById(R.id.iv_share_sina);
		iv_wxSpace.setOnClickListener(this);
		iv_wxFriend.setOnClickListener(this);
		iv_qzone.setOnClickListener(this);
		iv_qq.setOnClickListener(this);
		iv_sina.setOnClickListener(this);
		dialog.setContentView(layout);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setWindowAnimations(R.style.animationStyle);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request code 1 is the file chooser started in onShowFileChooser. With no callback
		// pending, the method returns before calling super.
		if (requestCode == 1) {
			if (uploadMessage == null && uploadMessageArray == null)
				return;
			// null when the user cancelled or no intent came back.
			Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
			// The array callback takes precedence over the single-Uri callback.
			if(uploadMessageArray != null){
				handleFileChooserResult(requestCode, resultCode, intent);
			} else if (uploadMessage != null) {
				uploadMessage.onReceiveValue(result);
				uploadMessage = null;
			}
		}else if (shareHelper != null && (requestCode == 10103
				|| requestCode == 10001
				|| requestCode == 10104)){
			// These share request codes are forwarded only when a ShareManager exists.
			shareHelper.onActivityResult(requestCode, resultCode, intent);
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == 1 && uploadMessageArray != null) {
			Uri[] results = null;
			if (resultCode == RESULT_OK && intent != null) {
				String dataString = intent.getDataString();
				ClipData clipData = intent.getClipData();
				if (clipData != null) {
					results = new Uri[clipData.getItemCount()];
					for (int i = 0; i < clipData.getItemCount(); i++) {
						ClipData.Item item = clipData.getItemAt(i);
						results[i] = item.getUri();
					}
				}
				if (dataString != null) {
					results = new Uri[] { Uri.parse(dataString) };
				}
			}
			uploadMessageArray.onReceiveValue(results);
			uploadMessageArray = null;
		}
	}

	public void setShareHelper(ShareManager shareHelper) {
		this.shareHelper = shareHelper;
	}

	@Override
	public void refresh(Object... params) {
	}

	private class DownloadStartListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// 没有可处理该链接的应用
			}
		}
	}

	/**
	 * 网页内容控制
	 */
	public class UrlLoadingWebViewClient extends WebViewClient {
		private Context context;

		public UrlLoadingWebViewClient(Context context) {
			this.context = context;
		}

		/**
		 * Always returns true, so the WebView never navigates on its own, and http or https links
		 * are reloaded explicitly. Order matters: the specific showself commands are matched by
		 * contains before the generic startsWith("showself") router. Any exception, such as a bad
		 * number, is printed and swallowed.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String reurl) {
			try {
				if (reurl.equalsIgnoreCase("showself://webview/exit")) {
					finish();
				} else if (reurl.contains("showself://goBackPage")) {
					if(webView != null && webView.canGoBack()){
						webView.goBack();
					}else {
						finish();
					}
				}else if(reurl.contains("showself://clearhistory")){
					historyCleared = true;
				} else if (reurl.contains("showself://startPerform")) {
					String[] url_arr = reurl.substring("showself://".length()).split("/");
					if (url_arr != null && url_arr.length > 1) {
						int requestCode = Integer.parseInt(url_arr[1]);
						requestPermissions(requestCode);
					}
				}else if(reurl.contains("showself://bindPhone")){
					String[] url_arr = reurl.substring("showself://".length()).split("/");
					if (url_arr != null && url_arr.length > 1) {
						String phoneNum = url_arr[1];
						loginInfo.setMobilestatus(1);
						loginInfo.setMobile(phoneNum);
						PrefsStore.saveLoginInfo(context,loginInfo);
					}
				} else if(reurl.contains("showself://bindIdCheck")){
					String[] url_arr = reurl.substring("showself://".length()).split("/");
					if(url_arr != null && url_arr.length > 1){
						// 0 sets spvswitch to 2 and 1 sets it to 0; other values leave it alone,
						// but the info is still saved. Only bindState 2 with a result of 1 leaves
						// immediately; bindState 1 waits for a back press.
						idCheckResult = Integer.parseInt(url_arr[1]);

						if(idCheckResult == 0){
							loginInfo.setSpvswitch(2);
						}else if(idCheckResult == 1){
							loginInfo.setSpvswitch(0);
						}
						PrefsStore.saveLoginInfo(context,loginInfo);

						if(bindState == 2 && idCheckResult == 1){
							goToHome();
						}
					}

				}else if(reurl.startsWith("showself")){
					Intent intent = null;
					try {
						// Any other showself link is parsed into a route; if parsing throws,
						// intent stays null and is still passed on.
						intent =  CustomUrlUtil.parseUrlWithRoute(reurl, HtmlDisplayNativeActivity.this, AudioShowActivityUtil.UserRoute.INDEPENDENT_FULL_SCREEN_H5);
					} catch (Exception e) {
						e.printStackTrace();
					}
					CustomUrlUtil.startActivity(HtmlDisplayNativeActivity.this, intent);
				} else 	if (reurl.contains("http://") || reurl.contains("https://")){
					view.loadUrl(reurl);
				} else {
					// Other schemes go to the system; an ActivityNotFoundException lands in the
					// outer catch.
					Uri uri = Uri.parse(reurl);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					HtmlDisplayNativeActivity.this.startActivity(intent);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Shown on every page start and dismissed in onPageFinished.
			Utils.showLoading(context);
			super.onPageStarted(view, url, favicon);
		}

		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Every certificate error cancels the load rather than proceeding.
			handler.cancel();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Utils.dismissLoading(context);
		}



		@Override
		public void doUpdateVisitedHistory(WebView webView, String s, boolean b) {
			super.doUpdateVisitedHistory(webView,s,b);
			if(clearHistoryPending){
				clearHistoryPending = false;
				HtmlDisplayNativeActivity.this.webView.clearHistory();
			}
		}
	}

	private WebChromeClient webChromeClient = new WebChromeClient() {

		private View customView = null;
		private CustomViewCallback customViewCallback = null;

		// Swaps the WebView out of its parent for the full-screen view. A second request while one
		// is showing only ends the current one and returns, so the new view is never shown.
		public void onShowCustomView(View arg0, CustomViewCallback arg1) {
			if (customViewCallback != null) {
				customViewCallback.onCustomViewHidden();
				customViewCallback = null;
				return;
			}
			ViewGroup parent = (ViewGroup) webView.getParent();
			parent.removeView(webView);
			parent.addView(arg0);
			customView = arg0;
			customViewCallback = arg1;
		}

		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			// Only images are offered, and request code 1 ties the result to onActivityResult;
			// returning true commits to calling filePathCallback later. fileChooserParams is
			// ignored.
			uploadMessageArray = filePathCallback;
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1);
			return true;
		}

		@Override
		public void onHideCustomView() {
			// Reverses onShowCustomView: ends the callback once, then puts the WebView back in the
			// custom view's place.
			if (customView != null) {
				if (customViewCallback != null) {
					customViewCallback.onCustomViewHidden();
					customViewCallback = null;
				}
				ViewGroup parent = (ViewGroup) customView.getParent();
				parent.removeView(customView);
				parent.addView(webView);
				customView = null;
			}

		}

	};

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// webView is null after onDestroy, and the reload below needs it.
		if(webView == null)
			return;

		Uri data = intent.getData();
		if(data != null){
			String idCheckCallBackUrl = data.getQueryParameter("url");
			ResponseParser parser = new ResponseParser(1);
			RequestParams params = new RequestParams();
			BaseHttpRequest request = new BaseHttpRequest(idCheckCallBackUrl, params, parser, HtmlDisplayNativeActivity.this);
			request.sendGet(new RequestListener() {
				@Override
				public void onRequestFinish(BaseHttpRequest request, Object response) {
					webView.loadUrl(HtmlDisplayNativeActivity.this.url + "&idCheck=1");
					clearHistoryPending = true;
				}
			});
		}

	}

	private int counter = 0;
	final int requestCodeLimit = 100;
	private final int shareRequestCode = 100;
	private PermissionRequester permissionHelper;
	private int pendingRequestCode;
	protected void checkCameraAvailable(int requestCode){
		// Stores the request code for finishWithResult. Opening and releasing the camera probes
		// whether it is usable; on failure a toast is shown and the activity stays.
		pendingRequestCode = requestCode;
		try {
			Camera.open().release();
		} catch (Exception e) {
			Utils.showToastText("您的相机不可用，请检查相机是否被禁用");
			return;
		}
		finishWithResult();
	}

	private void finishWithResult(){
		// Opens the stream screen with the stored code, then closes this page.
		ActivityLauncher.openPullStreamWithMedia(this,pendingRequestCode,"",0);
		finish();
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Results are forwarded only if requestPermissions has created the helper.
		if (permissionHelper != null){
			permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	private void requestPermissions(final int requestCode){
		// The helper is created lazily and reused. Camera and microphone are requested together;
		// success runs the camera probe, while failure shows the denial tip.
		if (permissionHelper == null){
			permissionHelper = new PermissionRequester(this);
		}
		permissionHelper.requestPermissions(new String[]{ Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO}, new PermissionCallback() {
			@Override
			public void requestPermissionsSuccess() {
				checkCameraAvailable(requestCode);
			}

			@Override
			public void requestPermissionsFail(String message) {
				new PermissionDeniedHandler(HtmlDisplayNativeActivity.this).showDeniedTip(message);
			}
		});
	}




	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed. Like the left button, it steps through web history
		// unless the history has been cleared, and otherwise bindState decides between finish and
		// handleBackPress.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if((!historyCleared) && webView.canGoBack()) {
				webView.goBack();
			}else{
				if(bindState == 0){
					finish();
				}else{
					handleBackPress();
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
