package com.alsania.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.alsania.config.ActivityLauncher;
import com.alsania.config.ResourceApi;
import com.alsania.domain.GetShareInfoParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.ShareData;
import com.alsania.domain.ShareNewInfoBean;
import com.alsania.domain.eventbus.NewsRefreshEvent;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.permission.PermissionCallback;
import com.alsania.permission.PermissionDeniedHandler;
import com.alsania.permission.PermissionRequester;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.show.event.HtmlEvent;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.juvenile.activity.JuvenileHallActivity;
import com.alsania.ui.juvenile.util.JuvenileHallEvent;
import com.alsania.ui.onekey.ShareActionListener;
import com.alsania.ui.onekey.ShareManager;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.FileHelper;
import com.alsania.utils.LogUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.ShareUtil;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;
import com.alsania.utils.recharge.SaleKeyRechargeHelper;
import com.alsania.view.ShareDialog;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.galtenix.checkVersion.activity.HomeVestActivity;
import com.xinstall.XInstall;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class HtmlDisplayActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private Button leftButton;
    /**
     * Taken from the "title" extra and URL-decoded as UTF-8 in init.
     */
    private String title;
    /**
     * The final page URL: decoded from Base64 when it is not http(s), then given a connector,
     * activity, version and possibly pageNoPadding parameters. onNewIntent reuses it with
     * "&idCheck=1" appended.
     */
    private String url;
    /**
     * Together with actName, decides whether the right nav text acts as a share button.
     */
    private boolean showShare;
    /**
     * From the "type" extra; 1 makes init add "idCheckData=", and any other value adds
     * "activity=".
     */
    private int type = 0;
    /**
     * From the "bindState" extra. A non-zero value locks history, and the values 1 and 2 pick
     * special routes in handleCloseAction and in the bindIdCheck URL branch.
     */
    private int bindState;
    /**
     * Stays -1 until a bindIdCheck URL sets it. handleCloseAction treats -1 like any value other
     * than 0 or 1, so the activity just finishes.
     */
    private int idCheckState = -1;
    /**
     * When true, back actions skip WebView history and go to the close path. It is set by a
     * non-zero bindState or by a clearhistory URL, and nothing in this class sets it back to
     * false.
     */
    private boolean historyLocked;
    /**
     * One-shot flag set after onNewIntent's request finishes. The next doUpdateVisitedHistory
     * clears the WebView history and resets the flag.
     */
    private boolean historyPending;
    /**
     * Every intercepted URL clears it, and only a showself route that starts another activity sets
     * it. It is not cleared in onResume, so each resume reloads the page until the next
     * intercepted URL.
     */
    private boolean reloadOnResume;
    /**
     * Poster data from the last successful share-info response. buildShareData and
     * shareCallback.onSuccess read it, and it is null until then.
     */
    private ShareNewInfoBean shareInfo;
    /**
     * Parsed from the "_" suffix of a getCoinDayByDay/tractEvent URL. The value 2 selects the
     * "goWechat" tracking action, and any other value selects "continueInvite".
     */
    private int coinDayStep = 0;
    /**
     * Loaded from PrefsStore in init. The bindPhone and bindIdCheck branches change it and save it
     * back.
     */
    private LoginResultInfo userInfo;
    /**
     * Created on the first recharge route and reused after that; onDestroy releases it when it
     * exists.
     */
    private SaleKeyRechargeHelper rechargeHelper;
    /**
     * The most recent dialog from showPopupDialog. A closedialog URL dismisses it, and it gets
     * every onActivityResult call first.
     */
    private ShareDialog popupDialog;
    /**
     * The "actName" extra, or the "title" extra when that is empty. It is sent as the "poster"
     * request parameter and also gates the share button.
     */
    private String actName;
    /**
     * Created in code by init rather than inflated. onDestroy destroys it and sets it to null.
     */
    WebView webView;
    private LinearLayout webContainer;
    /**
     * Replaced on each share attempt. onActivityResult forwards its three share request codes to
     * the current instance.
     */
    private ShareManager shareHandler;

    /**
     * The aid of the last share info, 0 before any success. It is appended to share links and to
     * the popup parameters.
     */
    private int shareAid = 0;

    /**
     * Swaps the WebView and a custom view (such as full-screen video) inside the same parent view.
     * The two fields track the view shown now and its callback.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        private View customView = null;
        private IX5WebChromeClient.CustomViewCallback customViewCallback = null;

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            // If a callback is still held, the earlier custom view's callback is told it is hidden
            // and cleared, and the new view is not shown.
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
                return;
            }

            // The WebView leaves its parent and the custom view takes its place; onHideCustomView
            // reverses the swap.
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            parent.addView(view);
            customView = view;
            customViewCallback = callback;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            // Keeps the page's callback until deliverFileChooserResult answers it. Returning true
            // tells the WebView that the app handles the chooser.
            uploadCallbackArray = filePathCallback;
            showFileChooserDialog();
            return true;
        }

        @Override
        public void onHideCustomView() {
            // Acts only while a custom view is shown. customView is null after the swap back, so
            // repeated calls do nothing.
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
    };
    /**
     * Created lazily by each of the three permission request methods; onRequestPermissionsResult
     * forwards results to it.
     */
    private PermissionRequester permissionHelper;
    /**
     * Written by verifyCameraAvailable just before startPerform reads it.
     */
    private int pendingCameraType;
    /**
     * One listener passed to every ShareUtil.shareTo call. Each outcome dismisses the progress
     * dialog and shows a toast.
     */
    private ShareActionListener shareCallback = new ShareActionListener() {
        @Override
        public void onError() {
            Utils.showToastResId(getApplicationContext(), R.string.share_fail);
            Utils.dismissProgress(HtmlDisplayActivity.this);
        }

        @Override
        public void onSuccess() {
            Utils.dismissProgress(HtmlDisplayActivity.this);
            Utils.showToastResId(getApplicationContext(), R.string.share_success);
            LogUtil.info("showShareUrl", "showShareUrl:" + (shareInfo != null ? shareInfo.getShareUserPopUrl() : null));
            // The popup opens only when the share info has a non-empty pop URL. For example, aid 7
            // and invite code "abc" give the parameters "&aid=7&inviteCode=abc".
            if (shareInfo != null && !TextUtils.isEmpty(shareInfo.getShareUserPopUrl())) {
                LogUtil.info("showShareUrl", "showShareUrlAll:" + shareInfo.getShareUserPopUrl());
                showPopupDialog(shareInfo.getShareUserPopUrl(), "&aid=" + shareAid + "&inviteCode=" + shareInfo.getInviteCode());
            }
            ResourceApi.shareContent(shareHandler, -1, 5, -1);
        }

        @Override
        public void onCancel() {
            Utils.dismissProgress(HtmlDisplayActivity.this);
            Utils.showToastResId(getApplicationContext(), R.string.share_cancel);
        }
    };
    private ImageView closeButton;
    private TextView rightButton;
    private android.webkit.ValueCallback<android.net.Uri> uploadCallback;
    /**
     * Set by onShowFileChooser. deliverFileChooserResult uses this array callback first and falls
     * back to uploadCallback.
     */
    private android.webkit.ValueCallback<Uri[]> uploadCallbackArray;
    /**
     * True while the source dialog is open and nothing has been chosen. Dismissing the dialog
     * while it is true sends a null result.
     */
    private boolean chooserPending;

    /**
     * Maps page navigations to native actions; the activity creates it in init with itself as
     * context.
     */
    public class HtmlWebViewClient extends WebViewClient {

        private Context context;

        public HtmlWebViewClient(Context ctx) {
            this.context = ctx;
            LogUtil.info("showShare", "MyWebViewClient:MyWebViewClient");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.info("showShare", "showShareUrlLoading:" + url);
            try {
                // Cleared here so that only a route which starts another activity, set further
                // down, causes a reload on resume.
                reloadOnResume = false;
                if (url.equalsIgnoreCase("showself://webview/exit")) {
                    finish();
                } else if (url.contains("showself://goBackPage")) {
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                } else if (url.contains("showself://clearhistory")) {
                    // Locks history so the back key and left nav button close or route instead of
                    // going back.
                    historyLocked = true;
                    return true;
                } else if (url.contains("showself://closedialog")) { //pop
                    if (popupDialog != null) {
                        popupDialog.dismiss();
                    }
                    return true;
                } else if (url.contains("showself://startPerform")) { //直播设置跳转到直播
                    String[] split = url.substring("showself://".length()).split("/");
                    if (split != null && split.length > 1) {
                        final int cameraType = Integer.parseInt(split[1]);
                        requestCameraAudioPermission(cameraType);
                    }
                    return true;
                } else if (url.contains("showself://bindPhone")) { //绑定手机成功
                    String[] split = url.substring("showself://".length()).split("/");

                    if (split != null && split.length > 1) {
                        String moble = split[1];
                        userInfo.setMobilestatus(1);
                        userInfo.setMobile(moble);
                        PrefsStore.saveLoginInfo(context, userInfo);
                    }
                    return true;
                } else if (url.contains("showself://tractEvent")) { //邀请好友
                    Tracker.getInstance().track(TrackEventBuilder.create()
                            .withCategory("Web")
                            .withPage("RedPackage")
                            .withAction("inviteFriend")
                            .withType(EventType.Click).build());
                    return true;
                } else if (url.contains("showself://getCoinDayByDay/tractEvent")) { //邀请好友
                    String[] split = url.substring("showself://".length()).split("/");
                    if (split != null && split.length > 2) {
                        requestShareInfo();
                        String[] split1 = split[1].split("_");
                        coinDayStep = Integer.parseInt(split1[1]);
                        if (coinDayStep == 2) {
                            Tracker.getInstance().track(TrackEventBuilder.create()
                                    .withCategory("Web")
                                    .withPage("RedPackage")
                                    .withAction("goWechat")
                                    .withType(EventType.Click).build());
                        } else
                            Tracker.getInstance().track(TrackEventBuilder.create()
                                    .withCategory("Web")
                                    .withPage("RedPackage")
                                    .withAction("continueInvite")
                                    .withType(EventType.Click).build());
                    }
                    return true;
                } else if (url.contains("showself://getCoinDayByDay")) {
                    String[] split = url.substring("showself://".length()).split("/");
                    if (split != null && split.length > 1) {
                        requestShareInfo();
                    }
                    return true;
                } else if (url.contains("showself://bindIdCheck")) { //儿童账号绑定
                    String[] split = url.substring("showself://".length()).split("/");
                    if (split != null && split.length > 1) {
                        idCheckState = Integer.parseInt(split[1]);
                        if (idCheckState == 0) {
                            userInfo.setSpvswitch(2);
                        } else if (idCheckState == 1) {
                            userInfo.setSpvswitch(0);
                        }
                        PrefsStore.saveLoginInfo(context, userInfo);
                        //绑定流来的手动跳转
                        if (bindState == 2 && idCheckState == 1) {
                            // In the bind flow with state 2, a successful check goes straight to
                            // the home page without waiting for a back action.
                            goToHomePage();
                        }
                    }
                    return true;
                } else if (url.startsWith("showself")) {
                    Intent actionIntent = null;
                    try {
                        // Parse failures leave the intent null, so the URL is consumed with no
                        // action.
                        actionIntent = CustomUrlUtil.parseUrlWithRoute(url, HtmlDisplayActivity.this,
                                AudioShowActivityUtil.UserRoute.INDEPENDENT_FULL_SCREEN_H5);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (actionIntent != null) {
                        actionIntent.getBooleanExtra("isToAudioShowActivity", false);
                        // Recharge routes stay on this screen: the helper gets the intent's
                        // "action" extra and no reload is scheduled.
                        if (url.startsWith("showself://recharge/")) {
                            if (rechargeHelper == null) {
                                rechargeHelper = new SaleKeyRechargeHelper(HtmlDisplayActivity.this);
                            }
                            rechargeHelper.triggerSaleKey(actionIntent.getStringExtra("action"));

                        } else {
                            // Flags a reload so the page refreshes when the user comes back from
                            // the started activity.
                            reloadOnResume = true;
                            CustomUrlUtil.startActivity(HtmlDisplayActivity.this, actionIntent);
                        }
                    }
                    return true;
                } else if (url.contains("http://") || url.contains("https://")) {
                    // http(s) URLs load in place only when Utils.isSafeHost accepts them;
                    // otherwise a toast appears and nothing loads.
                    if (Utils.isSafeHost(url)) {
                        view.loadUrl(url);
                    } else {
                        ToastUtils.showShort("不安全的链接，无法加载！");
                    }
                } else {
                    // Other schemes go to the system as ACTION_VIEW. If no app handles them, the
                    // outer catch absorbs ActivityNotFoundException.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Shows a progress dialog on every page start, and onPageFinished dismisses it.
            Utils.showProgressDialog(context);
            super.onPageStarted(view, url, favicon);
            LogUtil.info("showShare", "MyWebViewClient:onPageStarted");
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load, so the page is not shown.
            handler.cancel();
            LogUtil.info("showShare", "MyWebViewClient:onReceivedSslError");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Utils.dismissProgress(context);
            LogUtil.info("showShare", "MyWebViewClient:onPageFinished");
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            // After onNewIntent reloads the page, the first history update wipes the back stack so
            // the user cannot go back to the page from before the check.
            if (historyPending) {
                historyPending = false;
                webView.clearHistory();
            }
            LogUtil.info("showShare", "MyWebViewClient:doUpdateVisitedHistory");
        }

    }

    /**
     * Hands each download URL to the system as ACTION_VIEW; when no app can open it, the download
     * is dropped silently.
     */
    private class HtmlDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType,
                                    long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // 没有可处理该链接的应用
            }
        }
    }

    /**
     * Builds a new ShareDialog each time and replaces the field. Dismissing the dialog also
     * dismisses any progress dialog.
     */
    private void showPopupDialog(String url, String stringParma) {
        popupDialog = new ShareDialog(HtmlDisplayActivity.this, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Utils.dismissProgress(HtmlDisplayActivity.this);
            }
        });
        popupDialog.loadShareUrl(url, stringParma);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.html_display_immersive_layout);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Registered before init, so refreshNews and showShareUrl can receive events while the
        // screen lives; onDestroy unregisters.
        EventBus.getDefault().register(this);
        init();
    }

    @SuppressWarnings({"deprecation"})
    @Override
    protected void onResume() {
        // The WebView's onResume is invoked by reflection, and a failure is only logged. The
        // reload, when flagged, happens after it.
        try {
            Method method = webView.getClass().getMethod("onResume");
            method.invoke(webView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (reloadOnResume) {
            webView.reload();
        }
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshNews(NewsRefreshEvent event) {
        JSONObject jobj = event.getJobj();
        if (event == null || jobj == null) {
            return;
        }
        try {
            String h5url = jobj.optString("h5url");
            String extraInfo = jobj.optString("extraInfo");
            if (TextUtils.isEmpty(h5url)) {
                return;
            }
            if (webView.isShown() && webView.getUrl().contains(h5url)) {
                if (TextUtils.isEmpty(extraInfo)) {
                    webView.loadUrl("javascript:refresh()");
                } else {
                    webView.loadUrl("javascript:refresh(" + extraInfo + ")");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showShareUrl(HtmlEvent event) {
        requestShareInfo();
    }

    @Override
    public void init() {
        //取出保存的userinfo
        userInfo = PrefsStore.loadLoginInfo(this);
        // If decoding fails, the raw title is kept.
        title = getIntent().getStringExtra("title");
        try {
            if (!TextUtils.isEmpty(title))
                title = URLDecoder.decode(title, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(getIntent().getStringExtra("actName"))) {
            actName = getIntent().getStringExtra("actName");
        } else {
            actName = getIntent().getStringExtra("title");
        }
        showShare = getIntent().getBooleanExtra("showShare", false);
        type = getIntent().getIntExtra("type", 0);
        bindState = getIntent().getIntExtra("bindState", 0);

        // A URL without an http(s) prefix is treated as Base64 and decoded; a decoding failure
        // leaves an empty string.
        if (url != null && !url.startsWith("http:") && !url.startsWith("https:")) {
            try {
                url = Utils.decodeBase64(url);
            } catch (Exception e) {
                url = "";
            }
        }
        url = Utils.returnSelf(url);
        String connector;
        if (type == 1) {
            connector = url.contains("?") ? "&idCheckData=" : "?idCheckData=";
        } else {
            connector = url.contains("?") ? "&activity=" : "?activity=";
        }

        // Any bind flow starts with history locked, so back actions go through the close path.
        if (bindState != 0) {
            //如果有绑定流程禁止webview返回
            historyLocked = true;
        }

        String base = url;
        url = base + connector + Utils.getActivityParam(this)
                + "&version=" + Utils.getPackageInfo3(this).versionName;

        applyHeaderLayout();
        titleView = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
        titleView.setText(title);
        titleView.setSelected(true);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // Created in code and put into webContainer, which lets the custom-view swap and onDestroy
        // detach it from its parent.
        webView = new WebView(this);

        //设置webViewClient，监听webView请求中的url
        HtmlWebViewClient webViewClient = new HtmlWebViewClient(this);
        webView.setWebViewClient(webViewClient);
        //下载交给系统处理
        HtmlDownloadListener downloadListener = new HtmlDownloadListener();
        webView.setDownloadListener(downloadListener);
        //加载页面处理
        webView.getSettings().setJavaScriptEnabled(true);
        // On API 21 and up, mixed content loads in compatibility mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 允许混合内容
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // A transparent background lets the layout behind the WebView show through.
        webView.getView().setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDomStorageEnabled(true);
        //消息回调
        webView.setWebChromeClient(webChromeClient);
        //窗口布局
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        //用getSettings()中的setTextZoom()方法即可。参数代表显示的百分比
        webView.getSettings().setTextZoom(100);
        LogUtil.info("loadurl", "loadurl:" + url);
        // Loads before the view joins the container; the header setup has already finished
        // changing the URL.
        webView.loadUrl(url);
        webContainer = findViewById(R.id.setting_help_html);
        webContainer.addView(webView);

        leftButton = (Button) findViewById(com.sjmedia.R.id.btn_nav_left);
        leftButton.setOnClickListener(this);

        closeButton = findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);

        rightButton = (TextView) findViewById(R.id.tv_nav_right);
        LogUtil.info("showShare", "showShare title:" + actName);
        // The share button appears only when the showShare extra is true and actName is not that
        // one specific activity name.
        if (showShare && !actName.equals("天天领秀币")) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(R.string.share_bigphoto_menu);
            rightButton.setOnClickListener(this);
            rightButton.setTextSize(14);
        } else {
            rightButton.setVisibility(View.GONE);
        }

    }

    /**
     * The header shows unless the "displayTitle" extra is false or the URL contains
     * "displayTitle=false". The "&pageNoPadding=true" append relies on init having already added a
     * "?" connector.
     */
    private void applyHeaderLayout() {
        StatusBarUtils.setStatusBarTransparent(this, null);
        boolean hasTitleBar = getIntent().getBooleanExtra("displayTitle", true) && !url.contains("displayTitle=false");
        if (hasTitleBar) {
            findViewById(R.id.rl_html_header).setVisibility(View.VISIBLE);
            if (StatusBarUtils.isImmersiveSupported()) {
                StatusBarUtils.setStatusBarColor(this, findViewById(R.id.immersive_status_bar), R.color.WhiteColor, true);
            }
        } else {
            findViewById(R.id.rl_html_header).setVisibility(View.GONE);
            boolean lightMode = getIntent().getBooleanExtra("lightMode", false);
            // Without a header, light mode tries dark status-bar text. If that is unsupported, the
            // status strip turns black and the page is told, through the URL, to handle its own
            // padding.
            if (lightMode) {
                boolean supported = StatusBarUtils.trySetLightStatusBar(this, true);
                if (!supported) {
                    findViewById(R.id.immersive_status_bar).setBackgroundColor(0xFF000000);
                    // 无法设置状态栏字体颜色时，交由H5页面自行适配
                    url += "&pageNoPadding=true";
                }
            } else {
                // With no header and no light mode, the status strip is hidden and the status bar
                // stays transparent.
                findViewById(R.id.immersive_status_bar).setVisibility(View.GONE);
                StatusBarUtils.setStatusBarTransparent(this, false);
            }
        }
    }

    @SuppressWarnings({"deprecation"})
    @Override
    protected void onPause() {
        // Pauses the WebView by reflection to match onResume; a failure is only logged.
        try {
            Method method = webView.getClass().getMethod("onPause");
            method.invoke(webView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Teardown order: unregister from EventBus, detach the WebView from its container, destroy
        // it, then release the recharge helper.
        EventBus.getDefault().unregister(this);
        webContainer.removeAllViews();
        // 摧毁webview，释放内存
        webView.removeAllViews();
        webView.clearHistory();
        webView.clearAnimation();
        webView.destroy();
        webView = null;
        if (rechargeHelper != null) {
            rechargeHelper.release();
        }
        super.onDestroy();
        // After super.onDestroy, every cookie in the X5 cookie manager is removed, so login state
        // held in cookies does not survive this screen.
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager.getInstance().removeAllCookie();
    }

    /* 解码图片 */
    public Bitmap decodeBase64Image(String img) {
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray = Base64.decode(img, Base64.DEFAULT);

            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.sjmedia.R.id.btn_nav_left:
                // While history is locked the left button never goes back: outside a bind flow it
                // finishes, and in one it routes through handleCloseAction.
                if (historyLocked) {
                    //如果儿童保护状态为开启状态且弹开启弹窗后用户点击取消执行跳转到返回版块
                    if (bindState == 0) {
                        finish();
                    } else {
                        handleCloseAction();
                    }
                } else if ((webView != null) && (webView.canGoBack())) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.iv_close:
                // The close icon ignores WebView history and takes the close path at once.
                if (bindState == 0) {
                    finish();
                } else {
                    handleCloseAction();
                }
                break;
            case R.id.iv_share_wx_space:
                //微信朋友圈
                shareHandler = new ShareManager(2, this);
                if (!shareHandler.isInstalled()) {
                    Utils.dismissProgress(this);
                    Utils.showShortToast(
                            ShowSelfApp.getContext().getResources().getString(R.string.no_install_wx_tip));
                    return;
                }
                Utils.showProgressDialog(HtmlDisplayActivity.this);
                setShareHandler(shareHandler);
                ShareData shareData = buildShareData(22);
                ShareUtil.shareTo(shareData, shareHandler, 22, 100002,
                        shareCallback);
                break;
            case R.id.iv_share_wx_friend:
                //微信好友
                shareHandler = new ShareManager(2, this);
                if (!shareHandler.isInstalled()) {
                    Utils.dismissProgress(this);
                    Utils.showShortToast(ShowSelfApp.getContext().getResources().getString(R.string.no_install_wx_tip));
                    return;
                }
                Utils.showProgressDialog(HtmlDisplayActivity.this);
                setShareHandler(shareHandler);
                shareData = buildShareData(2);
                ShareUtil.shareTo(shareData, shareHandler, 2, 100003,
                        shareCallback);
                break;
            case R.id.iv_share_qzone:
                //QQ空间
                shareHandler = new ShareManager(1, this);
                if (!shareHandler.isInstalled()) {
                    Utils.dismissProgress(this);
                    Utils.showShortToast(ShowSelfApp.getContext().getResources().getString(R.string.no_install_qq));
                    return;
                }
                Utils.showProgressDialog(HtmlDisplayActivity.this);
                setShareHandler(shareHandler);
                shareData = buildShareData(11);
                ShareUtil.shareTo(shareData, shareHandler, 11, 100003,
                        shareCallback);
                break;
            case R.id.iv_share_qq:
                //点击分享至QQ
                shareHandler = new ShareManager(1, this);
                if (!shareHandler.isInstalled()) {
                    Utils.dismissProgress(this);
                    Utils.showShortToast(ShowSelfApp.getContext().getResources().getString(R.string.no_install_qq));
                    return;
                }
                Utils.showProgressDialog(HtmlDisplayActivity.this);
                setShareHandler(shareHandler);
                shareData = buildShareData(1);
                ShareUtil.shareTo(shareData, shareHandler, 1, 100003,
                        shareCallback);
                break;
            case R.id.iv_share_sina:
                //点击分享至微博
                shareHandler = new ShareManager(3, this);
                if (!shareHandler.isInstalled()) {
                    Utils.dismissProgress(this);
                    Utils.showShortToast(getResources().getString(R.string.no_install_weibo));
                    return;
                }
                Utils.showProgressDialog(HtmlDisplayActivity.this);
                setShareHandler(shareHandler);
                shareData = buildShareData(3);
                ShareUtil.shareTo(shareData, shareHandler, 3, 100003,
                        shareCallback);
                break;
            case R.id.tv_nav_right:
                // The right nav button fetches share info first, and handleShareInfo then starts
                // the share or opens the dialog.
                requestShareInfo();
                break;
        }

    }

    /**
     * 绑定状态下的返回处理
     */
    private void handleCloseAction() {
        // Bind state 1 with check 0 shows a toast, opens JuvenileHallActivity with spvSwitch 2 and
        // finishes. Bind state 2 with check 1 goes home. Every other pair, including an unset
        // check of -1, just finishes.
        if (bindState == 1 && idCheckState == 0) {
            //用户开启了儿童模式，返回时跳转管理页面
            Utils.showToastResource(R.string.juvenile_mode_state_open);
            Intent intent = new Intent(this, JuvenileHallActivity.class);
            intent.putExtra("spvSwitch", 2);
            startActivity(intent);
            finish();
        } else if (bindState == 2 && idCheckState == 1) {
            //用户关闭了儿童模式，返回时跳转首页
            goToHomePage();
        } else {
            finish();
        }
    }


    /**
     * 用户关闭了儿童模式，返回时跳转首页
     */
    private void goToHomePage() {
        // Posts a FINISH_ACTIVITY JuvenileHallEvent, then starts HomeVestActivity when the user's
        // view status is 2 and HomeActivity otherwise, and finishes.
        EventBus.getDefault().post(new JuvenileHallEvent(JuvenileHallEvent.Type.FINISH_ACTIVITY));
        Intent intent = new Intent();
        if (userInfo.getViewStatus() == 2) {
            intent.setClass(HtmlDisplayActivity.this, HomeVestActivity.class);
        } else {
            intent.setClass(this, HomeActivity.class);
        }

        startActivity(intent);
        finish();
    }

    private ShareData buildShareData(int type) {
        ShareData shareData = new ShareData();
        if (shareInfo != null) {
            XInstall.reportShareByXinShareId(shareInfo.getInviteCode());
            shareData.content = shareInfo.getContent();
            shareData.title = shareInfo.getTitle();
            shareData.hyperLink = shareInfo.getUrl() + "&inviteCode=" + shareInfo.getInviteCode() + "&posterName=" + shareInfo.getPosterName() + "&aid=" + shareAid;
            LogUtil.info("showShare:", "hyperLink:" + shareData.hyperLink);
            shareData.shareDataType = 5;
            shareData.imageUrl = shareInfo.getAvatar();
            // The QR image comes from Base64 and may be null when decoding fails.
            shareData.bitmap = decodeBase64Image(shareInfo.getQrCode());
        }
        return shareData;
    }

    public void requestShareInfo() {
        // Logs a share click, then sends a GET to the poster setting endpoint with uid,
        // poster=actName and qrCode=true. The parsed map goes to handleShareInfo. The share
        // button, HtmlEvent and the getCoinDayByDay URLs call it.
        Tracker.getInstance().track(TrackEventBuilder.create()
                .withCategory("Web")
                .withPage("Main")
                .withAction("Share")
                .withType(EventType.Click).build());
        RequestParams params = new RequestParams();
        HashMap<Object, Object> pListMap = new HashMap<>();
        pListMap.put("uid", userInfo.getUserId());
        pListMap.put("poster", actName);
        pListMap.put("qrCode", true);
        String url = ApiClient.getInstance().buildUrlWithParams(ApiEndpoints.posterSettingPath, pListMap);
        GetShareInfoParser parser = new GetShareInfoParser();
        BaseHttpRequest request = new BaseHttpRequest(url, params, parser, this);
        request.sendGet(new RequestListener() {

            @Override
            public void onRequestFinish(BaseHttpRequest request, Object result) {
                HashMap<Object, Object> map = (HashMap<Object, Object>) result;
                handleShareInfo(map);
            }
        });
    }

    private void handleShareInfo(HashMap<Object, Object> map) {
        // A null map is ignored. Success means the status equals ApiEndpoints.pendingCount; any
        // other status shows the server message as a toast.
        if (map != null) {
            int status = (Integer) map.get(ApiEndpoints.statusCodeKey);
            String msg = (String) map.get(ApiEndpoints.messageKey);
            if (status == ApiEndpoints.pendingCount) {
                shareInfo = (ShareNewInfoBean) map.get("shareNewInfoBean");
                if (shareInfo != null) {
                    shareAid = shareInfo.getAid();
                }
                // Share type 1 skips the dialog and shares directly with ShareManager(2); every
                // other type, or missing info, opens the share dialog.
                if (shareInfo != null && shareInfo.getShareType() == 1) {
                    shareHandler = new ShareManager(2, HtmlDisplayActivity.this);
                    if (!shareHandler.isInstalled()) {
                        Utils.dismissProgress(this);
                        Utils.showShortToast(
                                ShowSelfApp.getContext().getResources().getString(R.string.no_install_wx_tip));
                        return;
                    }
                    setShareHandler(shareHandler);
                    ShareData shareData = buildShareData(2);
                    ShareUtil.shareTo(shareData, shareHandler, 2,
                            100003, shareCallback);
                } else {
                    showShareDialog();
                }
            } else {
                Utils.showShortToast(msg);
            }
        }
    }

    private void showShareDialog() {
        // A bottom dialog whose five icons all call this activity's onClick, where the matching
        // share case runs.
        Dialog dialog;
        LayoutInflater inflater;
        inflater = LayoutInflater.from(this);
        dialog = new Dialog(this, R.style.dialog);
        View content = inflater.inflate(R.layout.share_dialog, null);
        ImageView ivWechatSpaceShare = (ImageView) content.findViewById(R.id.iv_share_wx_space);
        ImageView ivWechatShare = (ImageView) content.findViewById(R.id.iv_share_wx_friend);
        ImageView ivQzpneShare = (ImageView) content.findViewById(R.id.iv_share_qzone);
        ImageView ivQqShare = (ImageView) content.findViewById(R.id.iv_share_qq);
        ImageView ivSinaShare = (ImageView) content.findViewById(R.id.iv_share_sina);
        ivWechatSpaceShare.setOnClickListener(this);
        ivWechatShare.setOnClickListener(this);
        ivQzpneShare.setOnClickListener(this);
        ivQqShare.setOnClickListener(this);
        ivSinaShare.setOnClickListener(this);

        dialog.setContentView(content);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.animationStyle);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void refresh(Object... params) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // popupDialog always sees the result first. Codes 11111 (gallery) and 22222 (camera) are
        // handled only while an upload callback waits; other codes go to shareHandler only for the
        // three share codes.
        if (popupDialog != null) {
            popupDialog.onActivityResult(requestCode, resultCode, data);
        }
        if ((requestCode == 11111 || requestCode == 22222)
                && (uploadCallbackArray != null || uploadCallback != null)) {
            Uri result = null;
            // A cancelled or failed pick leaves result null, which still answers the page.
            if (resultCode == RESULT_OK) {
                if (requestCode == 11111) {
                    result = data.getData();
                    if (result == null) {
                        Utils.showToastResource(R.string.network_get_photo_fail);
                    }
                } else if (requestCode == 22222) {
                    // Reads back the same path that openCameraCapture passed as EXTRA_OUTPUT.
                    File fileInDir = FileHelper.getFileInDir(this, Utils.getPicturesDir() + "/myPhoto/temp", -1);
                    // On API 24 and up, a FileProvider URI with authority "<package>.fileprovider"
                    // is used, the same as in openCameraCapture.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        result = FileProvider.getUriForFile(this, ShowSelfApp.getInstance2().getPackageName() + ".fileprovider", fileInDir);
                    } else {
                        result = Uri.fromFile(fileInDir);
                    }
                }
            }
            deliverFileChooserResult(result);
        } else {
            if (shareHandler != null
                    && (requestCode == 10103 || requestCode == 10001
                    || requestCode == 10104)) {
                shareHandler.onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setShareHandler(ShareManager shareHandler) {
        this.shareHandler = shareHandler;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (webView == null) {
            return;
        }
        Uri data = intent.getData();
        if (data != null) {
            String mUrl = data.getQueryParameter("url");
            if (TextUtils.isEmpty(mUrl) || !Utils.isSafeHost(mUrl)) {
                return;
            }
            ResponseParser parser = new ResponseParser(1);
            RequestParams params = new RequestParams();
            BaseHttpRequest request = new BaseHttpRequest(mUrl, params, parser, this);
            // When the GET finishes, the original page reloads with "&idCheck=1", and
            // historyPending makes the next history update clear the back stack.
            request.sendGet(new RequestListener() {
                @Override
                public void onRequestFinish(BaseHttpRequest request, Object result) {
                    webView.loadUrl(url + "&idCheck=1");
                    historyPending = true;
                }

            });
        }
    }

    /**
     * Checks the camera by opening and releasing it. Any exception means it is unavailable and a
     * toast appears; otherwise streaming starts and this screen closes.
     */
    protected void verifyCameraAvailable(int type) {
        pendingCameraType = type;
        boolean cameraAvailable = false;
        try {
            Camera c = Camera.open();
            c.release();
            cameraAvailable = true;
        } catch (Exception e) {
        }

        if (!cameraAvailable) {
            Utils.showShortToast("您的相机不可用，请检查相机是否被禁用");
            return;
        }

        startPerform();
    }

    private void startPerform() {
        // Starts the stream with the stored camera type and closes this screen.
        ActivityLauncher.openPullStreamWithMedia(this, pendingCameraType, "", 0);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to the helper that made the request.
        if (permissionHelper != null && permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            // 权限回调由帮助类接管
        }
    }

    /**
     * Asks for camera and audio together. On success the camera check and stream start run; on
     * failure the denied handler explains the refusal.
     */
    private void requestCameraAudioPermission(int type) {
        if (permissionHelper == null) {
            permissionHelper = new PermissionRequester(this);
        }
        final int cameraType = type;
        permissionHelper.requestPermissions(new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO
                },
                new PermissionCallback() {
                    @Override
                    public void requestPermissionsSuccess() {
                        verifyCameraAvailable(cameraType);
                    }

                    @Override
                    public void requestPermissionsFail(String failInfo) {
                        new PermissionDeniedHandler(HtmlDisplayActivity.this).handleDenied(failInfo);
                    }
                });
    }

    private void showFileChooserDialog() {
        // Set before the dialog shows. Both source buttons clear it before dismissing, so only
        // cancel or a touch outside makes onDismiss send a null result, and the page's pending
        // request is always answered.
        chooserPending = true;
        Dialog dialog;
        LayoutInflater inflater;
        inflater = LayoutInflater.from(this);
        dialog = new Dialog(HtmlDisplayActivity.this, R.style.dialog);
        View content = inflater.inflate(R.layout.card_dialog, null);
        TextView firstChoice = (TextView) content.findViewById(R.id.btn_one);
        TextView secondChoice = (TextView) content.findViewById(R.id.btn_two);
        TextView cancelChoice = (TextView) content.findViewById(R.id.btn_cancel);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_one:
                        chooserPending = false;
                        dialog.dismiss();
                        requestGalleryPermission();
                        break;
                    case R.id.btn_two:
                        chooserPending = false;
                        dialog.dismiss();
                        requestCameraPermission();
                        break;
                    case R.id.btn_cancel:
                        dialog.dismiss();
                        break;
                }
            }
        };
        firstChoice.setOnClickListener(listener);
        secondChoice.setOnClickListener(listener);
        cancelChoice.setOnClickListener(listener);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 未选择任何来源就关闭弹窗时，回传空结果
                if (chooserPending) {
                    deliverFileChooserResult((Uri) null);
                }
            }
        });
        dialog.setContentView(content);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.animationStyle);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Needs storage permission. A denial shows the denied handler and answers the page with null
     * so the upload request does not stay pending.
     */
    private void requestGalleryPermission() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionRequester(this);
        }
        permissionHelper.requestPermissions(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                },
                new PermissionCallback() {
                    @Override
                    public void requestPermissionsSuccess() {
                        openGalleryPicker();
                    }

                    @Override
                    public void requestPermissionsFail(String failInfo) {
                        new PermissionDeniedHandler(HtmlDisplayActivity.this).handleDenied(failInfo);
                        deliverFileChooserResult((Uri) null);
                    }
                });
    }

    /**
     * Needs camera and storage permission; a denial also answers the page with null.
     */
    private void requestCameraPermission() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionRequester(this);
        }
        permissionHelper.requestPermissions(new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                },
                new PermissionCallback() {
                    @Override
                    public void requestPermissionsSuccess() {
                        openCameraCapture();
                    }

                    @Override
                    public void requestPermissionsFail(String failInfo) {
                        new PermissionDeniedHandler(HtmlDisplayActivity.this).handleDenied(failInfo);
                        deliverFileChooserResult((Uri) null);
                    }
                });
    }

    /**
     * Wraps one URI in a one-element array, or passes null. The callback is cleared after use, so
     * each page request gets exactly one answer.
     */
    private void deliverFileChooserResult(Uri result) {
        if (uploadCallbackArray != null) {
            uploadCallbackArray.onReceiveValue(result == null ? null : new Uri[]{result});
            uploadCallbackArray = null;
        } else {
            uploadCallback.onReceiveValue(result);
            uploadCallback = null;
        }
    }

    private void openGalleryPicker() {
        // Result code 11111 tells onActivityResult to read the picked URI from the returned
        // intent.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, 11111);
    }

    private void openCameraCapture() {
        // Uses the com.android.camera package when it has a launch intent; otherwise any capture
        // app can respond.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        boolean hasExternalCamera = getPackageManager().getLaunchIntentForPackage("com.android.camera") != null;
        if (hasExternalCamera) {
            cameraIntent.setPackage("com.android.camera");
        }
        String directoryPath = Utils.getPicturesDir() + "/myPhoto";
        File directory = new File(directoryPath);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        // A stale temp file is deleted first, so the file read back for code 22222 is the new
        // photo.
        File tempFile = new File(Utils.getPicturesDir() + "/myPhoto/temp");
        if (tempFile.exists()) {
            tempFile.delete();
        }
        Uri outputUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(this, ShowSelfApp.getInstance2().getPackageName() + ".fileprovider", tempFile)
                : Uri.fromFile(tempFile);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        startActivityForResult(cameraIntent, 22222);
    }

    /**
     * 根据系统返回键关闭网页
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (historyLocked || !webView.canGoBack()) {
                if (bindState == 0) {
                    finish();
                } else {
                    handleCloseAction();
                }
            } else {
                webView.goBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
