/*
 * WebView configured at construction with hidden scrollbars, JavaScript and DOM storage on, a
 * fixed text zoom, mixed content in compatibility mode, media playback without a user gesture, and
 * remote debugging in debuggable builds. Link navigation goes through SafeWebViewClient. It loads
 * a URL only when Utils.isSafeHost accepts it, otherwise shows a toast, and cancels pages with
 * certificate errors. The view does not handle downloads itself: it hands http and https download
 * URLs to another app through an ACTION_VIEW intent.
 */
package com.alsania.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blankj.utilcode.util.ToastUtils;
import com.alsania.utils.LogUtil;
import com.alsania.utils.Utils;

public class NativeWebView extends WebView {

    public NativeWebView(Context context) {
        super(context);
        initView();
    }

    public NativeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NativeWebView(Context context, AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        initWebViewSettings();
    }

    public void initWebViewSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setDomStorageEnabled(true);
        // Fixes text at 100 percent, so the system font size setting does not rescale page text.
        settings.setTextZoom(100);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        } //show http content in https page
        settings.setSupportZoom(true);
        settings.setPluginState(WebSettings.PluginState.ON);// 安卓老版本支持flash播放
        settings.setSupportMultipleWindows(false);
        // The debugging switch applies to every WebView in the process and is turned on only when
        // the app is built debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }

        setWebViewClient(new SafeWebViewClient());
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri mUrl = Uri.parse(url);
                String scheme = mUrl.getScheme();
                // Download URLs with any other scheme are dropped silently.
                if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                    return;
                }
                Intent mIntent = new Intent(Intent.ACTION_VIEW, mUrl);
                // CATEGORY_BROWSABLE limits the handler to activities that accept links opened
                // from a browser.
                mIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                // When no app can open the link, the exception is caught and nothing happens.
                try {
                    getContext().startActivity(mIntent);
                } catch (ActivityNotFoundException e) {
                    // 没有可处理该链接的应用
                }

            }
        });
    }

    public class SafeWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.error("MyWebViewClient", "NativeWebView:" + url);
            if (Utils.isSafeHost(url)) {
                view.loadUrl(url);
            } else {
                ToastUtils.showShort("不安全的链接，无法加载！");
            }
            // Returning true in both branches tells the WebView the navigation was handled, so
            // rejected URLs never load and accepted ones load through view.loadUrl.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Do not load pages whose certificate is invalid
            handler.cancel();
        }
    }

}
