/*
 * Shows a web page inside an embedded WebView with a native title bar, and handles the page's
 * custom "showself" links, download links and JavaScript calls. The start url comes from the
 * intent. It may be Base64-decoded, gets a source parameter appended, and is loaded only if
 * Utils.isSafeHost accepts it. In parallel, task 1008 fetches the convert list, money and diamond
 * counts that the right title button passes to ConvertActivity. A return from that screen, or an
 * H5RechargeEvent.PAY_SUCCESS event from the recharge flow, clears that data, fetches it again and
 * reloads the page. Setting historyCleared from the page makes both back paths close the activity
 * instead of walking web history.
 */
package com.alsania.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.netdiagnose.logging.NetDiagnoseLogger;
import com.alsania.domain.ProductInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceTask;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.LogUtil;
import com.alsania.utils.Utils;
import com.alsania.utils.recharge.H5RechargeEvent;
import com.alsania.utils.recharge.RechargePayment;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class HtmlProductsActivity extends BaseActivity implements
        View.OnClickListener {

    private WebView webView;
    private LinearLayout container;
    private TextView titleView;
    private String title;
    private String url;
    private Button leftButton;
    private TextView rightView;
    private JSONArray convertList;
    /**
     * Money, diamond and convertList are filled by refresh() from the 1008 reply, and are sent to
     * ConvertActivity as extras.
     */
    private int money;
    private int diamond;
    /**
     * True while a 1008 request is in flight, so repeated calls to requestConvertInfo send only
     * one request; refresh() resets it.
     */
    private boolean requesting;
    /**
     * Intent extra "type"; a value of 1 makes appendSourceParams use idCheckData instead of
     * activity as the appended parameter name.
     */
    private int type;
    private boolean needClearHistory;
    private boolean historyCleared;
    private RechargePayment rechargePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // EventBus registration here is matched by the unregister in onDestroy, so onEvent is only
        // delivered while the activity exists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.htmldisplay);
        EventBus.getDefault().register(this);
        init();
    }

        @Override
    public void init() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        try {
            // The title extra may arrive URL-encoded; if decoding fails, the raw value is kept and
            // the stack trace printed.
            title = URLDecoder.decode(title, "UTF-8");
        } catch(Exception e) {
            e.printStackTrace();
        }
        url = intent.getStringExtra("url");
        type = intent.getIntExtra("type", 0);
        // Must run before loadPageUrl so the loaded address already carries the source parameter.
        appendSourceParams();
        titleView = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
        container = (LinearLayout) findViewById(R.id.setting_help_html);
        leftButton = (Button) findViewById(com.sjmedia.R.id.btn_nav_left);
        rightView = (TextView) findViewById(R.id.tv_nav_right);
        findViewById(R.id.iv_close).setVisibility(View.GONE);
        rechargePresenter = new RechargePayment(new WeakReference<>(this));
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        webView = new WebView(this);
        HtmlWebViewClient webViewClient = new HtmlWebViewClient(this);
        webView.setWebViewClient(webViewClient);
        webView.setDownloadListener(downloadListener);
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes JsBridge to page scripts as the global object "showself", so a page can call
        // startTel and startQQ.
        webView.addJavascriptInterface(new JsBridge(this), "showself");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // Remote debugging of web contents is turned on only when the app is built debuggable and
        // runs on KitKat or later.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0){ //打开调试功能
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webView.setWebChromeClient(chromeClient);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webView.getSettings().setTextZoom(100);
        loadPageUrl();
        LogUtil.info("htmlURL", "htmlURL:" + url);
        container = (LinearLayout) findViewById(R.id.setting_help_html);
        container.addView(webView);
        titleView.setText(title);
        titleView.setSelected(true);
        leftButton.setOnClickListener(this);
        rightView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        rightView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        rightView.setVisibility(View.VISIBLE);
        rightView.setText(R.string.convert_money);
        rightView.setOnClickListener(this);
        // The convert list is fetched once at start; the right button does nothing until refresh()
        // has stored a non-empty list.
        requestConvertInfo();
    }


    private void appendSourceParams() {
        //根据参数拼接不同参数
        if (url != null && !url.startsWith("http:") && !url.startsWith("https:")) {
            try {
                url = Utils.decodeBase64(url);
            } catch (Exception e) {
                url = "";
            }
        }
        String start = type == 1 ?
                (url.contains("?") ? "&idCheckData=" : "?idCheckData=")
                :
                (url.contains("?") ? "&activity=" : "?activity=");
        url += start + Utils.getActivityParam(HtmlProductsActivity.this);
    }

    private void loadPageUrl() {
        // When Utils.isSafeHost rejects the address, nothing is loaded and only a toast is shown.
        if (Utils.isSafeHost(url)) {
            webView.loadUrl(url);
        } else {
            ToastUtils.showShort("不安全的链接，无法加载！");
        }
    }

    @Override
    public void refresh(Object... params) {
        // Runs as the callback of the ServiceTask added in requestConvertInfo. params[0] is the
        // task id and params[1] the reply map. The progress dialog and the requesting flag are
        // cleared before the null check, so a failed reply still allows a new request.
        Utils.dismissProgress(null);
        requesting = false;
        int tag = (Integer) params[0];
        HashMap<String, Object> hashMap = (HashMap<String, Object>) params[1];
        if (hashMap == null) {
            return;
        }
        if (tag == 1008) {
            int stateCode = (Integer) hashMap
                    .get(ApiEndpoints.statusCodeKey);
            String message = (String) hashMap
                    .get(ApiEndpoints.messageKey);

            // Only a status equal to ApiEndpoints.pendingCount stores money, diamond and convert
            // list. Any other status shows the server message, and the previous values stay
            // unchanged.
            if (stateCode == ApiEndpoints.pendingCount) {
                money = (Integer) hashMap.get("money");
                diamond = (Integer) hashMap.get("diamond");
                Object object = hashMap.get("convert");
                if (object != null) {
                    convertList = (JSONArray) object;
                }
            } else {
                Utils.showShortToast(message);
            }

        }
    }

    /**
     * Swaps the WebView out of its parent for the custom view the page asks to show, and swaps it
     * back on hide. customView and customViewCallback hold the swap state between the two calls.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {

        View customView = null;
        IX5WebChromeClient.CustomViewCallback customViewCallback = null;

        // 显示自定义视图
        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            // If a callback is still held, a new show request only tells the old callback it is
            // hidden and returns without swapping views.
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
                return;
            }
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            parent.addView(view);
            customView = view;
            customViewCallback = callback;
        }

        // 隐藏自定义视图
        @Override
        public void onHideCustomView() {
            // A hide without a prior show is ignored, because there is no view to remove.
            if (customView == null) {
                return;
            }
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }
            ViewGroup parent = (ViewGroup) customView.getParent();
            parent.removeView(customView);
            parent.addView(webView);
            customView = null;
        }
    };

    @Override
    protected void onPause() {
        try {
            // Calls the WebView's own onPause by reflection; any failure is printed and the
            // activity's onPause still runs.
            webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        try {
            // Calls the WebView's onResume by reflection in the same way as onPause.
            webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    /**
     * 请求兑换信息
     */
    private void requestConvertInfo() {
        if (requesting) return;
        requesting = true;
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", "IAP");
        params.put("startindex", 0);
        params.put("recordnum", 20);
        params.put("subcategory", "android");
        addTask(new ServiceTask(1008, params), this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.sjmedia.R.id.btn_nav_left: {
                // Once history is cleared, the back button closes the activity even when the
                // WebView could still go back.
                if (historyCleared) {
                    finish();
                } else if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            }
            case R.id.tv_nav_right: {
                // Does nothing until a non-empty convert list has arrived from request 1008.
                if (convertList == null || TextUtils.isEmpty(convertList.toString()))
                    break;
                Intent intent = new Intent(this, ConvertActivity.class);
                intent.putExtra("money", money);
                intent.putExtra("jewel", diamond);
                intent.putExtra("jsonArray", convertList.toString());
                // Request code 2 is what onActivityResult checks to refresh the convert data and
                // page after ConvertActivity returns.
                startActivityForResult(intent, 2);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reacts to request code 2 regardless of resultCode: it drops the old list, fetches a new
        // one and reloads the page.
        if (requestCode == 2) {
            convertList = null;
            requestConvertInfo();
            loadPageUrl();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(H5RechargeEvent event) {
        // Delivered on the main thread; only PAY_SUCCESS triggers the refresh, and only while the
        // WebView has not been destroyed.
        if (event.getType() == H5RechargeEvent.Type.PAY_SUCCESS) {
            if (webView != null) {
                convertList = null;
                requestConvertInfo();
                loadPageUrl();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key walks WebView history only while history has not been cleared; otherwise
        // the default handling runs.
        if (!historyCleared && keyCode == KeyEvent.KEYCODE_BACK
                && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached and destroyed before the activity itself; webView is nulled so
        // the checks in onEvent and onClick skip it afterwards.
        webView.removeAllViews();
        container.removeAllViews();
        webView.clearHistory();
        webView.destroy();
        webView = null;
        if (rechargePresenter != null) {
            rechargePresenter.destroy();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // After the activity is destroyed, all cookies held by the WebView cookie store are
        // removed.
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager.getInstance().removeAllCookie();
    }

    private DownloadListener downloadListener = new DownloadListener() {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            // Downloads are not done in the app; the url is handed to any app that handles
            // ACTION_VIEW, and is silently dropped if none exists.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // 没有可处理该链接的应用
            }

        }
    };

    /**
     * Routes every navigation. It always returns true, so the WebView never loads on its own.
     * Instead, http and https addresses are loaded again through the host check, showself links
     * become app actions, and other schemes go out as ACTION_VIEW intents. Any exception, such as
     * bad JSON or no matching app, is printed and the navigation is dropped.
     */
    public class HtmlWebViewClient extends WebViewClient {
        private Context context;

        public HtmlWebViewClient(Context context) {
            this.context = context;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                LogUtil.info("HtmlLoading", "HtmlLoading:" + url);
                if (url.contains("showself://goBackPage")) {
                    // 返回上一页
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                } else if (url.contains("showself://clearhistory")) {
                    historyCleared = true;
                } else if(url.contains("showself://appPay")) {
                    String params = url.substring(11);
                    String[] arr = params.split("/");
                    if (arr.length > 1) {
                        String jsonString = new String(Base64.decode(arr[1], Base64.DEFAULT));
                        JSONObject json = new JSONObject(jsonString);
                        int type = json.optInt("type");
                        int spend = json.optInt("spend");
                        JSONArray jsonArray = json.optJSONArray("productIdObj");
                        int productId = 0;
                        // Picks the productId of the first productIdObj entry whose type equals
                        // the requested type; if none matches, productId stays 0 and is still
                        // passed to pay.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            int length = jsonArray.length();
                            for (int i = 0; i < length; i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                ProductInfo productInfo = ProductInfo.parseData(object.toString());
                                if (productInfo.getType() == type) {
                                    productId = productInfo.getProductId();
                                    break;
                                }
                            }
                        }
                        LogUtil.info("HtmlLoading", "appPay:" + type + "productId:" + productId + "spend:" + spend);
                        rechargePresenter.pay(type, productId, spend);
                    }
                } else if (url.startsWith("showself")) {
                    Intent intent = null;
                    try {
                        // If parsing fails, intent stays null and is still passed to
                        // CustomUrlUtil.startActivity.
                        intent = CustomUrlUtil.parseUrl(url, HtmlProductsActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CustomUrlUtil.startActivity(HtmlProductsActivity.this, intent);
                } else {
                    if (url.startsWith("http") || url.startsWith("https")) {
                        if (Utils.isSafeHost(url)){
                            view.loadUrl(url);
                        }else {
                            ToastUtils.showShort("不安全的链接，无法加载！");
                        }
                    } else {
                        Intent intent_diff = new Intent("android.intent.action.VIEW",
                                android.net.Uri.parse(url));
                        startActivity(intent_diff);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // A progress dialog is shown when each page starts and dismissed when it finishes;
            // refresh() also dismisses it after the convert reply.
            Utils.showProgressDialog(context);
            super.onPageStarted(view, url, favicon);
        }


        @Override
        public void onPageFinished(WebView view, String url){
            super.onPageFinished(view, url);
            Utils.dismissProgress(context);
        }

        @Override
        public void onReceivedSslError(WebView view, com.tencent.smtt.export.external.interfaces.SslErrorHandler handler, com.tencent.smtt.export.external.interfaces.SslError error){
            NetDiagnoseLogger.log(0, "h5 ssl error",
                    view.getUrl(), "HTML_HtmlProductsActivity");
            // On any certificate error, the failure is logged and the load is cancelled, so that
            // page does not display.
            handler.cancel();
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            // Clears WebView history once after the next history update when needClearHistory is
            // set, then resets the flag.
            if(needClearHistory){
                needClearHistory = false;
                webView.clearHistory();
            }
        }
    }
    public class JsBridge {
        private Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void startTel(String tel) {
            // Null, empty or all-space numbers are ignored. ACTION_DIAL opens the dialer with the
            // trimmed number, but does not place the call.
            if (tel == null || tel.trim().length() <= 0)
                return;
            if (isSimReady()) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                        + tel.trim()));
                startActivity(intent);
            } else {
                Utils.showToast(context, "SIM卡不可用");
            }


        }

        @JavascriptInterface
        public void startQQ(String qq) {
            // qq is appended to the chat url unchecked. If Utils.isQqInstalled reports the app
            // missing, only a toast is shown.
            String infoUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
            if (Utils.isQqInstalled()) {
                Intent contacter = new Intent(Intent.ACTION_VIEW, Uri.parse(infoUrl));
                startActivity(contacter);
            } else {
                Utils.showShortToast("您还没有安装QQ，请先安装QQ客户端");
            }
        }



        private boolean isSimReady() {
            // Returns false when the SIM state is anything but SIM_STATE_READY, and also when the
            // telephony lookup throws.
            boolean isReady = false;
            try {

                TelephonyManager telMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                int simState = telMgr.getSimState();
                if (TelephonyManager.SIM_STATE_READY == simState) {
                    isReady = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return isReady;
        }
    }
}
