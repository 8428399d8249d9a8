package com.alsania.payment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;

import com.alsania.ui.R;
import com.alsania.utils.Utils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.nio.charset.StandardCharsets;

public class PosterWebDialog {
    private Activity activity;
    private WebView webView;
    private View rootView;
    private Dialog dialog;
    private final int halfHeight;
    private final int fullHeight;


    public PosterWebDialog(Activity activity) {

        // Example: a 2000 px screen with an 80 px status bar gives 1920 * 6 / 10 = 1152 px, with
        // integer division truncating.
        halfHeight = (Utils.getScreenHeight() - Utils.getStatusBarHeightFromWindow(activity)) * 6 / 10;
        fullHeight = Utils.getScreenHeight() - Utils.getStatusBarHeightFromWindow(activity);
        this.activity = activity;
        rootView = LayoutInflater.from(activity).inflate(R.layout.half_screen_poster_dialog, null);
        webView = rootView.findViewById(R.id.webView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 兼容模式: 只允许部分混合内容
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        //如果访问的页面中有JavaScript，则webview必须设置支持JavaScript。
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        //关闭内置缩放控件
        webView.getSettings().setBuiltInZoomControls(false);
        //设置此属性，可任意比例缩放大视图
        webView.getSettings().setSupportZoom(true);
        //开启 DOM storage API 功能
        webView.getSettings().setDomStorageEnabled(true);
        //可选) 启用H5代码调试
        if ((activity.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Fixed at 100 so system font scaling does not resize page text.
        webView.getSettings().setTextZoom(100);
        //2.2.桥接方法
        webView.addJavascriptInterface(new JsBridge(), "");
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are handed to whatever app can view the URL; if none exists, the
                // download is silently dropped.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // 没有可处理该链接的应用
                }
            }
        });
    }

    /**
     * Only drops references; the dialog is not dismissed here, and afterwards showUrl and loadUrl
     * cannot run because webView is null.
     */
    public void release() {
        if (webView != null) {
            webView.clearAnimation();
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        if (rootView != null) {
            rootView = null;
        }
        if (dialog != null) {
            dialog = null;
        }
    }

    //showself://appPay/{0:wechat;1:alipay}/{base64}
    private PayResponse parsePayUrl(String url) {
        PayResponse result = new PayResponse();
        // The code stays 1 (Alipay) and the payload stays null when the link has fewer than three
        // path segments.
        result.setCode(1);//默认支付宝
        url = url.substring(11);//去掉showself://
        String[] c = url.split("/");
        if (c.length > 2) {
            // A non-numeric code throws NumberFormatException, caught in shouldOverrideUrlLoading,
            // so the callback is not called.
            int t = Integer.valueOf(c[1]);
            result.setCode(t);
            result.setPayload(decodeBase64(c[2]));
        }

        return result;
    }

    /**
     * Decodes URL-safe Base64 as UTF-8; null or empty input and decode failures all return an
     * empty string.
     */
    public static String decodeBase64(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        try {
            // Both branches decode the same way; StandardCharsets is only available from API 19.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                return new String(Base64.decode(input, Base64.URL_SAFE), StandardCharsets.UTF_8);
            } else {
                return new String(Base64.decode(input, Base64.URL_SAFE), "utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public void showUrl(String url, PayCallback<PayResponse> callback) {
        // Rebinding on every call makes the latest callback the one that receives pay links.
        bindWebViewClient(callback);
        webView.loadUrl(url);
        // The dialog and its dismiss listener are created only on the first call; later calls
        // reuse them.
        if (null == dialog) {
            dialog = new Dialog(activity, com.sjmedia.R.style.dialog);
            dialog.setContentView(rootView);
            dialog.getWindow().setDimAmount(0);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setWindowAnimations(com.sjmedia.R.style.animationStyle);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            // Overrides the window animation set a few lines above, so this style is the one used.
            window.setWindowAnimations(R.style.anim_translate_inout_style);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Blanks the page on dismissal so the next show starts from an empty view with
                    // no back history.
                    webView.loadUrl("about:blank");
                    webView.clearHistory();
                }
            });
        }
        // Every show resets the height to half, even if the page had switched to full.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, halfHeight);
        dialog.show();
    }

    private void bindWebViewClient(PayCallback<PayResponse> callback) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Pay links are consumed here and not loaded into the view.
                    if (url.startsWith("showself://appPay/")) {//支付url
                        PayResponse result = parsePayUrl(url);
                        if (callback != null) {
                            callback.onSuccess(result);
                        }

                    } else {
                        view.loadUrl(url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true for every URL stops the view's own navigation, so non-pay links
                // load only through the loadUrl call above.
                return true;
            }
        });
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * Script calls may arrive off the UI thread, so window changes are posted with runOnUiThread.
     */
    public class JsBridge {
        @JavascriptInterface
        public void halfView() {
            // Does nothing before the first showUrl, since the dialog is still null.
            if (dialog != null && activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, halfHeight);
                    }
                });

            }
        }

        @JavascriptInterface
        public void fullView() {
            if (dialog != null && activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, fullHeight);
                    }
                });
            }
        }
    }
}
