/*
 * Dialog-style login screen offering phone and pin login, one-key login and several third-party
 * logins, and handing a successful login to LoadingActivity with the room id. Clicks go through
 * LoginClickListener, and most login actions first pass checkAgreement. Third-party and one-key
 * flows create a ShareManager with an AuthCallback whose success reaches onLoginResult, which
 * saves the credentials. MobileLoginManager (pinSender) requests pins, logs in by phone or by
 * code, and sends countdown ticks to updateCountdown; onDestroy releases it and any ShareManager.
 */
package com.alsania.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.alsania.domain.eventbus.CategoryRoomFragmentItem;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.PhoneRegActivity;
import com.alsania.ui.R;
import com.alsania.ui.binding.LoginListDialogBinding;
import com.alsania.ui.onekey.AuthCallback;
import com.alsania.ui.onekey.ShareManager;
import com.alsania.ui.onekey.model.AuthResult;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrivacyUtils;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;
import com.alsania.utils.listener.SimpleTextWatcher;

public class LoginListDialogActivity extends BaseActivity {
    private Activity activity;
    private LoginListDialogBinding binding;
    private int roomId;
    /**
     * One-shot flag: the first onResume posts the poster-control event and clears it, so later
     * resumes don't post again.
     */
    private boolean sendEventBusMsg;

    private MobileLoginManager pinSender;
    private ShareManager oneKeyAuthHelper;

    private AuthCallback authListener;
    private LoginInfoPrefs loginInfoPrefs;
    private LoginClickListener clickListener = new LoginClickListener();


    /**
     * This starter always launches and only passes the room id; it does not check the visitor
     * state.
     */
    public static void startActivity(Activity tag, int roomId) {
        Intent intent = new Intent(tag, LoginListDialogActivity.class);
        intent.putExtra("roomId", roomId);
        tag.startActivity(intent);
    }

