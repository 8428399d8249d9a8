/*
 * Shows web pages in a transparent, full-screen dialog around a WebView. showPosterDialog loads a
 * room URL at a given size. showRoomPosterDialog builds a URL from a JSON payload and shows a
 * dialog that cannot be cancelled. Both intercept every navigation: "showself" links close the
 * dialog, open in-app pages or start a recharge, other URLs load only when Utils.isSafeHost
 * accepts them, and SSL errors cancel the load. The dialog and webView fields are shared by both
 * show methods, so the latest call replaces them. initDialog must run before showPosterDialog, and
 * dismiss and destroy release what the show methods created.
 */
package com.alsania.show.utils.poster;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ToastUtils;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.Utils;
import com.alsania.utils.recharge.SaleKeyRechargeHelper;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URLEncoder;

import org.json.JSONObject;

public class RoomPosterDialog {

    /**
     * Created by initDialog, or by showRoomPosterDialog when no dialog is showing.
     */
    private Dialog dialog;
    /**
     * The WebView from the most recent show call, loaded with about:blank on dismiss and destroyed
     * in destroy.
     */
    private WebView webView;
    /**
     * Created on the first recharge link and released in destroy.
     */
    private SaleKeyRechargeHelper rechargeHelper;

    public void initDialog(Activity activity) {
        dialog = new Dialog(activity, R.style.grey_dialog);
    }

