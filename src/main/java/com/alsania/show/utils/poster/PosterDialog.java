package com.alsania.show.utils.poster;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.BarUtils;
import com.alsania.config.ResourceConfig;
import com.alsania.domain.ProductInfo;
import com.alsania.domain.room.GetMoneyParser;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.show.event.HtmlEvent;
import com.alsania.show.event.UserProfileEvent;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LogUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.utils.recharge.RechargePayment;
import com.alsania.utils.recharge.RechargeTypeDialog;
import com.alsania.utils.recharge.SaleKeyRechargeHelper;
import com.sjmedia.R;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class PosterDialog {
    private AudioShowActivity activity;
    private RelativeLayout posterContainer;
    private WebView webView;
    private Dialog dialog;
    /**
     * Window height in pixels. init sets it, each showPoster may recompute it, and it is applied
     * through setLayout just before the dialog is shown.
     */
    private int contentHeight;
    private JsBridge entryView;
    private SaleKeyRechargeHelper rechargeHelper;
    private RechargePayment payHelper;

    /**
     * showPoster uses the dialog and activity set here, so this must be called before any poster
     * is shown.
     */
    public void init(AudioShowActivity activity) {
        this.activity = activity;
        dialog = new Dialog(activity, R.style.dialog);
        if (BarUtils.isNavBarVisible(this.activity)) {
            // Default half-screen height: the real screen height minus getEightNinthsWidth(), the
            // bottom bar, the status bar and a 21 dp gap. When BarUtils.isNavBarVisible(activity) holds, BarUtils.getNavBarHeight() is also
            // subtracted.
            contentHeight = Utils.getRealScreenHeight() - Utils.getEightNinthsWidth() - Utils.getBottomBarHeight()
                    -Utils.getStatusBarHeight() - DensityUtil.dpToPx(21) - BarUtils.getNavBarHeight();
        } else {
            contentHeight = Utils.getRealScreenHeight() - Utils.getEightNinthsWidth() - Utils.getBottomBarHeight()
                    -Utils.getStatusBarHeight() - DensityUtil.dpToPx(21);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showShareUrl(HtmlEvent event) {
    }

    private int posterId = 0;

    /**
     * When id is 1, dismissing the dialog refreshes the user's money. isBantang selects
     * Utils.getCenterOffset as the height unless a URL flag takes precedence.
     */
    public void showPoster(String url, final int roomMode, int id, boolean isBantang) {
        posterId = id;
        // The earlier page is detached and destroyed, and its "showself" bridge is unregistered,
        // before a new WebView is inflated, so only one poster page lives at a time.
        if (webView != null) {
            posterContainer.removeView(webView);
            webView.removeJavascriptInterface("showself");
            webView.destroy();
        }
        View view = LayoutInflater.from(activity).inflate(com.alsania.ui.R.layout.half_screen_poster_dialog, null);
        posterContainer = (RelativeLayout) view.findViewById(com.alsania.ui.R.id.rl_show_poster_show);
        webView = view.findViewById(com.sjmedia.R.id.webviewXX);
        webView.getView().setBackgroundColor(Color.TRANSPARENT);
        String webViewUrl;
        // URLs carrying "thirdParty=1" are built with the logged-in user's showid; all others go
        // through buildRoomUrlWithRoomId.
        if(url.contains("thirdParty=1")){
            webViewUrl=Utils.buildRoomUrl(url,roomMode,PrefsStore.loadLoginInfo(activity).getShowid());
        }else {
            webViewUrl=Utils.buildRoomUrlWithRoomId(url,roomMode);
        }
        // Height priority is "fullScreen=1", then "newStyle=1", then isBantang, then the default
        // from init. When webViewUrl is empty, contentHeight keeps its previous value. Example for
        // newStyle: screen 2000, bottom bar 100, eight-ninths width 960 gives 2000 - 100 - 640 =
        // 1260.
        if(!TextUtils.isEmpty(webViewUrl)){
            if (webViewUrl.contains("fullScreen=1")) {//全屏海报
                contentHeight = Utils.getScreenHeight() - DensityUtil.dpToPx(47) - Utils.getBottomBarHeight();
            }else if (webViewUrl.contains("newStyle=1")){
                contentHeight=  Utils.getScreenHeight()-Utils.getBottomBarHeight()-Utils.getEightNinthsWidth()*2/3;

            } else if (isBantang) {
                contentHeight = Utils.getCenterOffset();
            }else {
                if (BarUtils.isNavBarVisible(activity)) {
                    contentHeight = Utils.getRealScreenHeight() - Utils.getEightNinthsWidth() - Utils.getBottomBarHeight()
                            -Utils.getStatusBarHeight() - DensityUtil.dpToPx(21) - BarUtils.getNavBarHeight();
                } else {
                    contentHeight = Utils.getRealScreenHeight() - Utils.getEightNinthsWidth() - Utils.getBottomBarHeight()
                            -Utils.getStatusBarHeight() - DensityUtil.dpToPx(21);
                }
            }
        }
        LogUtil.info("setWebView", "setWebView:" + webViewUrl);
        webView.loadUrl(webViewUrl);
        // Mixed-content compatibility only exists from API 21. The android.webkit constant is
        // passed to this WebView's settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setJavaScriptEnabled(true);/*js支持*/
        entryView = new JsBridge(activity);
        // Page scripts call showself.startTel(...) and showself.startQQ(...). The same name is
        // removed at teardown and in destroy.
        webView.addJavascriptInterface(entryView, "showself");
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setTextZoom(100);
        // Downloads are not handled here. The URL goes to an external app through ACTION_VIEW with
        // the BROWSABLE category, and the component and selector are cleared, so only
        // browsable-link handlers can receive it.
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {

                Uri uri = Uri.parse(url);
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                i.setComponent(null);
                i.setSelector(null);
                try {
                    activity.startActivity(i);
                } catch (ActivityNotFoundException e) {
                    // No installed app handles this link; ignore it.
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LogUtil.debug("setWebViewsetWebView:" + errorCode + "s:" + description + "s1" + failingUrl);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                LogUtil.debug("setWebViewsetWebView: start");
                super.onPageStarted(webView, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any certificate error cancels the load instead of proceeding.
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.debug("setWebViewshouldOverrideUrlLoading:" + url);
                try {
                    // Goes back in history when possible. On the first page it blanks and hides
                    // the WebView and dismisses the dialog.
                    if (url.contains("showself://goBackPage")) {
                        if (view != null && view.canGoBack()) {
                            view.goBack();
                        } else {
                            if (view != null && view.equals(webView)) {
                                webView.loadUrl("about:blank");
                                webView.setVisibility(View.GONE);
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        }
                    } else if (url.contains("showself://appPay")) {
                        String substring = url.substring("showself://".length());
                        String json = null;
                        String[] substrings = substring.split("/", 2);
                        if (substrings.length > 1) {
                            String s = substrings[1];
                            json = new String(Base64.decode(s, 0));
                            JSONObject jsonObject = new JSONObject(json);
                            int type = jsonObject.optInt("type");
                            int spend = jsonObject.optInt("spend");
                            int price = jsonObject.optInt("price");
                            JSONArray productArray = jsonObject.optJSONArray("productIdObj");
                            List<ProductInfo> productInfoList = new ArrayList<>();
                            // Products are parsed one at a time, and entries that
                            // ProductInfo.parseData returns as null are skipped.
                            if (productArray != null && productArray.length() > 0) {
                                int size = productArray.length();
                                for (int i = 0; i < size; i++) {
                                    ProductInfo productInfo = ProductInfo.parseData(productArray.getJSONObject(i).toString());
                                    if (productInfo != null)
                                        productInfoList.add(productInfo);
                                }
                            }
                            // A nonzero type pays directly with the first product whose type
                            // matches, or productId 0 if none matches. payHelper is created once,
                            // with a weak reference to the activity. When type is 0 or missing,
                            // the user picks from RechargeTypeDialog instead.
                            if (type != 0) {
                                int productId = 0;
                                for (int i = 0; i < productInfoList.size(); i++) {
                                    if (productInfoList.get(i).getType() == type) {
                                        productId = productInfoList.get(i).getProductId();
                                        break;
                                    }
                                }
                                if (payHelper == null)
                                    payHelper = new RechargePayment(new WeakReference<>(activity));
                                payHelper.pay(type, productId, spend);
                                return true;
                            }
                            RechargeTypeDialog.getInstance().show(activity, productInfoList, spend, price);
                        }
                    } else if (url.contains("showself://user/")) {
                        // Only a positive uid posts the event that opens the profile dialog.
                        int uid = Utils.parseUidFromUrl(url);
                        if (uid > 0) {
                            EventBus.getDefault().post(new UserProfileEvent(UserProfileEvent.Type.SHOW_DIALOG, new UserProfileEvent.UserProfilePayload(uid)));
                        }
                    } else if (url.contains("showself://closePoster") || url.contains("showself://closedialog")) {
                        // Only detaches the page and dismisses. The WebView itself is destroyed on
                        // the next showPoster or in destroy.
                        posterContainer.removeView(webView);
                        webView.removeAllViews();
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } else if (url.startsWith("showself")) {
                        Intent intent = null;
                        try {
                            intent = CustomUrlUtil.parseShareUrl(url, activity, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (intent != null) {
                            if (url.startsWith("showself://recharge/")) {
                                if (rechargeHelper == null)
                                    rechargeHelper = new SaleKeyRechargeHelper(activity);
                                rechargeHelper.triggerSaleKey(intent.getStringExtra("action"));
                                if (dialog != null)
                                    dialog.dismiss();
                            } else
                                CustomUrlUtil.startActivity(activity, intent);
                        }
                    } else if (url.startsWith("http") || url.startsWith("https")) {
                        //处理面单以外的链接跳转
                        if (Utils.isSafeHost(url)) {
                            // The link loads in this WebView only when Utils.isSafeHost accepts
                            // it; otherwise a toast is shown. The "http" prefix test already
                            // covers "https".
                            view.loadUrl(url);
                        } else {
                            ToastUtils.showShort("不安全的链接，无法加载！");
                        }
                    } else {
                        // Any other scheme is handed to an external browsable handler. If no
                        // handler exists, the outer catch absorbs the ActivityNotFoundException.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        activity.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                LogUtil.debug("setWebViewprogress:" + newProgress);
            }

        });
        // If the window is null, the method returns without showing. Otherwise the dialog is
        // undimmed, full width, contentHeight tall and bottom-anchored, and the second
        // setWindowAnimations call is the one that takes effect.
        dialog.setContentView(view);
        if (dialog.getWindow() == null) {
            return;
        }
        dialog.getWindow().setDimAmount(0);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.animationStyle);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(com.alsania.ui.R.style.anim_translate_inout_style);
        // Runs on every dismissal, including touches outside. Loading about:blank stops page
        // activity while the WebView object is kept.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //清空web页面，释放资源
                if (webView != null)
                    webView.loadUrl("about:blank");
                // id is the showPoster argument captured when this listener was created, not the
                // posterId field.
                if (id == 1) {
                    //请求金额信息
                    RequestParams params = new RequestParams();
                    String url = BaseHttpRequest.convertString(ApiEndpoints.moneyPath, 1);
                    GetMoneyParser parser = new GetMoneyParser();
                    BaseHttpRequest request = new BaseHttpRequest(url, params, parser, activity);
                    request.sendGet(new RequestListener() {

                        @Override
                        public void onRequestFinish(BaseHttpRequest request, Object result) {
                            // The result is read as the parser's HashMap. A null result, a missing
                            // "money" key or a value of 0 leaves the stored amount unchanged, and
                            // the update applies only while the activity is not finishing.
                            HashMap<String, Object> hashMap = (HashMap<String, Object>) result;
                            if (hashMap == null) return;
                            if (!hashMap.containsKey("money")) return;
                            int money = (Integer) hashMap.get("money");
                            if (money == 0) return;
                            //更新用户金额
                            if (activity != null && !activity.isFinishing()) {
                                activity.mBaseInfo.setMoney(money);
                            }

                        }

                    });
                }

            }
        });
        dialog.show();
    }

    /**
     * Lighter than destroy: the WebView stays alive and keeps its bridge, and the helpers are
     * untouched.
     */
    public void release() {
        if (webView != null)
            webView.removeAllViews();
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Setting webView to null makes refreshPetEgg and refreshPage skip. A later showPoster still
     * works, because it skips teardown and inflates a new page.
     */
    public void destroy() {
        if (webView != null) {
            webView.removeJavascriptInterface("showself");
            webView.removeAllViews();
            webView.clearHistory();
            webView.clearAnimation();
            webView.destroy();
            webView = null;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (rechargeHelper != null)
            rechargeHelper.release();
        if (payHelper != null)
            payHelper.destroy();
    }

    /**
     * Exposed to page scripts under the name "showself". It starts activities through the outer
     * activity and uses context only for toasts.
     */
    public class JsBridge {
        private Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void startTel(String phoneNumber) {
            // Null or blank numbers are ignored. The trimmed number opens the dialer (ACTION_DIAL
            // does not place the call), and only when a SIM reports READY.
            if (phoneNumber != null && phoneNumber.trim().length() > 0) {
                if (isSimReady()) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber.trim()));
                    activity.startActivity(intent);
                } else {
                    Utils.showToast(context, "SIM卡不可用");
                }
            }
        }

        @JavascriptInterface
        public void startQQ(String uin) {
            // The chat link is opened only when Utils.isQqInstalled returns true; otherwise a
            // toast asks the user to install the app.
            String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + uin;
            if (Utils.isQqInstalled())
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl)));
            else
                Utils.showShortToast("您还没有安装QQ，请先安装QQ客户端");
        }

        /**
         * Any exception, including a missing telephony service, yields false.
         */
        private boolean isSimReady() {
            boolean result = false;
            try {
                TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                result = TelephonyManager.SIM_STATE_READY == manager.getSimState();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

    }

    /**
     * data is inserted verbatim as the JavaScript argument, so it must be a valid literal. For
     * example, {"n":1} becomes javascript:funcPetEggRefresh({"n":1}). The call runs only when the
     * current URL contains the configured pet-egg page, and an exception from a null getUrl is
     * swallowed.
     */
    public void refreshPetEgg(String data) {
        try {
            if (dialog != null && dialog.isShowing()) {
                String checkUrlResult = ResourceConfig.getPersonalPetEggsH5();
                if (webView != null && webView.isShown()
                        && webView.getUrl().contains(checkUrlResult)) {
                    if (TextUtils.isEmpty(data)) {
                        webView.loadUrl("javascript:funcPetEggRefresh()");
                    } else {
                        webView.loadUrl("javascript:funcPetEggRefresh(" + data + ")");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @param pageUrl 跟json中对应的面单url
     * @param data    需要传递到html的参数
     */
    public void refreshPage(String pageUrl, String data) {
        // An empty pageUrl must return early, because contains("") would match every page.
        // Otherwise this behaves like refreshPetEgg but calls refresh().
        if (TextUtils.isEmpty(pageUrl))
            return;
        try {
            if (dialog != null && dialog.isShowing()) {
                if (webView != null && webView.isShown()
                        && webView.getUrl().contains(pageUrl)) {
                    if (TextUtils.isEmpty(data)) {
                        webView.loadUrl("javascript:refresh()");
                    } else {
                        webView.loadUrl("javascript:refresh(" + data + ")");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
