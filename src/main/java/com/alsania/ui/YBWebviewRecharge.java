package com.alsania.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.alsania.utils.recharge.H5RechargeEvent;

import org.greenrobot.eventbus.EventBus;

public class YBWebviewRecharge extends Activity {
    private WebView webView;
    private String url;
    private String title;
    /**
     * Only the nav back button is handled. It asks for confirmation instead of closing at once.
     */
    View.OnClickListener navClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case com.sjmedia.R.id.btn_nav_left:
                    showExitConfirm();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yb_webview_recharge);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        TextView titleTextView = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
        Button backBtn = (Button) findViewById(com.sjmedia.R.id.btn_nav_left);
        titleTextView.setText(title);
        backBtn.setOnClickListener(navClickListener);
        webView = (WebView)findViewById(R.id.yb_webview_recharge);

        // setMixedContentMode exists from API 21. Compatibility mode lets an HTTPS page load some
        // HTTP content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings()
                    .setMixedContentMode(
                            WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // setSafeBrowsingEnabled exists from API 26, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webView.getSettings().setSafeBrowsingEnabled(true);
        }
        // A text zoom of 100 keeps page text at its own size whatever the system font scale is.
        webView.getSettings().setTextZoom(100);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        loadPage(url);
    }

    private void loadPage(String url) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true means the app handled the URL itself. If any step throws, false
                // is returned and the WebView handles the URL.
                boolean value = false;
                try {
                    // The host must match exactly. A subdomain of it takes the in-place loading
                    // branch.
                    if ("www.streamhub.example".equals(Uri.parse(url).getHost())) {
                        // The event is posted before finish, so subscribers learn the web flow
                        // ended before the screen closes.
                        EventBus.getDefault().post(new H5RechargeEvent());
                        finish();
                    } else {
                        if (url.startsWith("upwrp://")) {
                            // If no app can open the intent, startActivity throws, and the catch
                            // returns false.
                            Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                            startActivity(intent);
                        } else {
                            view.loadUrl(url);
                        }
                    }
                    value = true;
                } catch (Exception e) {
                    value = false;
                }
                return value;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view,
            		SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load rather than proceeding.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // Every error reported through this callback opens the error dialog, and its OK button
            // closes the screen.
            @Override
            public void onReceivedError(WebView view, int errorCode,
            		String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                showLoadError();
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN
        		&& keyCode == KeyEvent.KEYCODE_BACK) {
            showExitConfirm();
            // consumed so the activity only closes after confirmation
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showLoadError() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.yb_load_error_message)
                .setPositiveButton(R.string.positive,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        }).create().show();
    }

    /**
     * The positive button finishes the activity. The negative button has no listener, so it only
     * dismisses the dialog.
     */
    private void showExitConfirm() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.yb_webview_title)
                .setPositiveButton(R.string.yb_webview_yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        })
                .setNegativeButton(R.string.yb_webview_no, null)
        .create()
        .show();
    }
}
