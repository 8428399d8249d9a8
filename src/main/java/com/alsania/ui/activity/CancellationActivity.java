/*
 * Runs account deletion in three server steps: send an SMS code to the entered phone, query the
 * user's remaining wealth, and, once the user confirms in a popup, delete the account. onClick
 * sends taps from the nav bar, the form and the popup to the method for each step. The shared
 * requesting flag lets only one request run at a time. A text watcher restyles the submit button
 * as either field changes. After a successful delete, the screen clears chat, config and
 * saved-account data, broadcasts a session-expired action and closes.
 */
package com.alsania.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alsania.accountswitch.SJAccountSwitchManager;
import com.alsania.request.ResponseParser;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestParams;
import com.alsania.request.RequestListener;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.provider.ConfigProvider;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.utils.Utils;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.SobotChatManager;
import com.alsania.utils.StatusBarUtils;
import com.alsania.view.PopupDialog;
import com.sobot.chat.ZCSobotApi;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 注销
 *
 */

public class CancellationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Code requests and form submits both stop with a toast while this is unchecked. It is also
     * one of the three conditions for the active submit-button style.
     */
    private CheckBox agreeCheckBox;
    /**
     * Shows the remaining seconds and stays disabled while the countdown runs. onFinish restores
     * its label and enables it again.
     */
    private TextView verifyCodeButton;
    private EditText phoneInput;
    private EditText verifyCodeInput;
    private Button submitButton;
    /**
     * Created on the first successful code send. onFinish sets it back to null, so the next send
     * builds a fresh timer.
     */
    private VerifyCodeTimer verifyCodeTimer;
    /**
     * Set while a request is in flight; every request callback clears it, and each
     * request method returns early while it is set.
     */
    private boolean requesting;
    /**
     * A new dialog is built each time the wealth query succeeds. The abandon button dismisses it.
     */
    private PopupDialog assetsDialog;
    /**
     * Read once in init. Its user id goes into every request, and its mobile can pre-fill the
     * phone field.
     */
    private LoginResultInfo loginInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 is the ARGB int for opaque white.
        StatusBarUtils.setColor(this, -1);
        StatusBarUtils.setDarkMode(this, false);
        setContentView(R.layout.activity_cancellation_layout);
        // init looks up views, so it must run after setContentView.
        init();
    }

    @Override
    public void init() {
        // The title and back button use com.sjmedia resource ids, which is why onClick matches
        // btn_nav_left under that package.
        TextView title = findViewById(com.sjmedia.R.id.tv_nav_title);
        title.setText(R.string.tex_cancellation);
        View backButton = findViewById(com.sjmedia.R.id.btn_nav_left);
        backButton.setOnClickListener(this);

        agreeCheckBox = findViewById(R.id.check_read);
        verifyCodeButton = findViewById(R.id.tv_get_verify_code);
        verifyCodeButton.setOnClickListener(this);

        phoneInput = findViewById(R.id.et_phone_number);
        // Both inputs share one watcher, so an edit to either field re-evaluates the submit
        // button.
        phoneInput.addTextChangedListener(textWatcher);
        verifyCodeInput = findViewById(R.id.et_verify_code);
        verifyCodeInput.addTextChangedListener(textWatcher);

        loginInfo = PrefsStore.getLoginResultInfo(this);
        // When mobilestatus is 1, the stored mobile is filled in and the field is locked, so codes
        // go only to that number. Otherwise the user types the number. setText here already fires
        // the watcher.
        if (loginInfo.getMobilestatus() == 1) {
            phoneInput.setText(loginInfo.getMobile());
            phoneInput.setEnabled(false);
        }

        submitButton = findViewById(R.id.btn_canclelation);
        submitButton.setOnClickListener(this);
    }

    /**
     * Checks the checkbox first, then that the phone is non-empty, then its format. The first
     * failure shows its toast and sends nothing. The request body carries phone, uid, source 3 and
     * type 3 as JSON.
     */
    private void requestVerifyCode() {
        if (!agreeCheckBox.isChecked()) {
            Utils.showToast(R.string.remove_account_read_prompt);
            return;
        }
        String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Utils.showToast(R.string.remove_account_phone_type_in);
            return;
        }
        if (!Utils.isPhoneNumber(phone)) {
            Utils.showToast(R.string.remove_account_phone_format_error);
            return;
        }
        // Taps that pass validation while another request is pending are dropped with no message.
        if (!requesting) {
            requesting = true;
            String url = BaseHttpRequest.convertString(ApiEndpoints.deleteSmsVerifySendPath, 1);
            RequestParams params = new RequestParams();
            params.put("phone", phone);
            params.put("uid", loginInfo.getUserId());
            params.put("source", 3);
            params.put("type", 3);
            // Built with 2, the parser yields a HashMap, as the cast below shows. The other two
            // requests use 1 and receive a JSONObject.
            ResponseParser parser = new ResponseParser(2);
            BaseHttpRequest request = new BaseHttpRequest(url, params, parser, this);
            request.sendJson(new RequestListener() {
                @Override
                public void onRequestFinish(BaseHttpRequest httpRequest, Object response) {
                    // Cleared before the null check, so a null response still leaves the next tap
                    // free to retry.
                    requesting = false;
                    @SuppressWarnings("unchecked")
                    HashMap<String, Object> result = (HashMap<String, Object>) response;
                    if (result != null) {
                        int code = (Integer) result.get(ApiEndpoints.statusCodeKey);
                        String message = (String) result.get(ApiEndpoints.messageKey);
                        // Status 0 means the code was sent. The button turns grey and disabled,
                        // and the 60-second countdown starts. Any other status shows the server's
                        // message.
                        if (code == 0) {
                            verifyCodeButton.setBackgroundResource(R.drawable.remove_account_verify_code_negative_bg);
                            verifyCodeButton.setText("60s");
                            verifyCodeButton.setEnabled(false);
                            verifyCodeButton.setTextColor(Color.parseColor("#888888"));
                            if (verifyCodeTimer == null) {
                                // 60000 ms total with 1000 ms ticks, so onTick relabels the button
                                // about once per second.
                                verifyCodeTimer = new VerifyCodeTimer(60 * 1000, 1000);
                            }

                            verifyCodeTimer.start();
                        } else {
                            Utils.showToastMessage(message);
                        }
                    }
                }
            });
        }

    }

    /**
     * Runs every client-side check before the wealth query, in this order: checkbox, phone empty,
     * phone format, code empty, code format. The first failure shows its toast and stops.
     */
    private void validateAndCheck() {
        if (!agreeCheckBox.isChecked()) {
            Utils.showToast(R.string.remove_account_read_prompt);
            return;
        }
        String phone = phoneInput.getText().toString().trim();
        String verifyCode = verifyCodeInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Utils.showToast(R.string.remove_account_phone_type_in);
            return;
        }
        if (!Utils.isPhoneNumber(phone)) {
            Utils.showToast(R.string.remove_account_phone_format_error);
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            Utils.showToast(R.string.remove_account_verify_code_type_in);
            return;
        }
        if (!Utils.isVerifyCode(verifyCode)) {
            Utils.showToast(R.string.remove_account_verify_code_format_error);
            return;
        }
        requestCancellation();
    }

    /**
     * The user id is formatted into the path before convertString. The request goes out through
     * send with no parameters, unlike the other two steps, which use sendJson.
     */
    private void requestCancellation() {
        if (!requesting) {
            requesting = true;
            String url = String.format(ApiEndpoints.deleteUserWealthPath, loginInfo.getUserId());
            url = BaseHttpRequest.convertString(url, 1);
            RequestParams params = new RequestParams();
            ResponseParser parser = new ResponseParser(1);
            BaseHttpRequest request = new BaseHttpRequest(url, params, parser, this);
            request.send(new RequestListener() {
                @Override
                public void onRequestFinish(BaseHttpRequest httpRequest, Object response) {
                    requesting = false;
                    // optInt and optString return 0 and an empty string for missing keys. So a
                    // response with no status key takes the success branch, and it opens the
                    // dialog only if a data object is present.
                    JSONObject result = (JSONObject) response;
                    if (result != null) {
                        int statusCode = result.optInt(ApiEndpoints.statusCodeKey);
                        String message = result.optString(ApiEndpoints.messageKey);
                        if (statusCode == 0) {
                            JSONObject data = result.optJSONObject("data");
                            if (data != null) {
                                int wealth = data.optInt("wealth");
                                showAssetsDialog(wealth);
                            }
                        } else {
                            Utils.showToastMessage(message);
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds the assets text as the string resource plus the wealth. start is taken after the
     * prefix, so the color span covers exactly the digits. For example, a 5-character prefix and
     * wealth 120 give a span over characters 5 to 8.
     */
    private void showAssetsDialog(int wealth) {
        assetsDialog = new PopupDialog();
        View dialogView = View.inflate(this, R.layout.remove_account_dialog_layout, null);
        SpannableStringBuilder spannableText = new SpannableStringBuilder();
        spannableText.append(getResources().getString(R.string.remove_account_current_assets));
        int start = spannableText.length();
        spannableText.append(Integer.toString(wealth));
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#e75567"));
        spannableText.setSpan(foregroundColorSpan, start, spannableText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView tvAssets = dialogView.findViewById(R.id.tv_assets);
        tvAssets.setText(spannableText);
        View abandon = dialogView.findViewById(R.id.tv_abandon);
        // Both dialog buttons go through onClick: tv_abandon dismisses the dialog and tv_continue
        // calls confirmCancellation.
        abandon.setOnClickListener(this);
        View cancellation = dialogView.findViewById(R.id.tv_continue);
        cancellation.setOnClickListener(this);
        assetsDialog.show(this, dialogView, 1.0F, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, R.style.anim_sclae_inout_style, R.style.dialog);
    }

    /**
     * Reads the phone and code from the fields again when the popup's continue button is tapped,
     * then sends them as JSON with the user id in the path.
     */
    private void confirmCancellation() {
        if (!requesting) {
            requesting = true;
            String phone = phoneInput.getText().toString().trim();
            String verifyCode = verifyCodeInput.getText().toString().trim();
            String url = String.format(ApiEndpoints.deleteAccountPath, loginInfo.getUserId());
            url = BaseHttpRequest.convertString(url, 1);
            RequestParams params = new RequestParams();
            params.put("phone", phone);
            params.put("code", verifyCode);
            ResponseParser parser = new ResponseParser(1);
            BaseHttpRequest request = new BaseHttpRequest(url, params, parser, this);
            request.sendJson(new RequestListener() {
                @Override
                public void onRequestFinish(BaseHttpRequest httpRequest, Object response) {
                    requesting = false;
                    JSONObject result = (JSONObject) response;
                    if (result != null) {
                        int statusCode = result.optInt(ApiEndpoints.statusCodeKey);
                        String message = result.optString(ApiEndpoints.messageKey);
                        if (statusCode == 0) {
                            // On success, local state is torn down in order: the chat SDK's user
                            // info and registration, the config provider, then the saved login
                            // account for this user id.
                            ZCSobotApi.outCurrentUserZCLibInfo(CancellationActivity.this, "");
                            SobotChatManager.getInstance().unregister();
                            ConfigProvider.getInstance().clear();
                            SJAccountSwitchManager.getInstance();
                            SJAccountSwitchManager.deleteLoginAccount(loginInfo.getUserId());
                            // setPackage limits the broadcast to this app's own package, and
                            // skip_to_page 1 is passed to its receivers. The toast and finish
                            // follow.
                            Intent intent = new Intent();
                            intent.setAction("SHOWSELF_SESSION_EXPIRED_ACTION");
                            intent.setPackage(Utils.getAppPackageName());
                            intent.putExtra("skip_to_page", 1);
                            sendBroadcast(intent);
                            Utils.showToast(R.string.tex_remove_account_result_topic);
                            finish();
                        } else {
                            Utils.showToastMessage(message);
                        }
                    }
                }
            });
        }
    }

    /**
     * Changes only the background and text color. The button stays clickable either way, and
     * validateAndCheck repeats the checks with toasts. The null check is needed because init's
     * setText fires the watcher before submitButton is assigned.
     */
    private void updateSubmitButton() {
        if (submitButton != null) {
            if (agreeCheckBox.isChecked()
                    && Utils.isPhoneNumber(phoneInput.getText().toString().trim())
                    && Utils.isVerifyCode(verifyCodeInput.getText().toString().trim())) {
                submitButton.setBackgroundResource(R.drawable.circle_cancellation_selected_bg);
                submitButton.setTextColor(Color.WHITE);
            } else {
                submitButton.setBackgroundResource(R.drawable.circle_cancellation_bg);
                submitButton.setTextColor(getResources().getColor(R.color.card_anchor_cover_verify_status_ongoing));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any dispatch, on top of the requesting guard.
        if (Utils.isFastClick())
            return;

        switch (v.getId()) {
            case com.sjmedia.R.id.btn_nav_left:
                finish();
                break;
            case R.id.tv_get_verify_code:
                requestVerifyCode();
                break;
            case R.id.btn_canclelation:
                validateAndCheck();
                break;
            case R.id.tv_abandon:
                // assetsDialog is set here, because tv_abandon exists only in the dialog view that
                // showAssetsDialog creates.
                assetsDialog.dismiss();
                break;
            case R.id.tv_continue:
                confirmCancellation();
                break;
            default:
                break;
        }
    }

    @Override
    public void refresh(Object... params) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating the button after the activity is gone.
        if (verifyCodeTimer != null) {
            verifyCodeTimer.cancel();
        }
    }

    /**
     * Only afterTextChanged acts. The other two callbacks are required by the interface.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitButton();
        }
    };

    /**
     * Relabels the code button with whole seconds left and re-enables it at the end. The tick
     * interval is kept so remaining milliseconds can be turned into seconds.
     */
    private class VerifyCodeTimer extends CountDownTimer {

        private long interval;

        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            interval = countDownInterval;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates. With a 1000 ms interval, a tick with 59,400 ms left
            // shows 59s.
            long seconds = millisUntilFinished / interval;
            if (seconds >= 0) {
                verifyCodeButton.setText(seconds + "s");
            }
        }

        @Override
        public void onFinish() {
            // Set to null first, so the next successful send creates a new timer.
            verifyCodeTimer = null;
            verifyCodeButton.setBackgroundResource(R.drawable.circle_cancellation_time_def_bg);
            verifyCodeButton.setTextColor(Color.WHITE);
            verifyCodeButton.setText(R.string.remove_account_get_verify_code);
            verifyCodeButton.setEnabled(true);
        }
    }
}
