/*
 * Shows one full-screen dialog that hosts a WebView for an H5 promotion or news notice, reached
 * through a lazily built singleton. Each show method inflates the layout, sizes the window and the
 * web view to the screen, configures the view through init, loads the URL with an activity
 * parameter appended, and wires up close handling. The news variant can also run a per-second
 * countdown before it offers the close icon. The fields hold the current dialog, web view,
 * controls and timer, so each show call replaces them, and dialogIsShowing, dismiss and
 * refreshHalfWebview act on whichever dialog was shown last. MyWebViewClient routes link taps, and
 * MyWebViewDownLoadListener passes downloads to other apps.
 */
package com.alsania.h5notice;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.AppUtils;
import com.alsania.domain.eventbus.CategoryRoomFragmentItem;
import com.alsania.ui.R;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LogUtil;
import com.alsania.utils.Utils;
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

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * h5活动弹窗
 */
public class H5NotificationDialog {
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile H5NotificationDialog instance;

    /**
     * Activity of the most recent show call. init and getWebUrl read it, so each show method
     * assigns it before calling them.
     */
    private Activity context;
    private WebView wvNotification;
    /**
     * Current dialog. It is null before the first show and again once its dismiss listener has
     * run; dialogIsShowing, dismiss and the close handlers test it.
     */
    private Dialog mDialog;
    private ImageView ivClose;
    private TextView tv_count_down;
    /**
     * Countdown timer. At most one is held, since startPositiveTime cancels the previous one
     * first.
     */
    private Timer mShowTimer;

