/*
 * Ties a progress dialog to a WebView's page loads: the dialog is shown when a page starts loading
 * and dismissed when it finishes. A null dialog turns both hooks into plain pass-throughs to the
 * base client.
 */
package com.alsania.view;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class DialogWebViewClient extends WebViewClient{

	private Dialog dialog;

	public DialogWebViewClient(Dialog dialog) {
		this.dialog = dialog;

	}

	// 网页加载结束后
	@Override
	public void onPageFinished(WebView WebView, String url) {
		super.onPageFinished(WebView, url);
		if(dialog != null)
			dialog.dismiss();
		


	}

	// 网页加载开始时
	@Override
	public void onPageStarted(WebView WebView, String url, Bitmap favicon) {

		if(dialog != null)
			dialog.show();
		super.onPageStarted(WebView, url, favicon);

	}
}
