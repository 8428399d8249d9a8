package com.alsania.show.utils;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.blankj.utilcode.util.ToastUtils;
import com.codec.util.TextDecoder;
import com.alsania.config.ResourceConfig;
import com.alsania.domain.ProductInfo;
import com.alsania.show.event.InfoEvent;
import com.alsania.show.event.RoomUIMainEvent;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.LogUtil;
import com.alsania.utils.Utils;
import com.alsania.utils.recharge.RechargePayment;
import com.alsania.utils.recharge.RechargeTypeDialog;
import com.alsania.utils.recharge.SaleKeyRechargeHelper;
import com.alsania.view.PopupDialog;
import com.alsania.view.X5WebView;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 房间全屏海报弹窗控制
 */
public class FullScreenPosterController implements LifecycleObserver {
    private AudioShowActivity activity;
    private PopupDialog posterDialog;
    private X5WebView webView;
    private PosterWebViewClient webClient;
    /**
     * Poster URLs waiting for the visible one to be dismissed, oldest first; duplicates are kept.
     */
    private LinkedList<String> pendingUrls = new LinkedList<>();
    /**
     * The full-screen view currently sitting in the web view's parent; non-null means the swap is
     * active.
     */
    private View customView = null;
    private IX5WebChromeClient.CustomViewCallback customViewCallback = null;
    private SaleKeyRechargeHelper rechargeHelper;
    private RechargePayment rechargePayment;

    public FullScreenPosterController(AudioShowActivity activity) {
        register();

        this.activity = activity;
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)// ui线程
    public void onReceiveEventBusMsg(InfoEvent infoEvent) {
        if (infoEvent.code == 1) {
            showPoster((String) infoEvent.args[0]);
        }
    }

    /**
     * 显示全屏海报，已有海报显示时排队
     */
    public void showPoster(String fullScreenUrl) {
        if (TextUtils.isEmpty(fullScreenUrl)) {
            return;
        }
        // The visible poster keeps its web view; this URL waits its turn.
        if (posterDialog != null && posterDialog.isShowing()) {
            pendingUrls.add(fullScreenUrl);
            return;
        }
        // A new web view is inflated for every poster; the previous one is destroyed first.
        if (webView != null) {
            webView.destroy();
        }
        webView = (X5WebView) View.inflate(activity, R.layout.room_full_screen_poster, null);
        webView.getView().setBackgroundColor(Color.TRANSPARENT);
        webView.setWebChromeClient(chromeClient);
        // One client is shared by every web view this controller inflates.
        if (webClient == null) {
            webClient = new PosterWebViewClient(true);
        }
        webView.setWebViewClient(webClient);
        LogUtil.info("fullScreenUrl:", "fullScreenUrlStart:" + fullScreenUrl);
        // The room id is added to the URL before it is loaded.
        String fullUrl = Utils.buildRoomUrlWithRoomId(fullScreenUrl, activity.getRoomId());
        LogUtil.info("fullScreenUrl:", "fullScreenUrlEnd:" + fullUrl);
        webView.loadUrl(fullUrl);
        if (posterDialog == null) {
            posterDialog = new PopupDialog();
        }
        posterDialog.show(activity, webView, 1.0f, Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, 0, com.sjmedia.R.style.dialog);
        // Set on every show, so any dismissal, including one through closePoster, runs
        // showNextPoster.
        posterDialog.setOnDismissListener((DialogInterface.OnDismissListener) (dialogInterface -> showNextPoster(dialogInterface)));
    }

    private void showNextPoster(DialogInterface dialogInterface) {
        if (pendingUrls.size() > 0) {
            // remove() takes the head, so posters play in request order; isShowing is already
            // false here, so the next one loads at once.
            showPoster(pendingUrls.remove());
        }
    }

    /**
     * Does nothing when no poster is visible; otherwise the dismiss listener may open a queued
     * poster.
     */
    public void closePoster() {
        if (posterDialog != null && posterDialog.isShowing()) {
            posterDialog.dismiss();
        }
    }

    @Override
    public void onNewIntent() {
        // The dismiss listener is still attached here, so a queued poster can open right after
        // this close.
        closePoster();
        if (rechargeHelper != null) {
            rechargeHelper.reset();
        }
        if (rechargePayment != null) {
            rechargePayment.release();
        }
    }