    public static H5NotificationDialog getInstance() {
        if (instance == null) {
            synchronized (H5NotificationDialog.class) {
                if (instance == null) {
                    instance = new H5NotificationDialog();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a dialog in the MyLoadDialog style with the inflated view as its whole content.
     */
    private Dialog getDialog(Context context, View view) {
        Dialog dialog = new Dialog(context, R.style.MyLoadDialog);
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * 显示dialog
     */
    public void dialogShowNotification(final Activity context, String mNoticeUrl, boolean closeable, final DialogListener listener) {
        // Appends activity and version to the query. For example, "/notice" becomes
        // "/notice?activity=A&version=V" and "/notice?x=1" becomes
        // "/notice?x=1&activity=A&version=V". mNoticeUrl must be non-null, since contains is
        // called on it.
        String params = "activity=" + Utils.getActivityParam(context);
        if (mNoticeUrl.contains("?")) {
            mNoticeUrl += "&" + params;
        } else {
            mNoticeUrl += "?" + params;
        }
        mNoticeUrl += "&version=" + AppUtils.getAppVersionName();
        LogUtil.error("cps-url", mNoticeUrl);

        // Stored before init runs, because init builds MyWebViewClient from this field.
        this.context = context;
        View viewDialog = LayoutInflater.from(context).inflate(R.layout.dialog_h5_activity, null);
        mDialog = getDialog(context, viewDialog);

        Window win = mDialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setWindowAnimations(R.style.anim_sclae_inout_style);  //设置窗口弹出动画
        lp.width = DensityUtil.screenWidth(context);

        lp.height = Utils.getRealScreenHeight();
        // Neither the back key nor an outside touch closes this dialog; only the close icon, a
        // showself link or dismiss() does.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        RelativeLayout root_view = (RelativeLayout) viewDialog.findViewById(R.id.h5_common_dialog_root_view);
        wvNotification = (WebView) viewDialog.findViewById(R.id.h5_common_dialog_webView);
        ivClose = (ImageView) viewDialog.findViewById(R.id.h5_common_dialog_iv_close);
        ivClose.setVisibility(View.VISIBLE);
        tv_count_down = (TextView) viewDialog.findViewById(R.id.h5_common_dialog_tv_count_down);
        wvNotification.setBackgroundColor(Color.TRANSPARENT);
        // Sets alpha 0 on the background drawable as well as the transparent colour, so
        // transparent areas of the page show what lies behind.
        wvNotification.getBackground().setAlpha(0);

        // The web view is sized to the screen as well, whatever size the layout gives it.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) wvNotification.getLayoutParams();
        layoutParams.width = DensityUtil.screenWidth(context);
        layoutParams.height = Utils.getRealScreenHeight();
        wvNotification.setLayoutParams(layoutParams);

        init(wvNotification);
        wvNotification.loadUrl(mNoticeUrl);

        //dialog关闭回调
        mDialog.setOnDismissListener(dialog -> {
            // Detaches the web view and clears mDialog before notifying the listener, so
            // dialogIsShowing already returns false inside closeOnclick.
            root_view.removeView(wvNotification);
            wvNotification.removeAllViews();
            mDialog = null;
            if (listener != null) {
                listener.closeOnclick();
            }
        });

        // closeable decides the icon here, overriding the VISIBLE set above.
        ivClose.setVisibility(closeable ? View.VISIBLE : View.GONE);
        // Closing by the icon dismisses the dialog, which runs the cleanup above, and then reports
        // leave code 1.
        ivClose.setOnClickListener(v -> {
            mDialog.dismiss();
            H5NoticeManager.leaveTracker(1);
        });

        // Posted on the default EventBus with false just before show, so subscribers receive it
        // before the dialog appears.
        EventBus.getDefault().post(new CategoryRoomFragmentItem("CATEGORY_ROOM_FRAGMENT_ITEM_CONTROL_POSTER", false));
        mDialog.show();
    }

    /**
     * 显示新闻h5活动
     */
    public void dialogShowNotification(final Activity context, NewsNoticeInfo newsNoticeInfo, final DialogListener listener) {
        // A null notice shows nothing and never calls the listener.
        if (newsNoticeInfo == null) {
            return;
        }

        // Only closeable, h5url and countDownTime are read from the notice.
        boolean closeable = newsNoticeInfo.isCloseable();
        String url = newsNoticeInfo.getH5url();
        int countDownTime = newsNoticeInfo.getCountDownTime();

        // Assigned before init and getWebUrl, both of which read this field.
        this.context = context;
        View viewDialog = LayoutInflater.from(context).inflate(R.layout.dialog_h5_activity, null);
        mDialog = getDialog(context, viewDialog);

        Window win = mDialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setWindowAnimations(R.style.anim_sclae_inout_style);  //设置窗口弹出动画
        lp.width = DensityUtil.screenWidth(context);

        // Height here comes from DensityUtil rather than from the real screen height that the URL
        // variant uses.
        lp.height = DensityUtil.screenHeight(context);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        RelativeLayout root_view = (RelativeLayout) viewDialog.findViewById(R.id.h5_common_dialog_root_view);
        wvNotification = (WebView) viewDialog.findViewById(R.id.h5_common_dialog_webView);
        ivClose = (ImageView) viewDialog.findViewById(R.id.h5_common_dialog_iv_close);
        tv_count_down = (TextView) viewDialog.findViewById(R.id.h5_common_dialog_tv_count_down);
        wvNotification.setBackgroundColor(Color.TRANSPARENT);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) wvNotification.getLayoutParams();
        layoutParams.width = DensityUtil.screenWidth(context);
        layoutParams.height = DensityUtil.screenHeight(context);
        wvNotification.setLayoutParams(layoutParams);

        // The countdown text and the close icon get identical margins, so the icon appears where
        // the countdown was. On a 1080x1920 screen both get topMargin (int)(1920*0.259375)=498 and
        // rightMargin (int)(1080*0.18333334)=198.
        RelativeLayout.LayoutParams count_down_layoutParams = (RelativeLayout.LayoutParams) tv_count_down.getLayoutParams();
        count_down_layoutParams.topMargin = (int) (Utils.getScreenHeight() * 0.259375F);
        count_down_layoutParams.rightMargin = (int) (Utils.getScreenWidth() * 0.18333334F);
        tv_count_down.setLayoutParams(count_down_layoutParams);

        RelativeLayout.LayoutParams close_layoutParams = (RelativeLayout.LayoutParams) ivClose.getLayoutParams();
        close_layoutParams.topMargin = (int) (Utils.getScreenHeight() * 0.259375F);
        close_layoutParams.rightMargin = (int) (Utils.getScreenWidth() * 0.18333334F);
        ivClose.setLayoutParams(close_layoutParams);

        init(wvNotification);
        // getWebUrl turns a null or empty h5url into "" and otherwise adds only the activity
        // parameter, not the version.
        wvNotification.loadUrl(getWebUrl(url));

        //dialog关闭回调
        mDialog.setOnDismissListener(dialog -> {
            // This cleanup also destroys the web view and nulls wvNotification. Because mDialog is
            // nulled too, a later refreshHalfWebview stops at its first check.
            root_view.removeView(wvNotification);
            wvNotification.removeAllViews();
            wvNotification.clearAnimation();
            wvNotification.clearHistory();
            wvNotification.destroy();
            wvNotification = null;
            mDialog = null;
            if (listener != null) {
                listener.closeOnclick();
            }
        });

        // Back is handled here because the dialog is not cancelable. Returning false leaves the
        // key event to its default handling.
        mDialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (mDialog != null)
                    mDialog.dismiss();
                H5NoticeManager.leaveTracker(1);
            }
            return false;
        });
        // Same close path as the back key: dismiss if a dialog is still held, then report leave
        // code 1.
        ivClose.setOnClickListener(v -> {
            if (mDialog != null)
                mDialog.dismiss();
            H5NoticeManager.leaveTracker(1);
        });

        // With closeable and countDownTime 5, "5s" shows and the icon stays hidden until the timer
        // reaches zero. With closeable and 0 or less, the icon shows at once. When not closeable,
        // neither shows, leaving only back, a showself link or dismiss().
        if (closeable) {
            if (countDownTime > 0) {
                ivClose.setVisibility(View.GONE);
                tv_count_down.setVisibility(View.VISIBLE);
                tv_count_down.setText(countDownTime + "s");
                startPositiveTime(countDownTime);
            } else {
                ivClose.setVisibility(View.VISIBLE);
                tv_count_down.setVisibility(View.GONE);
            }
        } else {
            ivClose.setVisibility(View.GONE);
            tv_count_down.setVisibility(View.GONE);
        }

        EventBus.getDefault().post(new CategoryRoomFragmentItem("CATEGORY_ROOM_FRAGMENT_ITEM_CONTROL_POSTER", false));
        mDialog.show();
    }

    /**
     * Returns false both before any show and once a dismiss listener has cleared mDialog.
     */
    public boolean dialogIsShowing() {
        if (mDialog == null) {
            return false;
        } else {
            return mDialog.isShowing();
        }
    }

    /**
     * Does nothing when no dialog exists. Otherwise the dismiss listener runs its cleanup and
     * calls the DialogListener.
     */
    public void dismiss() {
        if (mDialog == null) {
            return;
        } else {
            mDialog.dismiss();
        }
    }

    /**
     * TextUtils.isEmpty treats null like "", and both return "". For example, "/page?id=3" becomes
     * "/page?id=3&activity=A".
     */
    private String getWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        url += url.contains("?") ? "&activity=" : "?activity=";
        url += Utils.getActivityParam(context);
        return url;
    }