    /**
     * Launches only during a visitor login and returns true; otherwise it starts nothing and
     * returns false, which the one-argument overload passes on with the flag set to false.
     */
    public static boolean startActivity(Activity tag, boolean sendEventBusMsg) {
        if (LoginInfoPrefs.isVisitorLogin()) {
            Intent intent = new Intent(tag, LoginListDialogActivity.class);
            intent.putExtra("sendEventBusMsg", sendEventBusMsg);
            tag.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    public static boolean startActivity(Activity tag) {
        return startActivity(tag, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.loginlist_dialog_layout);
        StatusBarUtils.setDialogStatusBar(this, (View) null);
        overridePendingTransition(R.anim.window_alpha_enter, R.anim.window_alpha_enter);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dialog status bar style is applied again on every resume as well as in onCreate.
        StatusBarUtils.setDialogStatusBar(this, (View) null);
        if (sendEventBusMsg) {
            sendEventBusMsg = false;
            org.greenrobot.eventbus.EventBus.getDefault().post(new CategoryRoomFragmentItem("CATEGORY_ROOM_FRAGMENT_ITEM_CONTROL_POSTER", false));
        }
        // The one-key entry is hidden on devices without a SIM card, and the check runs again on
        // each resume.
        binding.tvLoginOneKey.setVisibility(Utils.hasSimCard() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void init() {
        activity = this;
        // The manager's countdown ticks go through onCountdownTick into updateCountdown, which
        // drives the get-pin button.
        pinSender = new MobileLoginManager(this, this::onCountdownTick);
        Intent intent = getIntent();
        // roomId defaults to 0 and is later sent to mobile login, LoadingActivity and
        // PhoneRegActivity.
        roomId = intent.getIntExtra("roomId", 0);
        sendEventBusMsg = intent.getBooleanExtra("sendEventBusMsg", false);

        loginInfoPrefs = LoginInfoPrefs.getInstance();
        initViews();
        bindClickListeners();
    }

    private void onCountdownTick(int ticksRemaining) {
        updateCountdown(ticksRemaining);
    }

    private void initViews() {
    }

    private void onCloseClicked(View view) {
        finish();
    }

    private void bindClickListeners() {
        // A tap on the root outside the content closes the dialog; rlContent has its own listener,
        // so taps inside the content only hide the keyboard.
        binding.getRoot().setOnClickListener(this::onCloseClicked);
        binding.rlContent.setOnClickListener(clickListener);
        binding.vIconClose.setOnClickListener(clickListener);
        binding.tvAreaCode.setOnClickListener(clickListener);
        binding.vAreaCodeList.setOnClickListener(clickListener);
        binding.tvGetPin.setOnClickListener(clickListener);
        binding.vIconQq.setOnClickListener(clickListener);
        binding.vLoginPin.setOnClickListener(clickListener);
        binding.vIconSina.setOnClickListener(clickListener);
        binding.vIconWechat.setOnClickListener(clickListener);
        binding.tvLoginAccount.setOnClickListener(clickListener);
        binding.tvLoginOneKey.setOnClickListener(clickListener);
        binding.vIconArticles.setOnClickListener(clickListener);
        binding.tvUserAgreement.setOnClickListener(clickListener);
        binding.tvPrivacyArticles.setOnClickListener(clickListener);
        // Both fields share one watcher because the pin-login button's state depends on both
        // lengths.
        binding.etPhone.addTextChangedListener(textWatcher);
        binding.etPin.addTextChangedListener(textWatcher);
    }

    private void startLogin(int platformType) {
        // platformType is the value chosen in LoginClickListener: 6 for one-key, 2, 1 or 3 for the
        // social icons.
        oneKeyAuthHelper = new ShareManager(platformType, this);
        authListener = new AuthCallback() {
            @Override
            public void onAuthSuccess(AuthResult authInfo) {
                onLoginResult(authInfo);
            }

            @Override
            public void onAuthError(String error_code, String error_msg) {
                Utils.showToastResource(R.string.author_fail);
            }

            @Override
            public void onAuthCancel() {
                Utils.showToastResource(R.string.author_cancel);
            }

            @Override
            public void onAuthorized() {

            }

            @Override
            public void onAuthMessage(String msg) {

            }
        };
        // The callback is set before start so that start's results can reach onLoginResult or the
        // error and cancel toasts.
        oneKeyAuthHelper.setCallback(authListener);

        oneKeyAuthHelper.start();
    }

    private void onLoginResult(AuthResult authInfo) {
        // The platform in the result selects the token field: 1 uses getAccessToken, 2 and 8 use
        // getToken, and 5 passes the fast-login token to pinSender and returns. Any other value
        // becomes -1, so nothing is saved.
        int loginType = authInfo.getPlatform();
        String accessToken;
        switch (loginType) { //第三方登录的标示
            case 1:
                accessToken = authInfo.getAccessToken();
                break;
            case 2:
            case 8:
                accessToken = authInfo.getToken();
                break;
            case 5:
                pinSender.loginWithWechatCode(this.activity, authInfo.getFastLoginToken(), this::onLoginSucceeded);
                return;
            default:
                accessToken = null;
                loginType = -1;
                break;
        }
        String uid = authInfo.getUid();
        // Credentials are saved only for a known platform with a non-empty uid. For example,
        // platform 8 with uid "42" saves type 8, the token, the uid and the expiry as a string,
        // sets fast login to true and opens LoadingActivity; otherwise the dialog stays open with
        // no message.
        if (loginType != -1 && !TextUtils.isEmpty(uid)) {
            loginInfoPrefs.setLoginType(loginType);
            loginInfoPrefs.saveThirdPartyLogin(loginType, accessToken, uid, authInfo.getExpires() + "");
            loginInfoPrefs.setFastLogin(loginType == 8);
            startLoadingActivity();
        }
    }

    private void onLoginSucceeded() {
        startLoadingActivity();
    }

    private void submitLogin() {
        // Both inputs are trimmed, so input of only spaces counts as empty and shows the matching
        // prompt toast.
        String userId = binding.etPhone.getText().toString().trim();
        String pinCode = binding.etPin.getText().toString().trim();
        if (TextUtils.isEmpty(userId)) {
            Utils.showShortToast(getString(R.string.register_get_pin_num_note));
            return;
        }
        if (TextUtils.isEmpty(pinCode)) {
            Utils.showShortToast(getString(R.string.input_code));
            return;
        }
        Utils.hideKeyboard(this);
        // The login request carries the room id; its result is handled inside MobileLoginManager.
        pinSender.loginWithMobile(userId, pinCode, roomId);
    }

    private void startLoadingActivity() {
        Intent intent = new Intent(this, LoadingActivity.class);
        // The room id is sent under the "roomid" key, and the dialog then finishes so it does not
        // stay under the loading screen.
        intent.putExtra("roomid", roomId);
        startActivity(intent);
        finish();
    }

    private boolean checkAgreement() {
        // If the terms box is unchecked, the rule dialog is shown with that box and the check
        // fails. If it is checked, privacy acceptance is recorded and the SDKs are set up, once,
        // on the first pass.
        if (!binding.vIconArticles.isSelected()) {
            LoginRuleDialog.showLoginRuleDialog(this, binding.vIconArticles);
            return false;
        } else {
            if (!PrivacyUtils.instance.isPrivacyAccepted(this)) {
                PrivacyUtils.instance.setPrivacyAccepted(this, true);
                PrivacyUtils.instance.initSDK(this, this);
            }
        }
        return binding.vIconArticles.isSelected();
    }

    @Override
    public void refresh(Object... param) {

    }

    private class LoginClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Rapid repeated taps are dropped before any branch runs.
            if (Utils.isDoubleClick()) return;
            int id = view.getId();
            switch (id) {
                case R.id.rl_content:   //点别处收起键盘
                    Utils.hideKeyboard(activity);
                    break;
                case R.id.v_icon_close:    //关闭
                    finish();
                    break;
                case R.id.tv_area_code: //+86手机区号选择
                case R.id.v_area_code_list:
                    // The area dialog is built on first use and then reused; if it is already
                    // showing, it is dismissed and shown again.
                    if (areaCodeDialog == null)
                        areaCodeDialog = new CountryAreaDialog(LoginListDialogActivity.this.activity, this::onAreaCodeSelected);
                    if (areaCodeDialog.isShowing()) areaCodeDialog.dismiss();
                    areaCodeDialog.show();
                    break;
                case R.id.tv_user_agreement://用户协议
                    LoginRuleDialog.openWebPage(activity, "https://pics.example/mobile/app_android/userAgreement.html");
                    break;
                case R.id.tv_privacy_articles://隐私政策
                    LoginRuleDialog.openWebPage(activity, "https://pics.example/mobile/app_android/privacyPolicy.html");
                    break;
                case R.id.tv_get_pin://获取验证码
                    // Focus moves to the pin field only when requestPinCode returns true for the
                    // trimmed phone and the current areaCode.
                    if (pinSender.requestPinCode(binding.etPhone.getText().toString().trim(), areaCode)) {
                        binding.etPhone.clearFocus();
                        binding.etPin.requestFocus();
                    }
                    break;
                case R.id.tv_login_one_key://一键登录
                    //移动登录埋点
                    Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Login").withPage("FastLoginPage").withAction("LoginButton").withType(EventType.Click).build());
                    if (checkAgreement()) {
                        // Without a SIM card one-key login cannot start, and a failure toast is
                        // shown instead.
                        if (!Utils.hasSimCard())
                            Utils.showShortToast(getString(R.string.get_phone_num_fail));
                        else
                            startLogin(6);
                    }
                    break;
                case R.id.v_icon_wechat://微信登录
                    Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Login").withPage("LoginPage").withAction("LoginButton").withType(EventType.Click).withParam("type", "Wechat").build());
                    if (checkAgreement())
                        startLogin(2);
                    break;
                case R.id.v_icon_qq://QQ登录
                    Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Login").withPage("LoginPage").withAction("LoginButton").withType(EventType.Click).withParam("type", "QQ").build());
                    if (checkAgreement())
                        startLogin(1);
                    break;

                case R.id.v_icon_sina:
                    Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Login").withPage("LoginPage").withAction("LoginButton").withType(EventType.Click).withParam("type", "Weibo").build());
                    if (checkAgreement())
                        startLogin(3);
                    break;
                case R.id.tv_login_account://帐号登录
                    if (checkAgreement()) {
                        // Account login opens PhoneRegActivity as a visitor with the room id, and
                        // this dialog stays open.
                        Intent intent = new Intent(getApplicationContext(), PhoneRegActivity.class);
                        intent.putExtra("roomid", roomId);
                        intent.putExtra("isVisitor", true);
                        startActivity(intent);
                    }
                    break;
                case R.id.v_icon_articles://用户服务条款勾选
                    // Toggles the selected state that checkAgreement reads as agreement to the
                    // terms.
                    binding.vIconArticles.setSelected(!binding.vIconArticles.isSelected());
                    break;
                case R.id.v_login_pin://验证码登录
                    if (checkAgreement()) {
                        submitLogin();
                    }
                    break;
            }

        }

        private CountryAreaDialog areaCodeDialog;

        private void onAreaCodeSelected(int selectedAreaCode, String selectedAreaName) {
            // The selected code replaces the default 86 for later pin requests and is shown as,
            // for example, "+ 86".
            areaCode = selectedAreaCode;
            binding.tvAreaCode.setText("+ " + areaCode);
        }
    }

    private TextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // The pin-login button is selected only with 11 phone characters and 6 pin characters;
            // 11 and 5 leave it unselected. The get-pin text uses the normal color only while
            // enabled and the phone length is not 11; otherwise it is red.
            int length = binding.etPhone.getText().toString().length();
            binding.vLoginPin.setSelected(length == 11 && binding.etPin.getText().toString().length() == 6);
            binding.tvGetPin.setTextColor(getResources().getColor((binding.tvGetPin.isEnabled() && length != 11) ? R.color.login_list_text_color_et : R.color.login_list_text_color_red));
        }
    };
    private int areaCode = 86;

