/*
 * Shows a web page in a transparent window, set up from the intent's msg JSON: a ref URL, a
 * countDown flag, and the expire and sysdateline times. loadPage binds the views, appends an
 * activity query parameter, configures the web view, and sets up the close button. With a
 * countdown, the close button stays hidden until the timer ends; without one, it shows at once.
 * Links starting with showself become app intents, and other links load in the same view. Back
 * closes the page only while the close button is visible, and any exception in loadPage closes the
 * activity.
 */
package com.alsania.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsania.domain.eventbus.CategoryRoomFragmentItem;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.Utils;
import com.alsania.utils.StatusBarUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class DialogH5Activity extends BaseActivity {
    private WebView webView;
    private ImageView closeButton;
    private TextView countDownText;
    /**
     * Replaced on each loadPage that starts a countdown, and cancelled in onDestroy.
     */
    private WebCountDown countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_h5_activity);
        StatusBarUtils.setTranslucent(this, 0, null);
        loadPage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadPage(intent);
    }

    private void loadPage(Intent intent) {
        String msg = intent.getStringExtra("msg");
        try {
            JSONObject json = new JSONObject(msg);
            String ref = json.optString("ref");
            boolean countDown = json.optBoolean("countDown");
            long expire = json.optLong("expire");
            // sysdateline is divided by 1000 and expire is not, so their difference is used as
            // seconds. For example, expire 1000 and sysdateline 970000 give 1000 - 970 = 30
            // seconds.
            long sysdateline = json.optLong("sysdateline") / 1000;
            // A zero or negative result, for example an expire time already past, skips the
            // countdown and shows the close button at once.
            int countDownT = (int) (expire - sysdateline);
            closeButton = findViewById(R.id.iv_close);
            countDownText = findViewById(R.id.tv_count_down);
            webView = findViewById(R.id.webView);
            RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) countDownText.getLayoutParams();
            // Margins are fractions of the screen size. A 1080 by 1920 screen gives a top margin
            // of 498 and a right margin of 198.
            mLayoutParams.topMargin = (int) (Utils.getScreenHeight() * 0.259375F);
            mLayoutParams.rightMargin = (int) (Utils.getScreenWidth() * 0.18333334F);

            countDownText.setLayoutParams(mLayoutParams);
            // Picks the separator from whether ref already has a query. A ref of page becomes
            // page?activity=..., and a ref of page?a=1 becomes page?a=1&activity=...
            if (ref.contains("?")) {
                ref += "&activity=" + Utils.getActivityParam(this);
            } else {
                ref += "?activity=" + Utils.getActivityParam(this);
            }
            webView.loadUrl(ref);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            // Whatever lies behind the transparent web view shows through.
            webView.getView().setBackgroundColor(Color.TRANSPARENT);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setPluginState(WebSettings.PluginState.ON);
            settings.setBuiltInZoomControls(false);
            settings.setSupportZoom(true);
            settings.setDomStorageEnabled(true);
            settings.setTextZoom(100);
            webView.setDownloadListener(new DownloadListener() {

                @Override
                public void onDownloadStart(String url, String userAgent,
                                            String contentDisposition,
                                            String mimetype, long contentLength) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No installed app handles this link; ignore it.
                    }
                }
            });
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                    // Any TLS certificate error cancels that load instead of continuing.
                    sslErrorHandler.cancel();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView
                                                                view, String url) {
                    try {
                        // URLs with this prefix are parsed into an app intent and started. A parse
                        // failure is logged, and the resulting null intent is still passed on.
                        if (url.startsWith("showself")) {
                            Intent intent = null;
                            try {
                                intent = CustomUrlUtil.parseShareUrl(url, DialogH5Activity.this, 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            CustomUrlUtil.startActivity(DialogH5Activity.this, intent);
                        } else {
                            view.loadUrl(url);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Always returns true, because every URL is handled here, either as an app
                    // intent or by loading it in the same view.
                    return true;
                }
            });
            // Cancels any timer from an earlier intent, so two timers never update the same text.
            if (countDown && countDownT > 0) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                countDownTimer = new WebCountDown(
                        1000L * countDownT, 1000);
                countDownTimer.start();
                // During the countdown only the seconds text shows. The close button returns when
                // the timer reaches zero.
                closeButton.setVisibility(View.GONE);
                countDownText.setVisibility(View.VISIBLE);
            } else {
                closeButton.setVisibility(View.VISIBLE);
                countDownText.setVisibility(View.GONE);
            }
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogH5Activity.this.finish();
                }
            });
        } catch (Exception e) {
            // A missing or malformed msg, or any other failure above, logs the error and closes
            // the activity.
            e.printStackTrace();
            finish();
        }

    }

    class WebCountDown extends CountDownTimer {

        WebCountDown(long miss, long interval) {
            super(miss, interval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Converts milliseconds to whole seconds through a string parse with truncating
            // division. For example, 2,999 ms shows 2s.
            int time = Integer.parseInt(String.valueOf(millisUntilFinished)) / 1000;
            if (countDownText != null) {
                countDownText.setText(time + "s");
            }
            // Because of truncation, a final tick can read 0 before onFinish runs. The close
            // button is shown at that moment.
            if (time == 0) {
                if (closeButton != null && countDownText != null) {
                    countDownText.setVisibility(View.GONE);
                    closeButton.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onFinish() {
            // Repeats the swap in case no tick reached 0.
            if (countDownText != null && closeButton != null) {
                countDownText.setVisibility(View.GONE);
                closeButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void init() {

    }

    @Override
    public void refresh(Object... params) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posts this item with false to the default EventBus every time the activity resumes.
        EventBus.getDefault().post(new CategoryRoomFragmentItem("CATEGORY_ROOM_FRAGMENT_ITEM_CONTROL_POSTER", false));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Loads a blank page before destroy, and nulls the field so nothing uses the destroyed
            // view.
            webView.loadUrl("about:blank");
            webView.destroy();
            webView = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (closeButton != null && countDownText != null) {
            countDownText.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Back passes to default handling only on a key-down while the close button is visible. Every
     * other key or action, and back during a countdown, is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int action = event.getAction();
        if (action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (closeButton != null && closeButton.getVisibility() == View.VISIBLE) {
                    return super.onKeyDown(keyCode, event);
                } else {
                    return true;
                }
            }
        }
        return true;
    }
}
