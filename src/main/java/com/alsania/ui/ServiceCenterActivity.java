/*
 * Shows a web page inside an X5 web view, with the page address and title taken from the intent. A
 * relative address is expanded to a full one, and an `activity` query parameter is always
 * appended. The page can call back into the app through the `showself` bridge, either to open the
 * dialer or to open customer service. The chrome client supports fullscreen video by swapping the
 * web view with the player view inside the same parent, and `onDestroy` releases the web view and
 * clears every cookie. `init` builds `webView` during `onCreate`, which the later lifecycle calls
 * depend on.
 */
package com.alsania.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alsania.ui.notificationbox.CustomerServiceHelper;
import com.alsania.utils.Utils;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ServiceCenterActivity extends BaseActivity implements View.OnClickListener {
	private WebView webView;
	private Button backButton;
	private String url;
	private TextView titleView;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.htmldisplay);
		init();
	}

	@Override
	protected void onResume() {
		try {
			// Forwards resume to the web view by reflection; any failure is printed and ignored,
			// so the activity still resumes.
			webView.getClass().getMethod("onResume")
					.invoke(webView, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		try {
			// Pauses the web view before the activity itself pauses; any failure is only printed.
			webView.getClass().getMethod("onPause")
					.invoke(webView, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	public void init() {
		title = getIntent().getStringExtra("title");
		try {
			// Undoes URL encoding, so "Help%20Center" or "Help+Center" both become "Help Center".
			title = URLDecoder.decode(title, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		url = getIntent().getStringExtra("url");
		if (url != null) {
			// Only addresses that do not start with http: or https: are passed to `buildFullUrl`.
			if (!url.startsWith("http:") && !url.startsWith("https:")) {
				url = Utils.buildFullUrl(url);
			}
			String paramFlag;
			// Picks the joiner for the extra parameter: "a.html" becomes "a.html?activity=…",
			// while "a.html?x=1" becomes "a.html?x=1&activity=…".
			if (url.contains("?")) {
				paramFlag = "&";
			} else {
				paramFlag = "?";
			}
			url = url + paramFlag + "activity=" + Utils.getActivityParam(this);
		}
		titleView = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
		titleView.setText(title);
		titleView.setSelected(true);

		// Created in code rather than in the layout, then attached to `webContainer` further down.
		webView = new WebView(this);
		CustomWebViewClient webViewClient = new CustomWebViewClient(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Mixed-content mode is set only on Lollipop and later, where the setting exists.
			webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		webView.setWebViewClient(webViewClient);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);

		// 是否可以缩放
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(false);
		// Fixes text scaling at 100% so the system font size does not resize the page.
		webView.getSettings().setTextZoom(100);
		webView.setWebChromeClient(chromeClient);
		webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// 只有这样才能和js交互
		webView.getSettings().setJavaScriptEnabled(true);

		// Pages reach this object as `showself`; only its methods marked `@JavascriptInterface`
		// can be called from script.
		webView.addJavascriptInterface(new JsInterface(this), "showself");
		if (url != null) {
			webView.loadUrl(url);
		}

		webContainer = (LinearLayout) findViewById(R.id.setting_help_html);
		webContainer.addView(webView);

		backButton = (Button) findViewById(com.sjmedia.R.id.btn_nav_left);
		backButton.setOnClickListener(this);
	}

	/**
	 * WebViewClient主要帮助WebView处理各种通知、请求事件的
	 */
	public class CustomWebViewClient extends WebViewClient {
		private Context context;

		public CustomWebViewClient(Context context) {
			this.context = context;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link is loaded in this same web view, and returning true marks the navigation
			// as handled here.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// A progress dialog opens for each page start and is closed in `onPageFinished`.
			Utils.showProgressDialog(context);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
			// Cancelling aborts the load on any certificate error, so such pages never display.
			sslErrorHandler.cancel();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Utils.dismissProgress(context);
		}
	}

	private LinearLayout webContainer;
	private WebChromeClient chromeClient = new WebChromeClient() {
		private View customView = null;
		private IX5WebChromeClient.CustomViewCallback customViewCallback = null;

		/**
		 * 全屏播放配置
		 */
		@Override
		public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
			// If a fullscreen view is already tracked, this call only tells it to hide and clears
			// the callback; the new view is not shown.
			if (customViewCallback != null) {
				customViewCallback.onCustomViewHidden();
				customViewCallback = null;
				return;
			}

			// Swaps the web view out of its parent for the player view and keeps both `view` and
			// `callback` so `onHideCustomView` can undo the swap.
			ViewGroup parent = (ViewGroup) webView.getParent();
			parent.removeView(webView);
			parent.addView(view);
			customView = view;
			customViewCallback = callback;
		}

		@Override
		public void onHideCustomView() {
			// Nothing to restore if no fullscreen view was shown.
			if (customView == null) {
				return;
			}
			if (customViewCallback != null) {
				customViewCallback.onCustomViewHidden();
				customViewCallback = null;
			}

			// Puts the web view back into whichever parent currently holds the player view.
			ViewGroup parent = (ViewGroup) customView.getParent();
			parent.removeView(customView);
			parent.addView(webView);
			customView = null;
		}
	};

	public class JsInterface {
		private Context context;

		public JsInterface(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void startTel(String phoneNumber) {
			// Null or blank numbers are ignored, and the trimmed number only opens the dialer; no
			// call is placed.
			if (phoneNumber != null && phoneNumber.trim().length() > 0) {
				if (isSimAvailable()) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber.trim()));
					startActivity(intent);
				} else {
					Toast.makeText(context, "SIM卡不可用", Toast.LENGTH_SHORT).show();
				}
			}
		}

		@JavascriptInterface
		public void startQQ(String qqNumber) {
			CustomerServiceHelper.getInstance().openServiceCenterWithMessage(ServiceCenterActivity.this, qqNumber);
		}

		/**
		 * Only `SIM_STATE_READY` counts as available; any exception is treated as no SIM.
		 */
		private boolean isSimAvailable() {
			try {
				TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
				int sim_state = mgr.getSimState();
				return (TelephonyManager.SIM_STATE_READY == sim_state);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Detaches the web view from its container before destroying it, then drops the reference.
		webView.removeAllViews();
		webContainer.removeAllViews();
		webView.destroy();
		webView = null;
		super.onDestroy();
		// The cookie sync manager is created before all cookies are removed from the X5 cookie
		// store.
		CookieSyncManager.createInstance(getApplicationContext());
		CookieManager.getInstance().removeAllCookie();
	}

	@Override
	public void refresh(Object... params) {

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == com.sjmedia.R.id.btn_nav_left) {
			finish();
		}
	}

}