    @Override
    public void onDestroy() {
        // Order matters: the listener is removed and the queue emptied before closePoster, so this
        // dismissal opens nothing.
        EventBus.getDefault().unregister(this);
        if (posterDialog != null) {
            posterDialog.setOnDismissListener((DialogInterface.OnDismissListener) null);
        }
        pendingUrls.clear();
        closePoster();
        if (rechargeHelper != null) {
            rechargeHelper.release();
        }
        if (rechargePayment != null) {
            rechargePayment.destroy();
        }
        if (webView != null) {
            webView.clearAnimation();
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        posterDialog = null;
    }

    private WebChromeClient chromeClient = new WebChromeClient() {
        /**
         * 进入全屏模式时调用
         *
         */
        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            // A second enter request while a custom view is held is refused, and the existing one
            // stays.
            if (customView != null) {
                // 不是第一次才需要取消
                callback.onCustomViewHidden();
                return;
            }
            // The swap happens in place: the web view must be attached to a ViewGroup, and the
            // full-screen view takes its slot there until onHideCustomView.
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            parent.addView(view);
            customView = view;
            customViewCallback = callback;
        }

        /**
         * 退出全屏模式时调用
         */
        @Override
        public void onHideCustomView() {
            // Reports the view as hidden, then puts the web view back into the same parent; a call
            // with no custom view held does nothing.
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

    private class PosterWebViewClient extends WebViewClient {
        /**
         * This class only constructs the client with true, so the recharge trigger page is always
         * "RoomHalfHtmlDialog".
         */
        private boolean isDialog;

        public PosterWebViewClient(boolean isDialog) {
            this.isDialog = isDialog;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load instead of proceeding.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            try {
                if (url.contains("showself://appPay")) {
                    String[] params = url.substring(11).split("/");
                    if (params.length > 1) {
                        String pay = new String(Base64.decode(params[1], Base64.DEFAULT));
                        JSONObject jpay = new JSONObject(pay);
                        int paytype = jpay.optInt("type");
                        int spend = jpay.optInt("spend");
                        int price = jpay.optInt("price");
                        JSONArray platformObj = jpay.optJSONArray("productIdObj");
                        List<ProductInfo> productInfos = new ArrayList<>();
                        if (platformObj != null && platformObj.length() > 0) {
                            for (int i = 0, j = platformObj.length(); i < j; i++) {
                                ProductInfo productInfo = ProductInfo.parseData(platformObj.getJSONObject(i).toString());
                                if (productInfo != null) {
                                    productInfos.add(productInfo);
                                }
                            }
                        }
                        // A nonzero type pays at once with the first product whose type matches,
                        // e.g. type 2 with products of types 1 and 2 picks the second one's id;
                        // with no match, productId stays 0. A missing or zero type opens the
                        // payment type chooser with all parsed products instead.
                        int productId = 0;
                        if (paytype != 0) {
                            for (int i = 0; i < productInfos.size(); i++) {
                                if (productInfos.get(i).getType() == paytype) {
                                    productId = productInfos.get(i).getProductId();
                                    break;
                                }
                            }
                            if (rechargePayment == null) {
                                rechargePayment = new RechargePayment(new WeakReference<>(activity));
                            }
                            rechargePayment.pay(paytype, productId, spend);
                        } else {
                            RechargeTypeDialog.getInstance().show(activity, productInfos, spend, price);
                        }
                    }
                    // Reached whenever decoding succeeds, even with no payload segment; a Base64
                    // or JSON failure jumps to the catch and leaves the poster open.
                    closePoster();
                } else if (url.contains("showself://closedialog") || url.contains("showself://closePoster")) {
                    closePoster();
                } else if (url.contains("showself://followCurrentAnchor")) {
                    EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.FOLLOW));
                    closePoster();
                } else if (!TextUtils.isEmpty(url) && url.contains("showself://pullupgift")) {
                    String[] params = url.substring(11).split("/");
                    if (params.length > 1 && !TextUtils.isEmpty(params[1])) {
                        String giftJson = null;
                        // Every "%" is removed before decoding; if decoding fails, the event is
                        // still posted with a null gift JSON.
                        params[1] = params[1].replace("%", "");

                        try {
                            giftJson = new String(TextDecoder.decode(params[1]), "UTF-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.SHOW_GIFT_DIALOG, giftJson));
                        closePoster();
                    }
                } else if (!TextUtils.isEmpty(url) && url.contains("showself://startGame")) {
                    String[] params = url.substring(11).split("/");
                    if (params.length > 1) {
                        // Only a positive id starts the game, but the poster closes for any second
                        // segment.
                        int gameTypeId = ResourceConfig.toInteger((Object) params[1]);
                        if (gameTypeId > 0) {
                            activity.preStartGame();
                        }
                        closePoster();
                    }
                } else if (url.startsWith("showself")) {
                    Intent intent = null;
                    try {
                        // Command links not matched above go through the app's URL router with the
                        // full-screen H5 route; if parsing fails, intent stays null and nothing
                        // happens.
                        intent = CustomUrlUtil.parseUrlWithRoute(url, activity, AudioShowActivityUtil.UserRoute.ROOM_FULL_SCREEN_H5);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (intent != null) {
                        // Recharge links start no activity; their "action" extra goes to the
                        // sale-key helper, which is created once and then reused.
                        if (url.startsWith("showself://recharge/")) {
                            if (rechargeHelper == null) {
                                rechargeHelper = new SaleKeyRechargeHelper(activity);
                                rechargeHelper.setTriggerPage(isDialog ? "RoomHalfHtmlDialog" : "RoomHalfHtmlView");
                            }
                            rechargeHelper.triggerSaleKey(intent.getStringExtra("action"));
                            closePoster();
                        } else if (CustomUrlUtil.startActivity(activity, intent)) {
                            closePoster();
                        }
                    }
                } else if (!url.startsWith("http") && !url.startsWith("https")) {
                    // Any other non-http scheme is handed to the system as a browsable VIEW intent
                    // with no fixed component or selector; if no activity handles it, the outer
                    // catch swallows the error and the poster stays open.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    activity.startActivity(intent);
                    closePoster();
                } else if (Utils.isSafeHost(url)) {
                    webView.loadUrl(url);
                } else {
                    ToastUtils.showShort("不安全的链接，无法加载！");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    }
}
