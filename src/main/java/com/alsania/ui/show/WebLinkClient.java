/*
 * WebView client that loads every requested URL in the same WebView.
 */
package com.alsania.ui.show;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebLinkClient extends WebViewClient {
    final AudioShowActivity activity;

    WebLinkClient(AudioShowActivity activity) {
        this.activity = activity;
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true marks the URL as handled here.
        return true;
    }
}
