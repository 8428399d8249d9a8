/*
 * Shows a web page in a full-screen dialog and routes the page's navigation to app actions. The
 * constructor builds the dialog around an inflated layout and looks up its WebView. loadShareUrl
 * must then be called to configure the WebView, add the activity parameter to the URL and show the
 * dialog. ShareWebViewClient sends custom-scheme links to tracking, share-info requests or app
 * screens, and keeps plain http and https pages in the same WebView. The chrome client swaps a
 * custom view in for the WebView and starts an image chooser, whose result the host returns
 * through onActivityResult.
 */
package com.alsania.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.R;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LogUtil;
import com.alsania.utils.Utils;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class ShareDialog {

	private Activity activity;
	private Dialog dialog;
	private WebView webView;
	private View shareView;

	/**
	 * Sizes the dialog to the full screen. Back can cancel it but a touch outside cannot, and the
	 * given listener runs on every dismiss.
	 */
	public ShareDialog(Activity activity, DialogInterface.OnDismissListener dismissListener) {
		this.activity = activity;
		
		int width = DensityUtil.screenWidth(activity);
		int height = DensityUtil.screenHeight(activity);
		PopupDialog popupDialog = new PopupDialog();
		popupDialog.setCancelable(true);
		popupDialog.setCanceledOnTouchOutside(false);
		dialog = popupDialog.createDialog(activity, createShareView(), 1 , Gravity.CENTER, width, height, R.style.dialog_transparent);
		dialog.setOnDismissListener(dismissListener);
	}

	private View createShareView() {
		shareView = View.inflate(activity, R.layout.dialog_share_all, null);
		bindWebView();
		return shareView;
	}

	private void bindWebView() {
		webView = (WebView) shareView.findViewById(R.id.web_dialog);
	}

	/**
	 * The url must be non-null. addParams is appended verbatim after the activity parameter, so it
	 * must carry its own leading separator.
	 */
	public void loadShareUrl(String url, String addParams) {
		LogUtil.info("showShareUrl","addParams:" + addParams);
		ShareWebViewClient client = new ShareWebViewClient(activity);
		webView.setWebViewClient(client);
		ShareDownloadListener downloadListener = new ShareDownloadListener();		
      	webView.setDownloadListener(downloadListener);
		webView.getSettings().setJavaScriptEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);			
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebChromeClient(chromeClient);
		webView.getSettings().setTextZoom(100);

		String xInstall = url;
		LogUtil.info("showShareUrl","XInstallBefore:" + xInstall);
		// append the activity parameter unless the url already carries one
		String activityParam = xInstall.contains("?") ? "&activity=" : "?activity=";
		if(xInstall != null && !xInstall.contains("&activity=") && !xInstall.contains("?activity=")){
			xInstall += activityParam + Utils.getActivityParam(activity);
		}
		xInstall += addParams;
		LogUtil.info("showShareUrl","XInstall:" + xInstall);
		webView.getView().setBackgroundColor(Color.TRANSPARENT);
		webView.loadUrl(xInstall);
		
		// The dialog is shown only after the load has been started.
		dialog.show();
	}
	
	/**
	 * Every branch of shouldOverrideUrlLoading returns true, so the WebView never follows a link
	 * on its own; http and https links are reloaded explicitly with loadUrl.
	 */
	public class ShareWebViewClient extends WebViewClient{

		private Context context;
		
		public ShareWebViewClient(Context context){
			this.context = context;
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtil.info("showShare","DialogUrlLoading:" + url);
			try {
				// Checks run from most to least specific. getCoinDayByDay/tractEvent must be
				// tested before the plain getCoinDayByDay/ branch, which would also match it, and
				// both before the generic showself branch.
				if(url.contains("showself://closedialog")){
					//关闭Dialog
					dismiss();
					return true;
				}else if(url.contains("showself://tractEvent")){
					Tracker.getInstance()
					.track(TrackEventBuilder.create().withCategory("Web").withPage("RedPackage").withAction("inviteFriend").withType(EventType.Click).build());
				   return true;
				}else if(url.contains("showself://getCoinDayByDay/tractEvent")){
					String params = url.substring(11);
					String[] paramList = params.split("/");
					//从跳转的url中获取标识码，根据标识码判定用户的点击行为是继续邀请还是去微信邀请
					if(paramList != null && paramList.length > 2 && activity instanceof HtmlDisplayActivity){
						String targetStr = paramList[1];
						String[] num = targetStr.split("_");
						if(Integer.parseInt(num[1]) == 2){
							Tracker.getInstance()
							.track(TrackEventBuilder.create().withCategory("Web").withPage("RedPackage").withAction("goWechat").withType(EventType.Click).build());
							
						}else{
							Tracker.getInstance()
							.track(TrackEventBuilder.create().withCategory("Web").withPage("RedPackage").withAction("continueInvite").withType(EventType.Click).build());
						}
						((HtmlDisplayActivity)activity).requestShareInfo();
					}
					return true;
				}else if(url.contains("showself://getCoinDayByDay/")){
					String params = url.substring(11);
					String[] paramList = params.split("/");

					if(paramList != null && paramList.length > 1 && activity instanceof HtmlDisplayActivity){
						((HtmlDisplayActivity)activity).requestShareInfo();
					}
					return true;
				}else if(url.startsWith("showself")){
					Intent intent = null;
				try {
					intent = CustomUrlUtil.parseUrl(url, activity);
				}catch (Exception e){
                    e.printStackTrace();
				}
				   CustomUrlUtil.startActivity(activity,intent);
				}else if(url.contains("http://") || url.contains("https://")){
					view.loadUrl(url);				    
			    }else {
					// Any remaining scheme is handed to an external app through ACTION_VIEW; a
					// missing handler lands in the outer catch.
					Uri uri = Uri.parse(url);
					Intent urltoIntent = new Intent(Intent.ACTION_VIEW, uri);
					activity.startActivity(urltoIntent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Each page start opens the progress dialog, and onPageFinished closes it.
			Utils.showProgressDialog(context);
			super.onPageStarted(view, url, favicon);
		}
		
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Any certificate error aborts that load without prompting the user.
			handler.cancel();
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Utils.dismissProgress(context);
		}
	}
	
	
	/**
	 * Downloads are not saved here; the URL is handed to whatever app handles ACTION_VIEW.
	 */
	private class ShareDownloadListener implements DownloadListener {

	      @Override
	      public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,long contentLength) {
	      
	          Uri uri = Uri.parse(url);
			  Intent urltoIntent = new Intent(Intent.ACTION_VIEW, uri);
			  try {
			      activity.startActivity(urltoIntent);
			  } catch (ActivityNotFoundException e) {
			      // 没有可处理该链接的应用
			  }
	      }
	}
	
	
	/**
	 * Holds the page's pending file-chooser callback between onShowFileChooser and
	 * onActivityResult.
	 */
	private ValueCallback<Uri[]> filePathCallback;
    
	/**
	 * Reads the webView field when a callback fires, not when this client is created, so it sees
	 * the view set by bindWebView.
	 */
	private WebChromeClient chromeClient = new WebChromeClient() {
	    private View customView = null;
	    private IX5WebChromeClient.CustomViewCallback customViewCallback = null;
	    
	    @Override
	    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
	        // If a custom-view callback is already held, this call only releases it and does not
	        // show the new view.
	        if (this.customViewCallback != null)
	        {
	            this.customViewCallback.onCustomViewHidden();
	            this.customViewCallback = null;
	        }
	        else
	        {
	            // Replaces the WebView with the page's custom view in the same parent;
	            // onHideCustomView reverses the swap.
	            ViewGroup parent = (ViewGroup) webView.getParent();
	            parent.removeView(webView);
	            parent.addView(view);
	            this.customView = view;
	            this.customViewCallback = callback;
	        }
	    }

		@Override
		public boolean onShowFileChooser(WebView webView,
				ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			// Only the latest callback is kept, and request code 1 must match the check in
			// onActivityResult.
			ShareDialog.this.filePathCallback = filePathCallback;
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
	        intent.addCategory(Intent.CATEGORY_OPENABLE);
	        intent.setType("image/*");

	        activity.startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1);
			return true;
		}
	
	    @Override
	    public void onHideCustomView() {
	        if (this.customView != null)
	        {
	            if (this.customViewCallback != null)
	            {
	                this.customViewCallback.onCustomViewHidden();
	                this.customViewCallback = null;
	            }
	            ViewGroup parent = (ViewGroup) customView.getParent();
	            parent.removeView(this.customView);
	            // addView appends, so the WebView goes back at the end of the parent's children.
	            parent.addView(webView);
	            this.customView = null;
	        }
	    }
	};

	public void dismiss() {
		if(dialog != null){
			dialog.dismiss();
		}
	}

	/** Hands the chooser's pick (request code 1) to the page; the host's onActivityResult calls it. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && filePathCallback != null) {
			// A cancelled pick or a missing result sends null. The callback is then cleared, so
			// each chooser request is answered only once.
			Uri result = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
			filePathCallback.onReceiveValue(result == null ? null : new Uri[]{result});
			filePathCallback = null;
		}
	}
}
