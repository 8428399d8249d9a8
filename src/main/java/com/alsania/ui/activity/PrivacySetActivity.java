/*
 * Shows whether five runtime permissions are granted: phone state, camera, external storage write,
 * audio recording and fine location. It also starts CancellationActivity or a terms page in
 * HtmlDisplayActivity. init binds the views, routes every clickable row to onClick and fills the
 * state labels through refreshPermissionStates. Tapping any permission row hands off to
 * PermissionDeniedHandler.openPermissionSettings. The labels are read again when a cancelled
 * result with the matching request code comes back.
 */
package com.alsania.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsania.permission.PermissionDeniedHandler;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.R;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;

/**
 * 隐私设置
 */
public class PrivacySetActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout titleLayout;
    private Button backButton;
    private TextView titleText;
    /**
     * Each permission has a clickable row and a state label, and refreshPermissionStates writes
     * that label.
     */
    private RelativeLayout phoneLayout;
    private TextView phoneStateText;
    private RelativeLayout cameraLayout;
    private TextView cameraStateText;
    private RelativeLayout fileStoreLayout;
    private TextView fileStoreStateText;
    private RelativeLayout recordAudioLayout;
    private TextView recordAudioStateText;
    private RelativeLayout locationLayout;
    private TextView locationStateText;
    private TextView ruleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        StatusBarUtils.setLightStatusBar(this, false);
        setContentView(R.layout.activity_privacy_set);
        init();
    }

    @Override
    public void init() {
        titleLayout = findViewById(R.id.btn_title_relative);
        // The back button and title come from the com.sjmedia resource class, and onClick matches
        // the back button by that same id.
        backButton = (Button) findViewById(com.sjmedia.R.id.btn_nav_left);
        titleText = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
        phoneLayout = findViewById(R.id.rl_phone);
        phoneStateText = findViewById(R.id.tv_phone_state);
        cameraLayout = findViewById(R.id.rl_camera);
        cameraStateText = findViewById(R.id.tv_camera_state);
        fileStoreLayout = findViewById(R.id.rl_file_store);
        fileStoreStateText = findViewById(R.id.tv_file_store_state);
        recordAudioLayout = findViewById(R.id.rl_record_audio);
        recordAudioStateText = findViewById(R.id.tv_record_audio_state);
        locationLayout = findViewById(R.id.rl_location);
        locationStateText = findViewById(R.id.tv_location_state);
        ruleText = (TextView) findViewById(R.id.tv_rule);

        titleLayout.setBackgroundColor(getResources().getColor(R.color.WhiteColor));
        backButton.setBackgroundResource(R.drawable.juvenile_left_icon_black);
        backButton.setOnClickListener(this);
        titleText.setText(R.string.privacy_set);
        // The log-off row is not kept in a field; it only needs a click listener.
        findViewById(R.id.rl_log_off).setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        cameraLayout.setOnClickListener(this);
        fileStoreLayout.setOnClickListener(this);
        recordAudioLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        ruleText.setOnClickListener(this);
        // Runs last so that every state label it writes has already been looked up.
        refreshPermissionStates();
    }

    /**
     * Below API 23 (M) nothing is set, because runtime permissions are granted at install and
     * checkSelfPermission does not exist there. The labels then keep their layout text. Each check
     * writes to_set_up when the permission is missing and opened when it is granted.
     */
    private void refreshPermissionStates() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            if (result != PackageManager.PERMISSION_GRANTED) {
                phoneStateText.setText(R.string.to_set_up);
            } else {
                phoneStateText.setText(R.string.opened);
            }

            result = checkSelfPermission(Manifest.permission.CAMERA);
            if (result != PackageManager.PERMISSION_GRANTED) {
                cameraStateText.setText(R.string.to_set_up);
            } else {
                cameraStateText.setText(R.string.opened);
            }

            result = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (result != PackageManager.PERMISSION_GRANTED) {
                fileStoreStateText.setText(R.string.to_set_up);
            } else {
                fileStoreStateText.setText(R.string.opened);
            }

            result = checkSelfPermission(Manifest.permission.RECORD_AUDIO);
            if (result != PackageManager.PERMISSION_GRANTED) {
                recordAudioStateText.setText(R.string.to_set_up);
            } else {
                recordAudioStateText.setText(R.string.opened);
            }

            result = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            if (result != PackageManager.PERMISSION_GRANTED) {
                locationStateText.setText(R.string.to_set_up);
            } else {
                locationStateText.setText(R.string.opened);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // This applies to every click, including back, so a quick second tap is ignored entirely.
        if (Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case com.sjmedia.R.id.btn_nav_left:
                finish();
                break;
            // All five permission rows go to the same place; a new handler is built for each
            // click.
            case R.id.rl_phone:
            case R.id.rl_camera:
            case R.id.rl_file_store:
            case R.id.rl_record_audio:
            case R.id.rl_location:
                PermissionDeniedHandler handler = new PermissionDeniedHandler(this);
                handler.openPermissionSettings();
                break;
            case R.id.rl_log_off:
                Intent intent = new Intent(this, CancellationActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_rule:
                openClausePage();
                break;
            default:
                break;
        }
    }

    private void openClausePage() {
        Intent intent = new Intent(this, HtmlDisplayActivity.class);
        intent.putExtra("title", "条款");
        // The extras are only read by HtmlDisplayActivity, so their keys must match what that
        // screen expects.
        intent.putExtra("currentType", 2);
        intent.putExtra("url", "https://pics.app.example/mobile/app_android/clause.html");
        startActivity(intent);
    }

    /**
     * Left empty; this screen updates its labels through refreshPermissionStates instead.
     */
    @Override
    public void refresh(Object... params) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // returning from the permission settings page
        if (resultCode == RESULT_CANCELED && requestCode == 10000) {
            // Labels are re-read only here and in init, since this screen has no onResume refresh.
            // A return with any other request code or result leaves them as they were.
            refreshPermissionStates();
        }
    }
}