    /**
     * Builds the client from this.context, so context must be set before the call. Enables
     * JavaScript and DOM storage for the page, and wide viewport with overview mode so the page is
     * laid out to the screen width.
     */
    private void init(WebView wvNotification) {
        wvNotification.setWebViewClient(new MyWebViewClient(context));

        wvNotification.setDownloadListener(new MyWebViewDownLoadListener());

        wvNotification.getSettings().setJavaScriptEnabled(true);

        wvNotification.getSettings().setPluginState(WebSettings.PluginState.ON);

        wvNotification.getSettings().setDomStorageEnabled(true);

        wvNotification.getSettings().setUseWideViewPort(true);
        wvNotification.getSettings().setLoadWithOverviewMode(true);
        wvNotification.getSettings().setSupportZoom(true);
        wvNotification.getSettings().setBuiltInZoomControls(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode: http images in an https page, but no http scripts or frames
            wvNotification.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        wvNotification.setWebChromeClient(chromeClient);

    }

    /**
     * Shared by every web view this instance configures; both overrides only defer to the base
     * class.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);

        }

        @Override
        public void onProgressChanged(WebView webView, int i) {
            super.onProgressChanged(webView, i);
        }
    };

    /**
     * 自定义 WebViewClient
     */
    public class MyWebViewClient extends WebViewClient {
        /**
         * Shadows the outer context. It holds the Activity given to init and is used to launch
         * intents for showself links.
         */
        private Context context;

        public MyWebViewClient(Activity context) {
            this.context = context;
        }

        /**
         * These error and page callbacks only call the base implementation.
         */
        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Always returns true, so the WebView never follows a link on its own. Showself links
            // close the dialog and open a screen through CustomUrlUtil. Other links load in place
            // only when Utils.isSafeHost accepts them; otherwise a short toast says the link
            // cannot be loaded. Any exception, such as mDialog being null, is printed and
            // swallowed.
            try {
                if (url.startsWith("showself")) {
                    mDialog.dismiss();

                    Intent intent = CustomUrlUtil.parseShareUrl(url, context, 1);
                    CustomUrlUtil.startActivity(context, intent);

                    // A showself link that contains closedialog reports leave code 2 instead of a
                    // click.
                    if (url.contains("closedialog")) {
                        H5NoticeManager.leaveTracker(2);
                    } else {
                        H5NoticeManager.clickTracker(url, 0, 0);
                    }
                } else {
                    if (Utils.isSafeHost(url)) {
                        view.loadUrl(url);
                    } else {
                        ToastUtils.showShort("不安全的链接，无法加载！");
                    }
                    // Recorded for every non-showself link, whether it loaded or was refused.
                    H5NoticeManager.clickTracker(url, 0, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
        }
    }

    /**
     * 自定义下载监听器，相应用户点击下载事件
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // The web view does not perform downloads itself. The URL goes to an ACTION_VIEW
            // intent on the outer context so another app can handle it, and a missing handler is
            // ignored.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // 没有可处理该链接的应用
            }
        }
    }

    /**
     * 计时器
     */
    public void startPositiveTime(int restTime) {
        // Cancels any running timer first, so two countdowns never update the same text.
        stopPositivePkTime();
        mShowTimer = new Timer();
        // Fires at once and then every 1000 ms on the timer thread. Each tick hops to the UI
        // thread, where positiveTime is both read and decremented. With restTime 3, the first
        // three ticks show 3s, 2s and 1s, and the fourth, about three seconds in, swaps in the
        // close icon.
        mShowTimer.schedule(new TimerTask() {
            private int positiveTime = restTime;

            @Override
            public void run() {
                ThreadUtils.runOnUiThread(new Runnable() {//涉及ui操作，切换到主线程
                    @Override
                    public void run() {
                        // positiveTime stays at zero from here on, so this branch runs on every
                        // later tick.
                        if (positiveTime == 0) {
                            if (tv_count_down == null || ivClose == null)
                                return;
                            tv_count_down.setVisibility(View.GONE);
                            ivClose.setVisibility(View.VISIBLE);
                            return;
                        }
                        LogUtil.error("H5Timer----", positiveTime + "");
                        if (tv_count_down != null)
                            tv_count_down.setText(positiveTime + "s");
                        positiveTime--;
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * 关闭计时器
     */
    public void stopPositivePkTime() {
        // cancel stops future ticks, and nulling the field lets later calls see that no timer is
        // held.
        if (mShowTimer != null) {
            mShowTimer.cancel();
            mShowTimer = null;
        }
    }

    /**
     * 刷新浮层
     */
    public void refreshHalfWebview(String url, String params) {
        // Acts only while a dialog is showing and its current page URL contains url. params is
        // inserted unchanged, so "1,'a'" becomes javascript:refresh(1,'a'), and empty params calls
        // refresh().
        if (TextUtils.isEmpty(url))
            return;
        try {
            // mDialog is tested before wvNotification is touched. The catch prints any exception,
            // such as one from getUrl returning null.
            if (mDialog != null && mDialog.isShowing() && wvNotification.getUrl().contains(url)) {
                if (TextUtils.isEmpty(params)) {
                    wvNotification.loadUrl("javascript:refresh()");
                } else {
                    wvNotification.loadUrl("javascript:refresh(" + params + ")");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the dismiss listener after cleanup, so it fires on every close path, not only
     * when the close icon is tapped.
     */
    public interface DialogListener {
        void closeOnclick();
    }
}
