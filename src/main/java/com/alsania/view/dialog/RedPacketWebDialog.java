/*
 * Shows an HTML page in a dialog over an AudioShowActivity and turns custom-scheme links clicked
 * in that page into native actions. showRedPacketDialog inflates the layout, configures the
 * WebView through setupWebView, builds the query string with buildUrl and loads it. It then stores
 * the dialog in a static map keyed by game id and starts watching the soft keyboard. The web
 * client reads the keyboard flag and the current dialog to decide whether a close link dismisses
 * the dialog, and it sets a load-failure flag that onPageFinished turns into a dismissal. Every
 * dismissal tears the WebView down and calls the caller's close listener.
 */
package com.alsania.view.dialog;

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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.alsania.config.ActivityLauncher;
import com.alsania.config.DialogHelper;
import com.alsania.config.ResourceConfig;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.PushStreamActivity;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LogUtil;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.Utils;
import com.alsania.view.SoftKeyboardWatcher;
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

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class RedPacketWebDialog {
    /**
     * Static, so the map is shared by every RedPacketWebDialog object, including the ones that
     * shouldOverrideUrlLoading creates directly. Keys are the nonzero gameId values passed to
     * showRedPacketDialog, and entries are removed by matching the value when the page sends a
     * close link.
     */
    private static Map<Integer, Dialog> dialogMap = new HashMap<>();
    /**
     * Declared volatile and paired with the double-checked lock in getInstance, so another thread
     * never sees a half-built instance.
     */
    private static volatile RedPacketWebDialog instance;
    /**
     * Set to the same object as activity in showRedPacketDialog; this field is used wherever
     * AudioShowActivity members are needed.
     */
    private AudioShowActivity audioActivity;
    private Activity activity;

    private SoftKeyboardWatcher keyboardHelper;
    /**
     * Written only by the keyboard listener from initKeyboardListener and read before a close link
     * dismisses the dialog.
     */
    private boolean keyboardShown = false;
    /**
     * Holds the dialog from the latest showRedPacketDialog call on this object. The web client and
     * onPageFinished act on this field rather than on the dialog their WebView sits in, so a later
     * call on the same object changes which dialog they dismiss.
     */
    private Dialog dialog;

    public static RedPacketWebDialog getInstance() {
        if (instance == null) {
            synchronized (RedPacketWebDialog.class) {
                if (instance == null) {
                    instance = new RedPacketWebDialog();
                }
            }
        }
        return instance;
    }

    public Map<Integer, Dialog> getDialogMap() {
        return dialogMap;
    }

    /**
     * The caller sizes the window afterwards; this method only applies the MyLoadDialog style and
     * the content view.
     */
    public Dialog createDialog(Context context, View view) {
        Dialog dialog = new Dialog(context, R.style.MyLoadDialog);
        dialog.setContentView(view);
        return dialog;
    }


    /**
     * isShRedPacket selects a bottom sheet of half the screen height, otherwise the window is full
     * height. For example, on a 1080x1920 screen the half sheet is 1080x960 at the bottom. A
     * gameId of 0 keeps the dialog out of dialogMap and leaves gameId out of the URL.
     */
    public void showRedPacketDialog(AudioShowActivity audioActivity, String partUrl, int roomid,
                                    int gameId, int uid, boolean isShRedPacket, CloseListener closeListener) {
        this.activity = audioActivity;
        this.audioActivity = audioActivity;
        View view = LayoutInflater.from(this.audioActivity).inflate(R.layout.dialog_red_packet_web, null);
        final RelativeLayout rootlayout = (RelativeLayout) view.findViewById(R.id.web_dialog_root_layout);
        dialog = createDialog(this.audioActivity, view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = DensityUtil.screenWidth(audioActivity);
        if (isShRedPacket) {
            wlp.height = DensityUtil.screenHeight(audioActivity) / 2;
            wlp.gravity = Gravity.BOTTOM;
        } else wlp.height = DensityUtil.screenHeight(audioActivity);
        final WebView webView = (WebView) view.findViewById(R.id.rea_packet_web_view);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // The WebView itself is always full-screen sized, even when the window is only half
        // height.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();

        layoutParams.width = DensityUtil.screenWidth(audioActivity);
        layoutParams.height = DensityUtil.screenHeight(audioActivity);
        webView.setLayoutParams(layoutParams);
        // Must run before loadUrl so the client, settings and download handling are in place for
        // the first page.
        setupWebView(webView);
        String url = buildUrl(partUrl, roomid, gameId, uid);
        webView.loadUrl(url);
        if (gameId!=0){
            dialogMap.put(gameId, dialog);
        }
        // Runs on every dismissal path: back key, touch outside, a close link or a failed load.
        dialog.setOnDismissListener(di -> {
            releaseWebView(rootlayout,webView,closeListener,di);
        });
        dialog.show();
        LogUtil.error("RedPacketWebDialog",url);
        LogUtil.error("RedPacketWebDialog","当前dialog--show---gameId == "+gameId);
        LogUtil.error("RedPacketWebDialog","dialogMap---内容 = "+dialogMap.toString());
        LogUtil.error("RedPacketWebDialog",dialog.toString());
        // Each call attaches a new keyboard watcher to the activity and replaces the previous one
        // in keyboardHelper.
        initKeyboardListener();
    }

    /**
     * The view is removed from its parent before destroy is called; static, so it touches only the
     * objects passed in.
     */
    private static void releaseWebView(RelativeLayout rootlayout, WebView webView, CloseListener closeListener, DialogInterface di) {
        LogUtil.error("RedPacketWebDialog","释放webview");
        rootlayout.removeView(webView);
        webView.removeAllViews();
        webView.destroy();
        if (closeListener!=null)
            closeListener.closeOnclick();
    }

    private String buildUrl(String url, int roomid, int gameId, int uid) {
        if (TextUtils.isEmpty(url)) return "";
        String activityParam = url.contains("?") ? "&activity=" : "?activity=";
        if (gameId == 0) {
            url += activityParam + Utils.getActivityParam(activity) + "&roomid=" + roomid;
        } else {
            if (uid == 0) {
                url += activityParam + Utils.getActivityParam(activity) + "&roomid=" + roomid + "&gameId=" + gameId;
            } else {
                url += activityParam + Utils.getActivityParam(activity) + "&roomid=" + roomid + "&gameId=" + gameId + "&uid=" + uid;
            }
        }
        return url;
    }

    /**
     * Shared by every WebView this object sets up, because the chrome client and every web client
     * it creates write to this one field.
     */
    private boolean loadFailed;

    private void setupWebView(WebView webView) {
        loadFailed = false;
        webView.setWebViewClient(new RedPacketWebViewClient(activity));
        webView.setDownloadListener(new DownloadHandler());
        webView.getSettings().setJavaScriptEnabled(true);  //可以执行js脚本
        webView.getSettings().setPluginState(WebSettings.PluginState.ON); // 启用插件机制
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP subresources instead of
            // blocking all of them.
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // chromeClient is an instance field, so every WebView configured by this object gets the
        // same client.
        webView.setWebChromeClient(chromeClient);
    }

    private class DownloadHandler implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            // Downloads go to whatever external app handles ACTION_VIEW for the URL; if none
            // exists, the download is simply dropped.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // 没有可处理该链接的应用
            }

        }
    }

    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(com.tencent.smtt.sdk.WebView webView, String s) {
            super.onReceivedTitle(webView, s);
            //低版本中，网页出错还是按照成功显示 ，所以通过title中是否包含404、500等关键字来作为是否报错的判断标准
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (s.contains("404") || s.contains("500") || s.contains("403")
                        || s.contains("Error") || s.contains("找不到网页") || s.contains("网页无法打开")) {
                    // The flag has no effect here; onPageFinished dismisses the dialog once it
                    // sees it set.
                    loadFailed = true;
                }
            }
        }

        @Override
        public void onProgressChanged(com.tencent.smtt.sdk.WebView webView, int i) {
            super.onProgressChanged(webView, i);

        }
    };

    public interface CloseListener {
        public void closeOnclick();
    }

    public class RedPacketWebViewClient extends WebViewClient {
        private Context context;

        public RedPacketWebViewClient(Activity activity) {
            context = activity;
        }
        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Cancelling means a page with a certificate error is not loaded at all.
            sslErrorHandler.cancel();
        }

        @Override
        public void onReceivedError(com.tencent.smtt.sdk.WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int statusCode = webResourceResponse.getStatusCode();
                // Only 404, 500 and 403 count as failures here, and the check runs only on API 21
                // and above.
                if (HttpURLConnection.HTTP_NOT_FOUND == statusCode || HttpURLConnection.HTTP_INTERNAL_ERROR == statusCode || HttpURLConnection.HTTP_FORBIDDEN == statusCode) {
                    loadFailed = true;
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (url.startsWith("showself://redpacket/")) {
                int gameInfoId = Integer.parseInt(url.split("showself://redpacket/")[1]);
                String redpackeDetailUrl = ResourceConfig.getRedPacketDetailH5Url();
                new RedPacketWebDialog().showRedPacketDialog(audioActivity, redpackeDetailUrl,
                        audioActivity.getRoomId(), gameInfoId, 0,false,()->{});
            } else if (url.startsWith("showself://closedialog")) {
                //dismiss红包dialog
                if (dialogMap.size() > 0) {
                    for (Map.Entry<Integer, Dialog> entry : dialogMap.entrySet()) {
                        //以value为条件删除
                        if (entry.getValue().equals(dialog)) {
                            // Breaking right after the removal stops the loop before the iterator
                            // is used again, which would otherwise throw
                            // ConcurrentModificationException on a HashMap.
                            dialogMap.remove(entry.getKey());
                            LogUtil.error("RedPacketWebDialog",dialog.toString() +"从dialogMap中移除");
                            break;
                        }
                    }
                }
                //如果键盘已经弹出,不关闭此dialog
                if (!keyboardShown) {
                    // The map entry is already removed at this point, even when the keyboard keeps
                    // the dialog open.
                    dialog.dismiss();
                }
                LogUtil.error("RedPacketWebDialog",dialog.toString()+"关闭了");
            }  else if (url.startsWith("showself://getgold")) {
                // On a false result, the recharge page opens unless the parental restriction
                // dialog is shown instead.
                DialogHelper.showInsufficientCoinDialog(audioActivity, new UserActionListener() {
                    @Override
                    public void userAction(boolean success) {
                        if (!success){
                            if(DialogHelper.showPatriarchalRestrictionIfNeeded(audioActivity)){
                                return;
                            }
                            ActivityLauncher.openRechargeDefault(audioActivity);
                        }
                    }
                });
            } else {
                Intent intent = null;
                try {
                    // Any other link is turned into an Intent. A parse exception is printed and
                    // leaves the intent null, so the link does nothing.
                    intent = CustomUrlUtil.parseUrl(url, audioActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (intent != null) {
                    String halfurl = intent.getStringExtra("halfwebview");
                    if (!TextUtils.isEmpty(halfurl)) {
                        if (halfurl.contains("?")) {
                            // A halfwebview extra is shown in the activity's own web view, with
                            // the current anchor id appended to its query.
                            halfurl = halfurl + "&anchorId=" + audioActivity.mCurrentAnchor.getAnchor_uid();
                        } else {
                            halfurl = halfurl + "?anchorId=" + audioActivity.mCurrentAnchor.getAnchor_uid();
                        }
                        audioActivity.setWebView(halfurl);
                    } else {
                        // Room links open the pull-stream screen unless the host is a
                        // PushStreamActivity. The route defaults to PROTOCOL_UNKNOWN when the
                        // extra is absent.
                        if (intent.getBooleanExtra("isToAudioShowActivity", false) && !(audioActivity instanceof PushStreamActivity)) {
                            int userRoute = intent.getIntExtra("userRoute", AudioShowActivityUtil.UserRoute.PROTOCOL_UNKNOWN.getValue());
                            ActivityLauncher.openPullStreamIntent(audioActivity, intent, userRoute);
                        } else if (intent.getComponent() != null && HtmlDisplayActivity.class.getName().equals((intent.getComponent().getClassName()))) {
                            String urlNew = intent.getStringExtra("url");
                            if (urlNew.contains("?")) {
                                // Pages bound for HtmlDisplayActivity get the current user id
                                // appended to their url extra before launch.
                                urlNew = urlNew + "&uid=" + audioActivity.resultInfo.getUserId();
                            } else {
                                urlNew = urlNew + "?uid=" + audioActivity.resultInfo.getUserId();
                            }
                            intent.putExtra("url", urlNew);
                            audioActivity.startActivity(intent);
                        } else {
                            audioActivity.startActivity(intent);
                        }
                    }
                }
            }
            // Returning true for every URL means the WebView never navigates by itself; links act
            // only through the branches above.
            return true;
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // loadFailed comes from the title check on API levels below 23 or from an HTTP error
            // status.
            if (loadFailed) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Keeps keyboardShown in sync with the soft keyboard so close links leave the dialog open
     * while typing.
     */
    private void initKeyboardListener() {
        keyboardHelper = new SoftKeyboardWatcher();
        keyboardHelper.attach(audioActivity);
        keyboardHelper.setListener(new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyBoardHeight) {
                keyboardShown = true;
            }

            @Override
            public void onKeyboardHidden(int keyBoardHeight) {
                keyboardShown = false;
            }
        });
    }
}
