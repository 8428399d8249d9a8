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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.netdiagnose.report.NetDiagnoseLogger;
import com.alsania.h5notice.NewsHandleEvent;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.ui.ShowselfService;
import com.alsania.ui.activity.UpdateAppActivity;
import com.alsania.utils.Utils;
import com.sjmedia.R;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UpdateNotifier {
    /**
     * Cleared by the dismiss listener in show, so each notice normally gets its own instance.
     */
    private static UpdateNotifier instance;
    private Dialog dialog;
    private Activity activity;
    /**
     * Reset on each show and set only by the download URL; it decides whether dismissal is tracked
     * as Click or Cancel.
     */
    private boolean clickedDownload;
    private boolean forceUpdate;
    private String downloadUrl;
    /**
     * Reset in configureWebView, set by the title check or an HTTP status check, and read in
     * onPageFinished to dismiss the dialog.
     */
    private boolean pageError;

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
            // Below Android M the title text is the error signal; for example, a title of "404 Not
            // Found" flags the page.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (s.contains("404") || s.contains("500") || s.contains("403") || s.contains("Error") || s.contains("找不到网页") || s.contains("网页无法打开")) {
                    pageError = true;
                }
            }
        }

        @Override
        public void onProgressChanged(WebView webView, int i) {
            super.onProgressChanged(webView, i);
        }
    };

    public static UpdateNotifier getInstance() {
        // Double-checked locking, so the lock is taken only while no instance exists.
        if (instance == null) {
            synchronized (UpdateNotifier.class) {
                if (instance == null) {
                    instance = new UpdateNotifier();
                }
            }
        }
        return instance;
    }

    private Dialog createDialog(Context context, View contentView) {
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(contentView);
        return dialog;
    }

    public boolean isShowing() {
        if (null == dialog) {
            return false;
        }
        return dialog.isShowing();
    }

    public void show(Activity activity, JSONObject data) {
        // The pause flag is set by a forced update below and is not cleared in this class, so once
        // a forced notice has appeared, later calls return here.
        if (null == data || ShowselfService.isChatPaused) return;
        // Only one notice is shown at a time; a second call while one is visible does nothing.
        if (null != dialog && dialog.isShowing()) return;
        this.activity = activity;
        String url = data.optString("framePicUrl");
        String base64 = data.optString("base64Package");
        if (null != url && url.contains("?")) {
            url = url + "&base64Package=" + base64;
        } else {
            url = url + "?base64Package=" + base64;
        }
        downloadUrl = data.optString("downloadUrl");
        forceUpdate = data.optBoolean("forceUpdate");
        clickedDownload = false;
        if (forceUpdate) {
            trackEvent("ForceUpgrade", EventType.View);
        } else {
            trackEvent("Upgrade", EventType.View);
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        View contentView = inflater.inflate(com.alsania.ui.R.layout.dialog_update_notification, null);
        // The dialog style comes from com.sjmedia.R, while the layout, animation and WebView id
        // come from com.alsania.ui.R.
        dialog = createDialog(activity, contentView);

        Window window = dialog.getWindow();
        window.setWindowAnimations(com.alsania.ui.R.style.anim_sclae_inout_style);
        WebView webView = (WebView) contentView.findViewById(com.alsania.ui.R.id.wv_notification);
        webView.getView().setBackgroundColor(Color.TRANSPARENT);
        configureWebView(webView);
        webView.loadUrl(appendActivityParams(url));
        if (forceUpdate) {
            // A forced notice ignores the back key and outside touches, so only the page's close
            // or download URL, or a detected error page, can dismiss it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            ShowselfService.isChatPaused = true;
        }
        // No dim is applied behind the dialog, and it fills the screen so the transparent page
        // covers the whole window.
        window.setDimAmount(0);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setFullscreen(window);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (forceUpdate) {
                    trackEvent("ForceUpgrade", clickedDownload ? EventType.Click : EventType.Cancel);
                } else {
                    trackEvent("Upgrade", clickedDownload ? EventType.Click : EventType.Cancel);
                }
                EventBus.getDefault().post(new NewsHandleEvent());
                // The singleton is cleared only if it is still this object, so a newer instance is
                // left in place.
                if (instance == UpdateNotifier.this) instance = null;
            }
        });
        dialog.show();
    }

    private void setFullscreen(Window window) {
        // Below KitKat the window keeps its default flags.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private String appendActivityParams(String url) {
        // An empty URL yields "", so the page load gets an empty address.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String connectStr = url.contains("?") ? "&" : "?";
        return url + connectStr + "activity=" + Utils.getActivityParam(activity) + "&terminal=2";
    }

    /**
     * Hands any download the page starts to an ACTION_VIEW intent; if no app can open the link,
     * the download is ignored.
     */
    private class ApkDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // 没有可处理该链接的应用
            }
        }
    }

    public class UpdateWebViewClient extends WebViewClient {
        private Activity activity;

        public UpdateWebViewClient(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            NetDiagnoseLogger.log(0, "h5 ssl error", webView.getUrl(), "HTML_HtmlProductsActivity");
            // SSL errors are logged and the load is cancelled rather than continued.
            sslErrorHandler.cancel();
        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            // On Lollipop and above, a 404, 500 or 403 status flags the page as an error.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int code = webResourceResponse.getStatusCode();
                if (404 == code || 500 == code || 403 == code) {
                    pageError = true;
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // closedialog leaves clickedDownload false, so the dismissal is tracked as Cancel;
            // download sets the flag before dismissing so it is tracked as Click, then opens
            // UpdateAppActivity with downloadUrl.
            if (url.equals("showself://closedialog")) {
                dialog.dismiss();
                return true;
            } else if (url.equals("showself://download")) {
                clickedDownload = true;
                dialog.dismiss();
                UpdateAppActivity.startActivity(activity, downloadUrl, false);

                return true;
            }
            return super.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // Dismissal waits until loading finishes, so either error check can set the flag
            // first.
            if (pageError) {
                dialog.dismiss();
            }
        }
    }

    private void configureWebView(WebView webView) {
        // The flag is reset per dialog so that an error from an earlier page cannot close a new
        // one.
        pageError = false;
        webView.setWebViewClient(new UpdateWebViewClient(activity));
        webView.setDownloadListener(new ApkDownloadListener());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        //打开本地缓存提供JS调用
        webView.getSettings().setDomStorageEnabled(true);
        //支持缩放
        webView.getSettings().setSupportZoom(true);
        //字体缩放系数
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //兼容模式: 只允许部分混合内容
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebChromeClient(chromeClient);
    }

    /**
     * Every update event shares the Navigation category and Home page; only the action label and
     * type vary.
     */
    private void trackEvent(String label, EventType type) {
        Tracker.getInstance().track(TrackEventBuilder.create()
                .withCategory("Navigation")
                .withPage("Home")
                .withAction(label)
                .withType(type)
                .build());
    }
}
