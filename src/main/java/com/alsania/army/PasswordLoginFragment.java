/*
 * Handles login with an account and password inside the phone registration activity. initView
 * binds the fields and click listeners. Tapping the login button runs attemptLogin, which
 * validates the input and queues a service task with id 1000; the reply comes back through
 * loginHandler to handleLoginResult. On success the credentials are saved to the login
 * preferences, the loading screen opens and the login screens close; on failure the server message
 * is shown.
 */
package com.alsania.army;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.alsania.domain.SystemInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.PhoneRegActivity;
import com.alsania.ui.R;
import com.alsania.ui.login.FindPassGetIdentifyActivity;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.Utils;

import java.util.HashMap;

public class PasswordLoginFragment extends BaseFragment implements
        View.OnClickListener
{

    private EditText phoneEditText; // 手机号码
    private TextView loginButton;
    private TextView forgetPasswordText;
    private EditText passwordEditText; // 密码

    private PhoneRegActivity activity;
    private InputMethodManager inputMethodManager;
    /**
     * Login preference store, fetched in initView. handleLoginResult writes the saved login into
     * it.
     */
    private LoginInfoPrefs userConfig;
    /**
     * Set by attemptLogin and read by handleLoginResult, so the success path saves exactly the
     * account and password that were sent.
     */
    private String account;
    private String password;
    private String phone;
    /**
     * When true, a successful login also closes the phone-number auth helper's login page.
     */
    private boolean quitAuthPage;


    public PasswordLoginFragment(){}

    public PasswordLoginFragment(String phone, boolean quitAuthPage){
        this.phone = phone;
        this.quitAuthPage = quitAuthPage;
    }


    /**
     * Runs after every edit to either field and reports whether both fields are non-empty.
     */
    private TextWatcher textWatcher = new TextWatcher()
    {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count)
        {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after)
        {
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            if (!TextUtils.isEmpty(phoneEditText.getText())
                    && !TextUtils.isEmpty(passwordEditText.getText()))
                updateLoginButton(true);
            else
                updateLoginButton(false);
        }
    };

    private Handler loginHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (loginHandler == null){
                return;
            }
            // Every message, whatever its what, goes to handleLoginResult as (what, obj, arg1).
            // what is then compared with the task id 1000, and obj is read as the reply map.
            switch (msg.what) {
                default:
                    handleLoginResult(msg.what, msg.obj, msg.arg1);
                    break;
            }
        }
    };

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View setView()
    {
        View curView = View.inflate(getActivity(),
                R.layout.phone_reg_fragment_layout_password, null);
        return curView;
    }

    /**
     * result[0] is the task id and result[1] is the reply map. Only task 1000 with a non-null map
     * is handled further; anything else stops after the two cleanup calls above.
     */
    public void handleLoginResult(Object... result)
    {
        RequestDispatcher.removeRefreshable(this.getBaseActivity());
        Utils.dismissProgress(activity);
        int state = (Integer) result[0];
        HashMap<String, Object> map = (HashMap<String, Object>) result[1];
        if (map != null && state == 1000) {
            // A statuscode of 0 means success. The map must hold an Integer under this key, or the
            // unboxing throws.
            int statuscode = (Integer) map.get(ApiEndpoints.statusCodeKey);
            String message = (String) map.get(ApiEndpoints.messageKey);
            if (statuscode == 0) {
                userConfig.setLoginType(0);
                LoginInfoPrefs.setCommonLoginSubType(0);
                userConfig.saveAccountCredentials(0, account,password);
                // History holds pairs of account and app version. The account is appended only
                // when that pair is absent, so repeated logins add no duplicates.
                if (!userConfig.isInHistoryUser(account, SystemInfo
                        .getShareSystem().getA_appver())) {
                    userConfig.appendHistoryUser(account,
                            SystemInfo.getShareSystem().getA_appver());
                }
                // Password logins are saved with login type 0, subtype 0 and fast login off,
                // unlike the pin login, which stores subtype 3 with fast login on.
                userConfig.setFastLogin(false);
                // The loading screen opens first; then the auth page, the login list and this
                // activity are closed, in that order.
                openLoadingActivity();
                if (quitAuthPage){
                    PhoneNumberAuthHelper.getInstance(getBaseActivity(), null).quitLoginPage();
                }
                com.blankj.utilcode.util.ActivityUtils.finishActivity(LoginListActivity.class);
                activity.finish();
            } else {
                Utils.dismissProgress(activity);
                String message1 = (String) map.get(ApiEndpoints.messageKey);
                // The special error code with a non-empty message goes to the login-or-error
                // handler; every other failure shows the message as a short toast.
                if (statuscode == ApiEndpoints.specialErrorCode && !TextUtils.isEmpty(message1)) {
                    Utils.showLoginOrError(message1, activity);
                } else {
                    Utils.showShortToast(message1);
                }
            }
        }
    }

    /**
     * Passes the host activity's actionBarColor under the roomid key and its accountType under
     * PUSH_PROTOCOL.
     */
    private void openLoadingActivity()
    {
        Intent intent = new Intent(activity, LoadingActivity.class);
        intent.putExtra("roomid", activity.actionBarColor);
        intent.putExtra("PUSH_PROTOCOL", activity.accountType);
        startActivity(intent);
    }

    /**
     * Only hides the soft keyboard for the phone field's window.
     */
    @Override
    public void updateMsgNum()
    {
        inputMethodManager.hideSoftInputFromWindow(
                phoneEditText.getWindowToken(), 0);
    }


    protected void updateLoginButton(boolean enabled)
    {
    }

    @Override
    public void initView()
    {
        activity = (PhoneRegActivity) getActivity();
        userConfig = LoginInfoPrefs.getInstance();
        inputMethodManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        phoneEditText = findViewById(R.id.et_phone_reg_num);
        passwordEditText = findViewById(R.id.et_reg_password);
        loginButton = findViewById(R.id.btn_phone_reg);

        forgetPasswordText = findViewById(R.id.tv_forget_the_password);
        loginButton.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        phoneEditText.addTextChangedListener(textWatcher);
        passwordEditText.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case com.sjmedia.R.id.btn_nav_left:
                this.getBaseActivity().finish();
                break;
            case R.id.btn_phone_reg:
                attemptLogin();
                break;
            case R.id.tv_forget_the_password:
                Intent intent = new Intent();
                intent.setClass(activity, FindPassGetIdentifyActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order: network, empty account, empty password, then Utils.isEmptyText on the
     * password. The first failure shows its toast and returns before any progress dialog, so with
     * no network the fields are not even read.
     */
    private void attemptLogin()
    {
        if (!Utils.isNetworkAvailable(this.getBaseActivity())) {
            Utils.showToast(activity, this.getResources().getString(R.string.no_connectivity_internet));
            return;
        }
        // Both values are trimmed, so a password made only of spaces counts as empty.
        account = phoneEditText.getText().toString().trim();
        password = passwordEditText.getText().toString().trim();
        if (account == null || account.equals("")) {
            Utils.showToastResId(this.activity,
                    R.string.input_login_username);
            return;// 用户名
        }
        if (password == null || password.equals("")) {
            Utils.showToastResId(this.activity, R.string.input_pwd);
            return;
        }
        // The password is rejected with error_pwd whenever Utils.isEmptyText returns false for it.
        if (!Utils.isEmptyText(password)) {
            Utils.showToastResId(this.getActivity(), R.string.error_pwd);
            return;
        }
        Utils.showProgressDialog(this.activity);
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("roomid", activity.actionBarColor);
        map.put("account", account);
        map.put("password", password);
        // Task id 1000 is the state that handleLoginResult checks for, and loginHandler receives
        // the reply.
        ServiceTask task = new ServiceTask(1000, map);
        activity.addTask(task, activity, loginHandler);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

}
