/*
 * Ties a web view's page loads to the app's progress dialog and sends every link the user follows
 * out to other apps. A progress dialog is shown when a page starts and dismissed when it finishes.
 * No followed link is loaded inside the web view itself.
 */
package com.alsania.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alsania.utils.Utils;

public class HtmlDisplayWebViewClient extends WebViewClient {
    final HtmlDisplayActivity activity;
    private Context context;

    public HtmlDisplayWebViewClient(HtmlDisplayActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Utils.dismissProgress(this.context);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Utils.showProgressDialog(this.context);
        super.onPageStarted(view, url, favicon);
    }

    /**
     * Builds an ACTION_VIEW intent for the URL. Returning true stops the web view from loading the
     * URL, whether or not an app took it.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No installed app handles this link; ignore it.
        }
        return true;
    }
}