    /**
     * width and height are in dp. When visible is true the close button is hidden, and tapping the
     * root view still dismisses.
     */
    public void showPosterDialog(Activity activity, String url, String baseData, int width, int height, int roomId, boolean visible) {

        View view = LayoutInflater.from(activity).inflate(R.layout.room_poster_dialog, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        if (visible) {
            view.findViewById(R.id.iv_close).setVisibility(View.GONE);
        }
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        webView = (WebView) view.findViewById(R.id.room_poster);
        webView.getLayoutParams().width = DensityUtil.dpToPx(width);
        webView.getLayoutParams().height = DensityUtil.dpToPx(height);

        // Utils.buildRoomUrlWithRoomId attaches roomId to the given URL before loading.
        String loadUrl = Utils.buildRoomUrlWithRoomId(url, roomId);
        webView.loadUrl(loadUrl);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page in this WebView load http images but not http
            // scripts or frames; the setting only exists from API 21.
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getView().setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setTextZoom(100);
        // Download links are handed to the system as an ACTION_VIEW intent instead of being
        // downloaded in the WebView.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No installed app handles this link; ignore it.
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancelling the handler means a page with a certificate error is not loaded.
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                try {
                    if (url.equals("showself://closedialog")) {
                        dialog.dismiss();
                    } else if (url.startsWith("showself://roomh5/")) {
                        // The text after the prefix is decoded from Base64 into a URL, and
                        // baseData is appended with "&" when the URL already has a query, or "?"
                        // when it does not.
                        String baseUrl = Utils.decodeBase64(url.replace("showself://roomh5/", ""));
                        if (baseUrl.contains("?")) {
                            baseUrl = baseUrl + "&baseData=" + baseData;
                        } else {
                            baseUrl = baseUrl + "?baseData=" + baseData;
                        }
                        ((AudioShowActivity) activity).setWebView(baseUrl);
                        dialog.dismiss();
                    } else if (url.startsWith("showself")) {
                        Intent intent = null;
                        try {
                            // A parse failure leaves intent null.
                            intent = CustomUrlUtil.parseShareUrl(url, activity, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A recharge link passes the intent's "action" extra to the helper, and
                        // the dialog closes even when parsing failed.
                        if (url.startsWith("showself://recharge/")) {
                            if (rechargeHelper == null) {
                                rechargeHelper = new SaleKeyRechargeHelper((AudioShowActivity) activity);
                            }
                            if (intent != null) {
                                rechargeHelper.triggerSaleKey(intent.getStringExtra("action"));
                            }
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        } else {
                            CustomUrlUtil.startActivity(activity, intent);
                            dialog.dismiss();
                        }
                    } else if (Utils.isSafeHost(url)) {
                        webView.loadUrl(url);
                    } else {
                        // Links that fail isSafeHost only produce a short toast.
                        ToastUtils.showShort("不安全的链接，无法加载!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        dialog.setContentView(view);
        // Without a window the method returns and the dialog is never shown.
        if (dialog.getWindow() == null) {
            return;
        }
        dialog.getWindow().setDimAmount(0.0f);//设置透明
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Unlike showRoomPosterDialog, this dialog can be closed by touching outside it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (webView != null) {
                    // Replacing the page with about:blank stops the poster's content once the
                    // dialog is closed.
                    webView.loadUrl("about:blank");
                }
            }
        });
        dialog.show();
    }

    /**
     * The URL gets activity, roomid, fields from the JSON payload and the whole payload as
     * dataJson; the WebView is fixed at 300 dp wide.
     */
    public void showRoomPosterDialog(Activity activity, String url, String json, int roomId) {
        View view = LayoutInflater.from(activity).inflate(R.layout.room_poster_dialog, null);
        view.findViewById(R.id.iv_close).setVisibility(View.GONE);
        webView = (WebView) view.findViewById(R.id.room_poster);
        // The activity parameter goes first, with "?" or "&" depending on whether the URL already
        // has a query.
        String prefix = url.contains("?") ? "&activity=" : "?activity=";
        String urlString = url + prefix + Utils.getActivityParam(activity);
        if (!urlString.contains("roomid=")) {
            // "&" is right here because the activity parameter has already given the URL a query.
            urlString += "&roomid=" + roomId;
        }
        try {
            // optString and optInt give "" and 0 for missing keys; if the JSON does not parse,
            // these four parameters are skipped but dataJson is still appended.
            JSONObject jsonObject = new JSONObject(json);
            urlString += "&title=" + URLEncoder.encode(jsonObject.optString("title"));
            urlString += "&text=" + URLEncoder.encode(jsonObject.optString("text"));
            urlString += "&banTime=" + jsonObject.optInt("punishTotalSeconds");
            urlString += "&isshow=false";
        } catch (Exception e) {
            e.printStackTrace();
        }
        urlString += "&dataJson=" + URLEncoder.encode(json);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getView().setBackgroundColor(Color.TRANSPARENT);
        webView.getLayoutParams().width = DensityUtil.dpToPx(300.0f);
        webView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setTextZoom(100);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                try {
                    // Matched case-insensitively here. Other "showself" links open their page but
                    // leave this dialog open, and there is no recharge branch.
                    if (url.equalsIgnoreCase("showself://closedialog")) {
                        dialog.dismiss();
                    } else if (url.startsWith("showself")) {
                        Intent intent = CustomUrlUtil.parseShareUrl(url, activity, 1);
                        CustomUrlUtil.startActivity(activity, intent);
                    } else if (Utils.isSafeHost(url)) {
                        webView.loadUrl(url);
                    } else {
                        ToastUtils.showShort("不安全的链接，无法加载!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        // An already showing dialog is reused, and its page is loaded and then reloaded; otherwise
        // a new transparent-style dialog replaces the field.
        if (dialog != null && dialog.isShowing()) {
            webView.loadUrl(urlString);
            webView.reload();
        } else {
            dialog = new Dialog(activity, R.style.dialog_transparent);
            webView.loadUrl(urlString);
        }

        dialog.setContentView(view);
        if (dialog.getWindow() == null) {
            return;
        }
        dialog.getWindow().setDimAmount(0.0f);//设置透明
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // With both touch-outside and back cancelling off, the dialog closes only through the
        // close link, dismiss or destroy.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(dialog -> onDialogDismiss(dialog));
        dialog.show();
    }

    private void onDialogDismiss(DialogInterface dialogInterface) {
        if (webView != null) {
            webView.loadUrl("about:blank");
        }
    }

    /**
     * Keeps the WebView for reuse and dismisses only a dialog that is showing.
     */
    public void dismiss() {
        if (webView != null) {
            webView.removeAllViews();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The WebView is destroyed and nulled. The dialog field is nulled only when it was showing,
     * and the recharge helper is released.
     */
    public void destroy() {
        if (webView != null) {
            webView.removeAllViews();
            webView.clearAnimation();
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        if (rechargeHelper != null) {
            rechargeHelper.release();
        }
    }
}
