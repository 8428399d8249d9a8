/*
 * Runs the account-and-password login screen and its third-party login entry points. A password
 * login validates the input and queues ServiceTask 1000 through addTask. The reply comes back in
 * refresh, which saves the credentials and login history and then opens LoadingActivity. Tapping a
 * third-party icon starts a ShareManager whose callbacks post messages to the handler. On success,
 * WeChat results go to a server request and other platforms go to stored tokens. The room id and
 * push protocol read in onCreate are passed on to the loading and register screens, and a badge
 * marks the last login method stored in prefs.
 */
package com.alsania.ui.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.melvirex.SJPushHelperActivity;
import com.alsania.domain.GetWXLoginParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.SystemInfo;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.PhoneRegActivity;
import com.alsania.ui.R;
import com.alsania.ui.RegisterActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.onekey.AuthCallback;
import com.alsania.ui.onekey.ShareManager;
import com.alsania.ui.onekey.model.AuthResult;
import com.alsania.utils.ActivityStack;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.Utils;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.FileHelper;

import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

public class LoginWithAccountActivity extends BaseActivity {

    /**
     * Static, so it holds the value from the most recently created instance. It is read from the
     * "roomid" extra with 0 as the default and passed on to LoadingActivity and RegisterActivity.
     */
    public static int roomId = 0;
    private EditText accountInput, passwordInput;
    /**
     * Kept as a field so onActivityResult can forward results to the running third-party login; it
     * stays null until a platform icon is tapped.
     */
    private ShareManager thirdPartyLogin;
    private LoginClickListener clickListener = new LoginClickListener();
    private LoginInfoPrefs userSettings;
    /**
     * account and password hold the trimmed values from the last login() call, so refresh can save
     * them once the server answers.
     */
    private String account, password, pushParams;
    private ScrollView rootScroll;
    private RelativeLayout contentLayout;
    private Button loginButton;
    /**
     * Receives the codes posted by the AuthCallback in startThirdPartyLogin: 2 for cancel, 3 for
     * error, and 4 for success with the AuthResult in obj. Going through this Handler runs the
     * toasts and the follow-up login work on the thread that created the activity.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    Toast.makeText(getApplicationContext(), R.string.author_cancel,
                            Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(getApplicationContext(), R.string.author_fail,
                            Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(getApplicationContext(), R.string.author_success,
                            Toast.LENGTH_SHORT).show();
                    AuthResult authResult = (AuthResult) msg.obj;
                    handleThirdPartyResult(authResult);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_login_with_account);
        StatusBarUtils.setStatusBarColor(this, StatusBarUtils.applyStatusBarMode(this, false) ? -1 : -16777216, 0);
        roomId = getIntent().getIntExtra("roomid", 0);
        pushParams = SJPushHelperActivity.getPushProtocol(getIntent());
        // userSettings has to be assigned before init(), which reads the cached account from it.
        userSettings = LoginInfoPrefs.getInstance();
        init();
    }

    @Override
    public void init() {
        Tracker.getInstance().track(TrackEventBuilder.create()
                        .withCategory("Login")
                        .withPage("PasswordLoginPage")
                        .withAction("Page")
                        .withType(EventType.View)
                        .build());
        ((TextView) findViewById(com.sjmedia.R.id.tv_nav_title)).setText(R.string.login);
        Button backButton = findViewById(com.sjmedia.R.id.btn_nav_left);
        backButton.setOnClickListener(clickListener);
        findViewById(R.id.iv_login_list_sina_icon).setOnClickListener(clickListener);
        findViewById(R.id.iv_login_list_qq_icon).setOnClickListener(clickListener);
        findViewById(R.id.iv_login_list_wx_icon).setOnClickListener(clickListener);
        findViewById(R.id.iv_login_list_phone_icon).setOnClickListener(clickListener);
        TextView registerText = ((TextView) findViewById(R.id.tv_loginlist_register));
        registerText.setOnClickListener(clickListener);
        TextView forgetPasswordText = ((TextView) findViewById(R.id.tv_loginlist_forget_password));
        forgetPasswordText.setOnClickListener(clickListener);
        findViewById(R.id.tv_phone_login).setOnClickListener(clickListener);
        loginButton = ((Button) findViewById(R.id.btn_loginact_login));
        loginButton.setOnClickListener(clickListener);
        accountInput = (EditText) findViewById(R.id.et_loginact_account);
        passwordInput = (EditText) findViewById(R.id.et_loginact_pass);
        // The two watchers mirror each other. The button gets the enabled drawable only when the
        // account is non-empty and the password has at least 6 characters. Example: account "a"
        // with password "12345" shows the disabled drawable, and one more password character
        // switches it. Only the background changes; the click listener stays active, so login()
        // repeats its own checks.
        accountInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = passwordInput.getText().toString().length();
                if (length >= 6 && s.length() > 0) {
                    loginButton.setBackgroundResource(R.drawable.custom_green_button_sel);
                } else {
                    loginButton.setBackgroundResource(R.drawable.custom_green_button_dis);
                }
            }
        });

        passwordInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = accountInput.getText().toString().length();
                if (length > 0 && s.length() >= 6) {
                    loginButton.setBackgroundResource(R.drawable.custom_green_button_sel);
                } else {
                    loginButton.setBackgroundResource(R.drawable.custom_green_button_dis);
                }
            }
        });

        // Reads the saved account for login type 0, the type refresh stores after a successful
        // password login, and pre-fills the account field with it.
        String accountCache = (String) userSettings.getLoginCredentials(0).get("account");

        if (accountCache != null || !"".equals(accountCache)) {
            accountInput.setText(accountCache);
        }

        rootScroll = (ScrollView) findViewById(R.id.sv_login_list_root);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_login_list_scroll_content);
        // Tapping empty content clears focus from both input fields, moves focus to the scroll
        // view and hides the soft keyboard.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordInput.hasFocus()) {
                    passwordInput.clearFocus();
                }
                if (accountInput.hasFocus()) {
                    accountInput.clearFocus();
                }
                rootScroll.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });

        // 上一次登录方式显示逻辑
        showLastLoginType();
    }

    /**
     * 根据prefs中保存的上一次登录方式显示
     */
    private void showLastLoginType() {
        // The badge is hidden first. It stays hidden when its parent is not a ConstraintLayout or
        // when the stored type matches none of the cases below.
        View v = findViewById(R.id.view_last_login_type);
        v.setVisibility(View.GONE);
        ViewParent parent = v.getParent();
        if (!(parent instanceof ConstraintLayout)) return;
        int lastLoginType = PrefsStore.getLastLoginType();
        switch (lastLoginType) {
            case 2:
                // QQ登录
                showLastLoginIcon(v, R.id.iv_login_list_qq_icon);
                break;
            case 1:
                // 微博登录
                showLastLoginIcon(v, R.id.iv_login_list_sina_icon);
                break;
            // Type 0 is the type refresh saves after a password login. Here the badge goes on the
            // phone icon only when the stored sub-type is 3, so the sub-type 0 written by refresh
            // shows no badge.
            case 0:
                int commonLoginSubType = LoginInfoPrefs.getCommonLoginSubType();
                if (commonLoginSubType == 3) {
                showLastLoginIcon(v, R.id.iv_login_list_phone_icon);}
                break;
            case 5:
                // 微信登录
                showLastLoginIcon(v, R.id.iv_login_list_wx_icon);
                break;
        }
    }

