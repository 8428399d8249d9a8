/*
 * Shows a small centered window built from a JSON string in the intent's msg extra: a background
 * image URL, a link for the jump button, and whether a close button appears. handleIntent parses
 * the JSON, sizes the window from the screen width, then calls init to bind the views. onNewIntent
 * runs the same path for a new intent. Every key press is consumed, so the back key never closes
 * the window.
 */
package com.alsania.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.ui.R;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.DensityUtil;

import org.json.JSONObject;

public class DialogActivity extends BaseActivity {
    private ImageView backgroundImage;
    private RelativeLayout background;
    private TextView jumpButton;
    private ImageView closeButton;
    private String msg;
    private String bgUrl;
    private String refUrl;
    private boolean closeable;
    /**
     * Holds this activity so the close listener can call finish on it.
     */
    private DialogActivity self;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.float_layout);
        self = this;
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        msg = intent.getStringExtra("msg");
        // If msg is missing or malformed, the exception is only logged. The fields keep their
        // earlier values, which on first launch are null and false, so no close button shows.
        try {
            JSONObject json = new JSONObject(msg);
            bgUrl = json.getString("bg");
            refUrl = json.getString("ref");
            closeable = json.getBoolean("closeable");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Window window = getWindow();
        View view = window.getDecorView();
        view.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is two thirds of the screen width. On a 1080 px screen that is 720. The height
        // is 720 / 2 * 3 = 1080 when closeable, otherwise 720 / 26 * 31 = 837, because 720 / 26
        // truncates to 27.
        params.width = DensityUtil.screenWidth(this) * 2 / 3;
        if (closeable) {
            params.height = DensityUtil.screenWidth(this) * 2 / 3 / 2 * 3;
        } else {
            params.height = DensityUtil.screenWidth(this) * 2 / 3 / 26 * 31;
        }
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

        init();
    }

    @Override
    public void init() {
        background = findViewById(R.id.rl_background);
        backgroundImage = findViewById(R.id.iv_background);
        jumpButton = findViewById(R.id.tv_jump);
        closeButton = findViewById(R.id.iv_close);

        // The inner background always uses the 26:31 height, even when the window itself is taller
        // because it is closeable. On a 1080 px screen that is again 720 by 837.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) background.getLayoutParams();
        params.width = DensityUtil.screenWidth(this) * 2 / 3;
        params.height = DensityUtil.screenWidth(this) * 2 / 3 / 26 * 31;
        background.setLayoutParams(params);

        ImageLoader.getInstance(this).displayImage(bgUrl, backgroundImage);

        jumpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                try {
                    // If parsing or starting the target throws, the error is logged and the window
                    // stays open.
                    intent = CustomUrlUtil.parseShareUrl(refUrl, self, 1);
                    CustomUrlUtil.startActivity(DialogActivity.this, intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        if (closeable) {
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogActivity.this.self.finish();

                }
            });
        } else {
            closeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void refresh(Object... params) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int action = event.getAction();
        // Returns true for every key code and action, so no key, including back, reaches default
        // handling.
        return true;
    }
}