    /**
     * A positive count shows "Ns" in red on a disabled button. Zero or less restores the retry
     * label, enables the button, and sets the color by phone length as the watcher does.
     */
    protected void updateCountdown(int seconds) {
        if (seconds > 0) {
            binding.tvGetPin.setTextColor(getResources().getColor(R.color.login_list_text_color_red));
            binding.tvGetPin.setText(seconds + "s");
            binding.tvGetPin.setEnabled(false);
        } else {
            binding.tvGetPin.setText("再次获取");
            binding.tvGetPin.setEnabled(true);
            int length = binding.etPhone.getText().toString().length();
            binding.tvGetPin.setTextColor(getResources().getColor(length != 11 ? R.color.login_list_text_color_et : R.color.login_list_text_color_red));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the current ShareManager only after a third-party or one-key login has
        // started.
        if (oneKeyAuthHelper != null)
            oneKeyAuthHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        super.finish();
        Utils.hideKeyboard(this);
        // Runs after super.finish so the exit animation and the keyboard hiding apply on every
        // close path.
        overridePendingTransition(R.anim.window_alpha_enter, R.anim.window_alpha_exit);
    }

    @Override
    protected void onDestroy() {
        // The ShareManager is released and set to null when one exists; pinSender is created in
        // init and is always released.
        if (oneKeyAuthHelper != null) {
            oneKeyAuthHelper.release();
            oneKeyAuthHelper = null;
        }
        pinSender.release();
        super.onDestroy();
    }
}
