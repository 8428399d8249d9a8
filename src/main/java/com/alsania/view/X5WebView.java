/*
 * Wraps the com.tencent.smtt WebView so that every constructor applies the same setup: no scroll
 * bars, JavaScript and DOM storage on, text at normal size, and downloads handed to another app.
 * onDestroy tears the view down and must be the last call made on it.
 */
package com.alsania.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
        initView();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public X5WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // 初始化
        this.setHorizontalScrollBarEnabled(false);//水平不显示小方块
        this.setVerticalScrollBarEnabled(false); //垂直不显示小方块
        this.initWebViewSettings();
    }

    public void initWebViewSettings() {
        WebSettings webSetting = this.getSettings();
        // 支持javascript
        webSetting.setJavaScriptEnabled(true);
        // 关闭webview缩放功能
        webSetting.setBuiltInZoomControls(false);
        // 开启DOM存储
        webSetting.setDomStorageEnabled(true);
        // Keeps page text at 100 percent of its normal size.
        webSetting.setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21, compatibility mode lets secure pages load some non-secure content; the
            // constant comes from the platform android.webkit class.
            webSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 支持缩放
        webSetting.setSupportZoom(true);
        //支持插件
        webSetting.setPluginState(WebSettings.PluginState.ON);
        // 设置是否允许多窗口。如果设置为false，则使用单窗口
        webSetting.setSupportMultipleWindows(false);
        // Remote debugging of page contents is turned on only for debuggable builds on API 19 and
        // above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        //设置下载监听
        this.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The view does not save downloads itself. The URL is opened with ACTION_VIEW, and
                // when no app can handle it the exception is caught and nothing happens.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // 没有可处理该链接的应用
                }
            }
        });

    }

    // 销毁Webview
    public void onDestroy() {
        // Loading is stopped and JavaScript turned off before destroy, which comes last because
        // the view cannot be used after it.
        this.stopLoading();
        this.getSettings().setJavaScriptEnabled(false);
        this.clearHistory();
        this.removeAllViews();
        this.destroy();
    }


}
