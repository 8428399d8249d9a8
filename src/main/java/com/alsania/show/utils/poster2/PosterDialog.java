package com.alsania.show.utils.poster2;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.BarUtils;
import com.alsania.show.event.UserProfileEvent;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LogUtil;
import com.alsania.utils.Utils;
import com.alsania.utils.recharge.SaleKeyRechargeHelper;
import com.sjmedia.R;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.EventBus;

public class PosterDialog {

    private BaseActivity activity;
    private WebView webView;
    private RelativeLayout container;
    private Dialog dialog;
    /**
     * Replaced on every show call, together with the WebView it is bound to.
     */
    private PosterJsBridge jsBridge;
    private String url;
    /**
     * Window height in pixels: set in attachActivity, then overwritten in show whenever the final
     * URL is non-empty.
     */
    private int dialogHeight;
    private SaleKeyRechargeHelper rechargeHelper;

    /**
     * Must be called before show, which uses activity and dialog without null checks.
     */
    public void attachActivity(BaseActivity activity) {
        this.activity = activity;
        dialog = new Dialog(activity, R.style.dialog);

        // Takes the real screen height and subtracts the status, bottom and title bars plus a 21dp
        // margin, and the navigation bar when it is visible. For example 2400 - 80 - 150 - 120 -
        // 63 (21dp at 3x) = 1987, then minus 130 for a visible navigation bar = 1857.
        if (BarUtils.isNavBarVisible(this.activity)) {
            dialogHeight = Utils.getRealScreenHeight() - Utils.getStatusBarHeight() - Utils.getBottomBarHeight()
                    - Utils.getTitleBarHeight() - DensityUtil.dpToPx(21.0F) - BarUtils.getNavBarHeight();
        } else {
            dialogHeight = Utils.getRealScreenHeight() - Utils.getStatusBarHeight() - Utils.getBottomBarHeight()
                    - Utils.getTitleBarHeight() - DensityUtil.dpToPx(21.0F);
        }
    }

