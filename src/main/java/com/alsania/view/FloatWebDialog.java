/*
 * Shows a web page in a centered floating dialog sized from the screen width. The constructor
 * builds the dialog around a layout holding the WebView and a close button. loadUrl configures the
 * WebView, appends an activity parameter to the address and shows the dialog. Link clicks,
 * downloads, full-screen custom views and page file choosers are handled by the nested client and
 * listeners. A file chooser starts an image picker with request code 1, so the host activity must
 * forward its results to handleActivityResult for the page to receive the pick.
 */
package com.alsania.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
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
import android.widget.ImageView;

import com.alsania.ui.R;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.DensityUtil;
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

public class FloatWebDialog {

    private Activity activity;
    private WebView webView;
    private Dialog dialog;
    private View dialogView;
    private ImageView closeButton;

    private ValueCallback<Uri> fileCallback;  // 用于接收文件选择结果
    private ValueCallback<Uri[]> fileCallbacks;

    public FloatWebDialog(Activity activity, DialogInterface.OnDismissListener listener) {
        this.activity = activity;
        // Width is two thirds of the screen, and height is width*26/31 plus a fixed 58dp. Example:
        // a 1080 px screen gives width 720 and height 603 px (integer division) plus 58dp in
        // pixels.
        int width = DensityUtil.screenWidth(activity) * 2 / 3;
        int height = width * 26 / 31 + DensityUtil.dpToPx(58.0F);
        PopupDialog popupDialog = new PopupDialog();
        popupDialog.setCancelable(true);
        // Back press cancels the dialog, but touches outside it do not.
        popupDialog.setCanceledOnTouchOutside(false);
        dialog = popupDialog.createDialog(activity, this.createDialogView(), 1.0F, Gravity.CENTER, width, height, R.style.dialog_transparent);
        // The listener fires on every dismissal, including one from the close button.
        dialog.setOnDismissListener(listener);
    }

    public boolean isShowing() {
        // Returns false before the dialog exists as well as when it is hidden.
        return dialog != null && dialog.isShowing();
    }

    private View createDialogView() {
        dialogView = View.inflate(activity, R.layout.dialog_float_layout, null);
        initViews();
        return dialogView;
    }

    private void initViews() {
        webView = dialogView.findViewById(R.id.web_dialog);
        closeButton = dialogView.findViewById(R.id.iv_close);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * One chrome client is shared by all loadUrl calls and keeps the custom view and its callback
     * between show and hide calls.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        private View customView = null;
        private IX5WebChromeClient.CustomViewCallback customViewCallback = null;

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            // If a callback is still held, it is told its view is hidden and then cleared, and the
            // new view is not shown.
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
                return;
            }
            // Swaps the WebView out of its parent for the custom view, such as full-screen video;
            // onHideCustomView puts it back into the same parent.
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            parent.addView(view);
            customView = view;
            customViewCallback = callback;
        }

        @Override
        public void onHideCustomView() {
            // Has no effect when no custom view is shown.
            if (customView != null) {
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
                ViewGroup parent = (ViewGroup) customView.getParent();
                parent.removeView(customView);
                parent.addView(webView);
                customView = null;
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // 保存 filePathCallback 以在后面使用
            fileCallbacks = filePathCallback;

            // 启动文件选择器
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            // Only image types are offered, whatever the page requests. Request code 1 is the code
            // that handleActivityResult checks.
            activity.startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1);  // 启动文件选择器

            // Returning true commits to calling the stored callback later; handleFileChooserResult
            // does this and then clears it.
            return true;  // 返回true表示已经处理了文件选择

        }
    };

    /**
     * Each call installs a new client and download listener, reapplies the settings, loads the
     * page and shows the dialog. Text zoom is pinned at 100% so the system font size does not
     * scale the page.
     */
    public void loadUrl(String url) {
        CustomWebViewClient client = new CustomWebViewClient(activity);
        webView.setWebViewClient(client);
        DownloadListener downloadListener = new DownloadStartListener();
        webView.setDownloadListener(downloadListener);
        webView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 允许http和https混合内容
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(chromeClient);

        webView.getSettings().setTextZoom(100);

        // 在加载网页之前添加 activity 参数
        url = appendActivityParam(url);

        // A transparent background lets transparent areas of the page show the dialog behind them.
        webView.getView().setBackgroundColor(Color.TRANSPARENT);
        webView.loadUrl(url);
        dialog.show();
    }

    /**
     * Appends "activity=" plus the value from Utils.getActivityParam, joined with "?" when there
     * is no query yet and "&" otherwise. For example "page" becomes "page?activity=X" and
     * "page?a=1" becomes "page?a=1&activity=X". A null address, or one already containing
     * "?activity=", is returned unchanged.
     */
    private String appendActivityParam(String url) {
        if (url != null && !url.contains("?activity=")) {
            url += (url.contains("?") ? "&" : "?") + "activity=" + Utils.getActivityParam(activity);
        }
        return url;
    }

    // 文件选择结果处理（Android 5.0+）
    public void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or missing data delivers null. If the result has both a clip list and a
        // data string, the single parsed URI replaces the clip list.
        if (requestCode == 1 && fileCallbacks != null) {
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK && data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();

                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
            fileCallbacks.onReceiveValue(results);  // 将文件路径传递给 WebView
            fileCallbacks = null;  // 清空回调
        }
    }

    /**
     * Returns early when no callback is pending and prefers the multi-file path. The single-URI
     * path delivers only getData().
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent imgData) {
        if (requestCode == 1) {
            if (null == fileCallback && null == fileCallbacks) {
                return;
            }
            Uri result = (imgData == null || resultCode != Activity.RESULT_OK) ? null : imgData.getData();
            if (null != fileCallbacks) {
                handleFileChooserResult(requestCode, resultCode, imgData);
            } else if (null != fileCallback) {
                //上传一张图片
                fileCallback.onReceiveValue(result);
                fileCallback = null;
            }
        }
    }

    public class CustomWebViewClient extends WebViewClient {
        private Context context;

        public CustomWebViewClient(Context context) {
            this.context = context;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                if (url.startsWith("showself")) {
                    Intent intent = null;
                    try {
                        // A parse failure leaves intent null, and CustomUrlUtil.startActivity is
                        // still called with it.
                        intent = CustomUrlUtil.parseUrl(url, activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CustomUrlUtil.startActivity(activity, intent);
                } else if (url.contains("http://") || url.contains("https://")) {
                    view.loadUrl(url);
                } else {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // With component and selector cleared, the target is resolved from the data
                    // and the browsable category alone.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The loading indicator shows at each page start and hides in onPageFinished, both
            // using the constructor's context.
            Utils.showLoading(context);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels that load.
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Utils.hideLoading(context);
        }
    }

    private class DownloadStartListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Hands the download address to an external app as a browsable view intent.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // 没有可处理该链接的应用
            }
        }
    }

}
