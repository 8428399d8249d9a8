/*
 * Hosts one WebView showing the room's web page and lets the show add items to it. onCreate builds
 * the WebView from the application context, attaches ShowWebViewClient and loads the room URL, and
 * createView hands back that same instance. appendItem2 calls the page's JavaScript appendItem and
 * then scrolls to the bottom. getHttpStatus serves the client's HEAD check.
 */
package com.alsania.show.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alsania.fragment.BaseFragment;
import com.alsania.model.UserInfo2;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.UserManager;

import java.io.IOException;

import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressLint("NewApi")
public class WebPageFragment extends BaseFragment {
    /**
     * These package-private fields are read directly by ShowWebViewClient and its runnables.
     */
    AudioShowActivity activity;
    Context context;
    WebView webView;
    UserInfo2 httpClientHolder;

    private void scrollToBottom(String item) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Content height is in CSS pixels, so it is scaled to view pixels. For example, 500 at
            // scale 2.0 is 1000; with a height of 400 and scrollY 300 the bottom sits at 700, so
            // scrollY becomes 600.
            int webViewContentHeight = (int) (this.webView.getContentHeight() * this.webView.getScale());
            int webViewViewHeight = this.webView.getScrollY() + this.webView.getHeight();
            if (webViewContentHeight != webViewViewHeight)
                this.webView.setScrollY(webViewContentHeight - this.webView.getHeight());
        }
    }

    /**
     * Sends a HEAD request and returns the status code, or -1 on I/O failure.
     */
    int getHttpStatus(String url) {
        int code;
        HttpHead httpHead;
        code = -1;
        try {
            httpHead = new HttpHead(url);
            // A new client is made on each call, and exceptions other than IOException reach the
            // caller.
            code = new DefaultHttpClient().execute(httpHead).getStatusLine().getStatusCode();
        } catch (IOException e) {
        }
        return code;
    }

    @Override
    public void updateData() {
    }

    public void appendItem2(String item) {
        if (this.webView != null) {
            // escape the text so it stays inside the JavaScript string literal
            String escaped = item == null ? null : item.replace("\\", "\\\\")
                    .replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
            // Backslashes are doubled first so that the ones added for quotes and line breaks are
            // not doubled again; for example, a"b becomes a\"b. A null item is written as the text
            // null.
            this.webView.loadUrl("javascript:appendItem(\"" + escaped + "\")");
            scrollToBottom(item);
        }
    }

    @Override
    protected View createView() {
        return webView;
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onCreate(Bundle bundle) {
        // The WebView is built once per fragment here and reused by createView.
        activity = (AudioShowActivity) getActivity();
        context = activity.getApplicationContext();
        webView = (WebView) View.inflate(context, R.layout.web_view, null);
        webView.getSettings().setJavaScriptEnabled(true);
        ShowWebViewClient webClient = new ShowWebViewClient(this);
        webView.setWebViewClient(webClient);
        // Without roomInfo the WebView stays empty, and nothing in this class loads it later.
        if (activity.roomInfo != null) {
            webView.loadUrl(activity.roomInfo.getWebUrl());
        }
        httpClientHolder = UserManager.getUser(context);
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        ((ViewGroup) webView.getParent()).removeAllViews();
        // Just before this, the WebView was detached from its parent, since a view that still has
        // a parent cannot be added to another when createView returns it again.
        super.onDestroyView();
    }

}