    // 展示弹窗
    public void show(String url,boolean isBase64){

        this.url = url;

        // Only URLs not starting with http: or https: are decoded, and only when isBase64 is true.
        // A decode failure clears url and returns before any WebView or dialog work, so nothing is
        // shown.
        if(url!=null && url.startsWith("http:")){
            // 不做处理
        } else if(url!=null && url.startsWith("https:")){
            // 不做处理
        } else{
            // 尝试base64解码

            if(url!=null && isBase64){
                try {
                    this.url = Utils.decodeBase64(this.url);
                } catch (Exception e) {
                    this.url = "";
                    LogUtil.info("PosterDialog", "decode poster url failed:" + e);
                    return;
                }
            }

        }

        this.url = Utils.returnSelf(this.url);

        // 携带个人信息， 方便服务器获取
        String append;
        if (this.url.contains("?")) {
            append = "&activity=";
        } else {
            append = "?activity=";
        }
        this.url =
                this.url
                        + append
                        + Utils.getActivityParam(activity)
                        + "&version="
                        + Utils.getPackageInfo3(activity).versionName;

        LogUtil.info("getWebViewUserInfo", "getWebViewUserInfo:" + this.url);

        // The previous WebView is detached, loses its bridge and is destroyed before a new one is
        // inflated, so only one page and one bridge exist at a time.
        if (webView != null) {
            if (container != null) {
                container.removeView(webView);
            }
            webView.removeJavascriptInterface("showself");
            webView.destroy();
        }

        View view =
                LayoutInflater.from(activity)
                        .inflate(com.alsania.ui.R.layout.half_screen_poster_dialog, null);
        container = (RelativeLayout) view.findViewById(com.alsania.ui.R.id.rl_show_poster_show);
        webView = (WebView) view.findViewById(R.id.show_poster_webview);
         webView.getView().setBackgroundColor(Color.TRANSPARENT);

        // 根据 url 设置dialog 高度

        if (!TextUtils.isEmpty(this.url)) {
            if (this.url.contains("fullScreen=1")) { // 铺满全屏
                dialogHeight = Utils.getScreenHeight() - DensityUtil.dpToPx(47.0F) - Utils.getBottomBarHeight();
            } else if (BarUtils.isNavBarVisible(activity)) {
                dialogHeight = Utils.getHalfDialogHeight();
            } else {
                dialogHeight = Utils.getHalfDialogHeight();
            }
        }

        webView.loadUrl(this.url);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http resources; the setting exists
            // only from API 21.
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.getSettings().setJavaScriptEnabled(true);
        jsBridge = new PosterJsBridge(activity);
        // Page scripts reach PosterJsBridge through window.showself; release and the next show
        // remove it under the same name.
        webView.addJavascriptInterface(jsBridge, "showself");

        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings()
                .setTextZoom(
                        100); // 设置QQ x5内核中，文字大小，避免因为 调节了系统文字字体大小，导致 字体和后台设计的样式不协调
        webView.setDownloadListener(
                new DownloadListener() {
                    @Override
                    public void onDownloadStart(
                            String url,
                            String userAgent,
                            String contentDisposition,
                            String mimetype,
                            long contentLength) {
                        // The WebView does not download anything itself: the URL goes to an
                        // ACTION_VIEW intent, and if no app handles it nothing happens.
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // 没有可处理该链接的应用
                        }
                    }
                });
        webView.setWebViewClient(
                new WebViewClient() {

                    /**
                     * 处理https SSL证书校验失败问题
                     */
                    @Override
                    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                        // Any certificate error cancels the load instead of proceeding with it.
                        sslErrorHandler.cancel();
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        try {
                            if (url.contains("showself://goBackPage")) {
                                // Goes back in history when possible. Otherwise, and only if the
                                // request came from the current WebView, it blanks and hides the
                                // page and dismisses the dialog.
                                if (view != null && view.canGoBack()) {
                                    view.goBack();
                                } else {
                                    if (view != null && view.equals(PosterDialog.this.webView)) {
                                        webView.loadUrl("about:blank");
                                        webView.setVisibility(View.GONE);
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    }
                                }
                            }else if(url.contains("showself://user/")){
                                // 查看用户信息
                                int uid=Utils.getUidFromUrl(url);
                                // A non-positive uid is ignored; a valid one is posted on EventBus
                                // for a subscriber to open the profile.
                                if(uid > 0)
                                    EventBus.getDefault().post(new UserProfileEvent(UserProfileEvent.Type.SHOW_DIALOG, new UserProfileEvent.UserProfilePayload(uid)));
                            }else if (url.contains("showself://closePoster")||url.contains("showself://closedialog")) {
                                // The WebView is detached but not destroyed here; the next show or
                                // release destroys it.
                                container.removeView(webView);
                                webView.removeAllViews();
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }else if (url.startsWith("showself")) {
                                Intent intent = null;
                                try {
                                    // If parsing throws, intent stays null and the link is
                                    // ignored.
                                    intent = CustomUrlUtil.parseShareUrl(url, activity, 1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (intent != null) {
                                    // 拦截充值key，转到key充值的code中
                                    if(url.startsWith("showself://recharge/")){
                                        if(rechargeHelper==null)
                                            rechargeHelper=new SaleKeyRechargeHelper(activity);

                                        // Recharge links never start their intent: the "action"
                                        // extra goes to the recharge helper, then the dialog
                                        // closes.
                                        rechargeHelper.triggerSaleKey(intent.getStringExtra("action"));

                                        if(dialog!=null)
                                            dialog.dismiss();

                                    }else{
                                        CustomUrlUtil.startActivity(activity, intent);
                                    }

                                }
                            } else if (url.startsWith("http") || url.startsWith("https")) {
                                view.loadUrl(url);
                            } else {
                                // Other schemes go to the system. If no app matches, the exception
                                // is caught by the outer catch and the link does nothing.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                activity.startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                });
        dialog.setContentView(view);

        // Without a window, the dialog is neither sized nor shown.
        if (dialog.getWindow() == null) {
            return;
        }

        dialog.getWindow().setDimAmount(0.4f);
        dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, dialogHeight);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.animationStyle);
        dialog.setCanceledOnTouchOutside(true);

        // Replaces the animation style set three lines above; this is the style the window keeps.
        dialog.getWindow().setWindowAnimations(com.alsania.ui.R.style.anim_translate_inout_style);

        // Every dismissal blanks the page, whether by outside touch, back key or a close link; the
        // WebView itself lives until the next show or release.
        dialog.setOnDismissListener(
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (webView != null) {
                            webView.loadUrl("about:blank");
                        }
                    }
                });
        dialog.show();
    }

    /**
     * Safe to call repeatedly: webView is nulled, so a second call skips it. show can still be
     * called afterwards because it rebuilds the WebView.
     */
    public void release(){
        if(webView!=null){
            webView.removeJavascriptInterface("showself");
            webView.removeAllViews();
            webView.clearHistory();
            webView.clearAnimation();
            webView.destroy();
            webView=null;
        }

        if(dialog!=null &&  dialog.isShowing()){
            dialog.dismiss();
        }
    }


    /** 要展示的页面接受此类的响应 */
    public class PosterJsBridge {
        private Context context;

        public PosterJsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void startTel(String tel) {
            // A null or blank number is ignored. ACTION_DIAL only opens the dialer with the
            // trimmed number filled in, and only when the SIM is ready.
            if (tel != null && tel.trim().length() > 0) {
                if (hasSimCard()) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel.trim()));
                    activity.startActivity(intent);
                } else {
                    Utils.showToast(context, "SIM卡不可用");
                }
            }
        }

        @JavascriptInterface
        public void startQQ(String number) {
            // The number is appended unchecked as the uin parameter of the chat URI.
            String pubqqparam = "mqqwpa://im/chat?chat_type=wpa&uin=" + number;
            if (Utils.isQQInstalled()) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pubqqparam)));
            } else {
                Utils.showGlobalToast("您还没有安装QQ，请先安装QQ客户端");
            }
        }

        /**
         * Only SIM_STATE_READY counts as usable; absent, locked or unknown states, and any
         * exception, return false.
         */
        private boolean hasSimCard() {
            try {
                TelephonyManager telephonyManager =
                        (TelephonyManager)
                                activity.getSystemService(Context.TELEPHONY_SERVICE);
                int simState = telephonyManager.getSimState();
                // 根据状态确定是否有SIM卡
                return TelephonyManager.SIM_STATE_READY == simState;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }
}