    private void showLastLoginIcon(View v, int viewId) {
        // Clones the parent's current constraints and clears every constraint on the badge. It
        // then sizes the badge at 48 by 19 dp, puts its left edge 16 dp right of the target icon's
        // left edge, and puts its bottom 3 dp above the icon's top. applyTo writes the result back
        // before the badge is made visible.
        ConstraintSet constraintSet = new ConstraintSet();
        ConstraintLayout constraintLayout = (ConstraintLayout) v.getParent();
        constraintSet.clone(constraintLayout);
        constraintSet.clear(v.getId());
        constraintSet.constrainWidth(v.getId(), DensityUtil.dpToPx(48.0F));
        constraintSet.constrainHeight(v.getId(), DensityUtil.dpToPx(19.0F));
        constraintSet.connect(v.getId(), ConstraintSet.LEFT, viewId, ConstraintSet.LEFT, DensityUtil.dpToPx(16.0F));
        constraintSet.connect(v.getId(), ConstraintSet.BOTTOM, viewId, ConstraintSet.TOP, DensityUtil.dpToPx(3.0F));
        constraintSet.applyTo(constraintLayout);
        v.setVisibility(View.VISIBLE);
    }

    /**
     * 三方登录
     *
     * @param platform 平台
     */
    private void startThirdPartyLogin(int platform) {
        // Each tap creates a new ShareManager that replaces the previous one, so onActivityResult
        // forwards only to the latest. The callbacks only post messages; all UI work happens in
        // the handler.
        thirdPartyLogin = new ShareManager(platform, LoginWithAccountActivity.this);
        thirdPartyLogin.setCallback(new AuthCallback() {
            @Override
            public void onAuthMessage(String msg) {

            }

            @Override
            public void onAuthorized() {

            }

            @Override
            public void onAuthSuccess(AuthResult authResult) {
                Message msg = new Message();
                msg.what = 4;
                msg.obj = authResult;
                handler.sendMessage(msg);
            }

            @Override
            public void onAuthError(String error, String code) {
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onAuthCancel() {
                handler.sendEmptyMessage(2);
            }
        });
        thirdPartyLogin.start();
    }

    /**
     * Checks run in this order: network connection, empty account, empty password, then
     * Utils.isEmptyText(password), which must return true or the error_pwd toast is shown. When
     * all pass, a progress dialog is shown and ServiceTask 1000 carries roomid, account and
     * password; the reply arrives in refresh.
     */
    public void login() {
        Tracker.getInstance().track(TrackEventBuilder.create()
                        .withCategory("Login")
                        .withPage("PasswordLoginPage")
                        .withAction("LoginButton")
                        .withType(EventType.Click)
                        .build());
        if (!Utils.isNetworkConnected(getApplicationContext())) {
            Utils.showToast(this, getResources().getString(R.string.no_connectivity_internet));
            return;
        }
        // trim() means leading and trailing spaces are neither checked nor sent, so an input of
        // only spaces counts as empty.
        account = accountInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();
        if (account == null || account.equals("")) {
            Utils.showToastResId(this, R.string.input_login_username);
            return;
        }
        if (password == null || password.equals("")) {
            Utils.showToastResId(this, R.string.input_pwd);
            return;
        }
        if (!Utils.isEmptyText(password)) {
            Utils.showShortToast(getString(R.string.error_pwd));
            return;
        }
        Utils.showProgressDialog(this);
        HashMap<Object, Object> parserParams = new HashMap<>();
        parserParams.put("roomid", roomId);
        parserParams.put("account", account);
        parserParams.put("password", password);
        addTask(new ServiceTask(1000, parserParams), this);
    }

    @Override
    public void refresh(Object... params) {
        // The activity deregisters from RequestDispatcher before the result is inspected, so it is
        // removed even when the result is null or belongs to another task.
        RequestDispatcher.removeRefreshable(this);
        // params[0] is the task code and params[1] is the result map. Only code 1000, the password
        // login queued in login(), is handled.
        Integer what = (Integer) params[0];
        HashMap<?, ?> result = (HashMap<?, ?>) params[1];
        if (result == null) return;
        if (what.intValue() != 1000) return;
        int statusCode = ((Integer) (result.get(ApiEndpoints.statusCodeKey))).intValue();
        // Status 0 takes the success path. Login type and sub-type are both set to 0, fast login
        // is turned off and the account and password are saved. The account is added to the
        // history for the current app version only if it is not already there.
        if (statusCode == 0) {
            //登录成功
            userSettings.setLoginType(0);
            LoginInfoPrefs.setCommonLoginSubType(0);
            userSettings.setFastLogin(false);
            userSettings.saveAccountCredentials(0, account, password);
            if (!userSettings.isInHistoryUser(account, SystemInfo.getShareSystem().getA_appver())) {
                userSettings.appendHistoryUser(account, SystemInfo.getShareSystem().getA_appver());
            }
            enterLoadingPage();
        } else {
            // On failure the progress dialog is closed. The off-number status with a non-empty
            // message gets a dialog; any other failure gets a short toast of the server message.
            Utils.dismissProgress(this);
            String statusTip = (String) result.get(ApiEndpoints.messageKey);
            if (statusCode == ApiEndpoints.ResultCodeOffNumber && !StringUtils.isEmpty(statusTip)) {
                com.alsania.config.DialogHelper.showOffNumberDialog(this, statusTip);
            } else {
                Utils.showShortToast(statusTip);
            }
        }
    }

    @Override
    public void finish() {
        // Every finish call passes through here, including the back button, enterLoadingPage and
        // handleWxLoginResult.
        ShowSelfApp.setVideoEnabled(false);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is first forwarded to the active third-party login so its authorization
        // flow can complete. Separately, any OK result that carries a data Uri has its path
        // resolved by FileHelper and shown as a toast.
        if (thirdPartyLogin != null) {
            thirdPartyLogin.onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();

            if (uri != null) {
                String uri_path = FileHelper.getPath(uri, this);

                Utils.showToast(this, uri_path);
            }
        }
    }

    private void enterLoadingPage() {
        // Passes roomid and the push protocol to LoadingActivity, then finishes this screen.
        Intent intent = new Intent(getApplicationContext(), LoadingActivity.class);
        intent.putExtra("roomid", roomId);
        SJPushHelperActivity.setPushProtocol(intent, pushParams);
        startActivity(intent);
        LoginWithAccountActivity.this.finish();
    }

    private class LoginClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_loginact_login:
                    login();
                    break;
                case com.sjmedia.R.id.btn_nav_left:
                    finish();
                    break;
                case R.id.iv_login_list_wx_icon:
                    Tracker.getInstance().track(TrackEventBuilder.create()
                                    .withCategory("Login")
                                    .withPage("LoginPage")
                                    .withAction("LoginButton")
                                    .withType(EventType.Click)
                                    .withParam("type", "Wechat")
                                    .build());
                    // ShareManager platform numbers are 2 for WeChat, 1 for QQ and 3 for Weibo.
                    // These differ from the AuthResult type codes read in handleThirdPartyResult,
                    // which are 5, 2 and 1.
                    startThirdPartyLogin(2);
                    break;
                case R.id.iv_login_list_qq_icon:
                    Tracker.getInstance().track(TrackEventBuilder.create()
                                    .withCategory("Login")
                                    .withPage("LoginPage")
                                    .withAction("LoginButton")
                                    .withType(EventType.Click)
                                    .withParam("type", "QQ")
                                    .build());
                    startThirdPartyLogin(1);
                    break;
                case R.id.iv_login_list_sina_icon:
                    Tracker.getInstance().track(TrackEventBuilder.create()
                                    .withCategory("Login")
                                    .withPage("LoginPage")
                                    .withAction("LoginButton")
                                    .withType(EventType.Click)
                                    .withParam("type", "Weibo")
                                    .build());
                    startThirdPartyLogin(3);
                    break;
                case R.id.iv_login_list_phone_icon:
                // Both the phone icon and the phone-login text open PhoneRegActivity, without the
                // roomid or push extras that the register page receives.
                case R.id.tv_phone_login:
                    // 手机号登录
                    Intent intent = new Intent(getApplicationContext(), PhoneRegActivity.class);
                    startActivity(intent);
                    break;
                case R.id.tv_loginlist_register:
                    // 注册页面
                    Intent registerIntent = new Intent(getApplicationContext(), RegisterActivity.class);
                    registerIntent.putExtra("roomid", roomId);
                    SJPushHelperActivity.setPushProtocol(registerIntent, pushParams);
                    startActivity(registerIntent);
                    break;
                case R.id.tv_loginlist_forget_password:
                    // 忘记密码页面
                    Intent forgetIntent = new Intent();
                    forgetIntent.setClass(LoginWithAccountActivity.this,
                            FindPassGetIdentifyActivity.class);
                    startActivity(forgetIntent);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * 处理第三方登录返回数据结果
     *
     * @param authResult 第三方授权返回结果
     */
    private void handleThirdPartyResult(AuthResult authResult) {
        // WeChat (type 5) returns only a code, which has to be exchanged with the server in
        // requestWxLogin, so the rest of this method is skipped.
        if (authResult.getType() == 5) {
            // 微信
            requestWxLogin(authResult.getCode());
            return;
        }
        // 其他
        String accessToken = null;
        String openid = null;
        int LoginWay = -1;
        // For Weibo (type 1) and QQ (type 2), the platform id goes into accessToken and the token
        // goes into openid. The login way saved equals the type.
        if (authResult.getType() == 1) {
            LoginWay = 1;
            accessToken = authResult.getSinaId();
            openid = authResult.getToken();
        } else if (authResult.getType() == 2) {
            LoginWay = 2;
            accessToken = authResult.getQqId();
            openid = authResult.getToken();
        }
        long expires_in = authResult.getExpiresIn();
        // Unknown types, or a missing id or token, stop here with only the success toast already
        // shown. Otherwise the login way, ids and expiry are saved; the expiry is written as a
        // decimal string, so 7200 becomes "7200". ActivityStack.finishAll is then called and the
        // loading page is opened.
        if (LoginWay == -1 || TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(openid)) return;
        userSettings.setLoginType(LoginWay);
        userSettings.saveThirdPartyLogin(LoginWay, accessToken, openid, "" + expires_in);
        ActivityStack.getInstance().finishAll();
        enterLoadingPage();
        LoginWithAccountActivity.this.finish();
    }

    /**
     * 向服务器请求微信登录
     *
     * @param code      微信返回的code码
     */
    private void requestWxLogin(String code) {
        // The request carries the code, type 5 and a fixed account value. GetWXLoginParser handles
        // the reply, and the listener casts the result to the map given to handleWxLoginResult.
        RequestParams params = new RequestParams();
        params.put("code", code);
        params.put("type", 5);
        params.put("account", "1111");

        BaseHttpRequest request = new BaseHttpRequest(
                BaseHttpRequest.convertString(ApiEndpoints.loginWeixinPath, 0),
                params,
                new GetWXLoginParser(this),
                this
        );
        request.sendJson(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object result) {
                HashMap<Object, Object> map = (HashMap<Object, Object>) result;
                handleWxLoginResult(map);
            }
        });
    }

    /**
     * 处理向服务器请求返回的结果
     *
     * @param map 返回数据
     */
    private void handleWxLoginResult(HashMap<Object, Object> map) {
        // The saving path is taken when the code equals ApiEndpoints.pendingCount, not 0 as in
        // refresh. It stores the WeChat tokens, reloads the saved login info and records the user
        // in the history for this app version.
        int code = (int) map.get(ApiEndpoints.statusCodeKey);
        String statusTip = (String) map.get(ApiEndpoints.messageKey);
        if (code == ApiEndpoints.pendingCount) {
            // 保存登录信息
            saveWxLoginInfo(map);
            // The user id from the reloaded login info, turned into a string, is the history key
            // for WeChat logins, whereas password logins use the account text.
            LoginResultInfo userInfo = PrefsStore.loadLoginInfo(this);
            LoginInfoPrefs sets = LoginInfoPrefs.getInstance();
            // 添加登陆历史记录
            if (!sets.isInHistoryUser("" + userInfo.getUserId(), SystemInfo
                    .getShareSystem().getA_appver())) {
                sets.appendHistoryUser("" + userInfo.getUserId(), SystemInfo
                        .getShareSystem().getA_appver());
            }
            enterLoadingPage();
        } else if (code == ApiEndpoints.ResultCodeOffNumber && !TextUtils.isEmpty(statusTip)) {
            com.alsania.config.DialogHelper.showOffNumberDialog(this, statusTip);
        } else {
            Utils.showShortToast(statusTip);
        }
        // finish runs on all three branches, so a failed WeChat login also closes this screen
        // after its dialog or toast.
        finish();
    }

    /**
     * 保存微信登录信息
     *
     * @param map 返回的数据
     */
    private void saveWxLoginInfo(HashMap<Object, Object> map) {
        LoginInfoPrefs sets = LoginInfoPrefs
                .getInstance();
        // Login type 5 is the value that showLastLoginType maps to the WeChat badge. union_id and
        // refresh_token go into the generic third-party slot with an empty expiry, and all four
        // WeChat values are stored again through saveWxLogin.
        sets.setLoginType(5);
        sets.setFastLogin(false);
        // 第三方登录 账号，密码，登录时间
        sets.saveThirdPartyLogin(5,
                (String) map.get("union_id"),
                (String) map.get("refresh_token"), "");
        sets.saveWxLogin(
                (String) map.get("open_id"),
                (String) map.get("access_token"),
                (String) map.get("refresh_token"),
                (String) map.get("union_id"));
    }
}
