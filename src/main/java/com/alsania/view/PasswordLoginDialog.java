/*
 * A dialog that signs a user in with an account and password. A click on the login button checks
 * the trimmed inputs. attemptLogin then sends request 10131 through the hosting BaseActivity with
 * this dialog's handler, and PasswordLoginHandler passes the reply to onTaskResult. On success the
 * credentials are saved, then the constructor's loginType decides whether the user info is updated
 * or uploads, stored messages and the session are cleared. canSubmit and loggingIn keep a second
 * request from starting while one is pending.
 */
package com.alsania.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;

import com.alsania.database.FoxMessageDao;
import com.alsania.model.UserInfo2;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceRequest;
import com.alsania.service.UploadMediaService;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.utils.SettingsManager;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;

public class PasswordLoginDialog extends Dialog implements View.OnClickListener {
    private EditText accountInput;
    private EditText passwordInput;
    private Button closeButton;
    private Button loginButton;
    /**
     * Package-visible so that PasswordDismissListener can read its selected state when the dialog
     * closes.
     */
    Button rememberButton;
    private String account;
    private String password;

    /**
     * Set while request 10131 is pending and cleared at the start of onTaskResult. attemptLogin
     * sends nothing while it is set.
     */
    private boolean loggingIn;
    private Context context;
    /**
     * Gate for the login button. It is cleared before attemptLogin runs and set again only after a
     * network failure or a non-zero result code.
     */
    private Boolean canSubmit = Boolean.valueOf(true);
    /**
     * On success, 0 updates the stored user info and 1 clears uploads, messages and the session.
     * Any other value gets only the common save, toast and dismiss.
     */
    private int loginType = -1;
    private SettingsManager sessionManager;

    public PasswordLoginDialog(Context context, int theme, int loginType) {
        super(context, theme);
        this.loginType = loginType;
        this.context = context;
        this.sessionManager = SettingsManager.getInstance();
    }

    // if true, the remember button and its divider are hidden
    boolean hideExtras = false;

    /**
     * Created together with the dialog, so PasswordLoginHandler always finds it non-null.
     */
    Handler handler = new PasswordLoginHandler(this);


    private void bindListeners() {
        closeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        rememberButton.setOnClickListener(this);
        rememberButton.setSelected(false);

    }

    private void attemptLogin() {
        // With no network, a toast is shown and canSubmit is restored so the user can try again.
        if (!Utils.isNetworkAvailable(context)) {
            Utils.showToast(context, context.getResources().getString(R.string.network_unavailable));
            canSubmit = Boolean.valueOf(true);
        } else if (!loggingIn) {
            loggingIn = true;
            Utils.showProgressDialog(context);
            Calendar c = Calendar.getInstance();
            c.set(1993, 2, 3);
            HashMap<String, Serializable> params = new HashMap<String, Serializable>();
            params.put("account", account);
            params.put("password", password);
            // onTaskResult matches the reply on id 10131. The context must be a BaseActivity for
            // the addTask call that follows.
            ServiceRequest request = new ServiceRequest(10131, params);
            ((BaseActivity) context).addTask(request, context, handler);
        }
    }

    @SuppressWarnings("unchecked")
    public void onTaskResult(Object... params) {
        Integer retCode;
        String message;
        // Progress state is cleared before the null check, so even a reply with no data ends the
        // pending request.
        loggingIn = false;
        Utils.dismissProgressDialog(context);
        // params follow the order that PasswordLoginHandler builds: callback id, result map, then
        // arg1, which is not read here.
        int callbackId = ((Integer) (params[0])).intValue();
        HashMap<String, Object> data = (HashMap<String, Object>) params[1];

        if (data != null) {
            retCode = (Integer) data.get(ApiEndpoints.statusCodeKey);
            message = (String) data.get(ApiEndpoints.messageKey);

            switch (callbackId) {
            case 10131:
                if (retCode.intValue() == 0) {
                    // Saved as type 0 before the loginType branch, so every successful login
                    // stores the account and password.
                    sessionManager.saveAccountCredentials(0, account, password);
                    if (loginType == 0) {
                        UserInfo2 userInfo = UserManager.getUserInfo(context.getApplicationContext());
                        userInfo.setLoginType(0);
                        userInfo.setAccount(account);
                    }else if(loginType == 1){
                        // 清空上传任务
                        ServiceRequest request = new ServiceRequest(10128, new HashMap<String, Serializable>());
                        ((BaseActivity)context).addTask(request, ((BaseActivity)context), null);
                        // Request 10128 has just been queued with no handler, so its reply never
                        // reaches onTaskResult. The upload service is then started with the
                        // clear_media_task action.
                        Intent uploadMedia = new Intent((BaseActivity)context, UploadMediaService.class);
                        uploadMedia.setAction("clear_media_task");
                        ((BaseActivity)context).startService(uploadMedia);
                        FoxMessageDao.getInstance().deleteAllFoxMessages();

                        Intent intent;
                        intent = new Intent();
                        // Sends the same action and skip_to_page 1 extra that WeiboLoginDialog's
                        // skip link sends.
                        intent.setAction("SHOWSELF_SESSION_EXPIRED_ACTION");
                        intent.putExtra("skip_to_page", 1);
                        context.sendBroadcast(intent);
                    }

                    Utils.showToast(context, message);
                    // Dismissing fires PasswordDismissListener, which updates the app-active flag
                    // from the remember button.
                    dismiss();

                } else {
                    canSubmit = Boolean.valueOf(true);
                    Utils.showToast(context, message);
                }
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_close:
            dismiss();
            break;
        case R.id.login_button:
            // Both inputs are trimmed before checking, so "  abc123 " counts as the six-character
            // password "abc123".
            account = accountInput.getText().toString().trim();
            password = passwordInput.getText().toString().trim();
            // The checks run in order and only the first failure is reported. An invalid account
            // or password also clears that field. Passwords must have 6 to 20 characters and
            // accounts 4 to 18.
            if (TextUtils.isEmpty(account)) {
                Utils.showToast(context, "请输入登录名");
            } else if (!Utils.isValidAccount(account)) {
                Utils.showToastRes(context, R.string.input_account_error);
                accountInput.setText("");
            } else if (!Utils.isValidPassword(password)) {
                Utils.showToastRes(context, R.string.input_password_error);
                passwordInput.setText("");
            } else if (TextUtils.isEmpty(password)) {
                Utils.showToast(context, "请输入密码");
            } else if (password.length() > 20 || password.length() < 6) {
                Utils.showToast(context, "密码不符合规则");
            } else if (account.length() > 18 || account.length() < 4) {
                Utils.showToast(context, "用户名不符合规则");
            } else {
                if (canSubmit.booleanValue()) {
                    canSubmit = Boolean.valueOf(false);
                    attemptLogin();
                }
            }
            break;

        case R.id.remember_me_mark:
            if (rememberButton.isSelected()) {
                rememberButton.setSelected(false);
            } else {
                rememberButton.setSelected(true);
            }
            break;

        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_login_dialog);
        accountInput = (EditText) findViewById(R.id.register_account);
        passwordInput = (EditText) findViewById(R.id.register_password);
        closeButton = (Button) findViewById(R.id.tv_close);
        loginButton = (Button) findViewById(R.id.login_button);
        rememberButton = (Button) findViewById(R.id.remember_me_mark);

        // hideExtras is read when the view is built, so setHideExtras must be called before the
        // dialog is first shown for the hiding to apply.
        if (hideExtras) {
            rememberButton.setVisibility(View.GONE);
            findViewById(R.id.login_login_divider).setVisibility(View.GONE);
        }
        bindListeners();

        setOnDismissListener(new PasswordDismissListener(this));

        // Makes the window as wide as its parent and lets its height follow the content.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setHideExtras(boolean hideExtras) {
        this.hideExtras = hideExtras;
    }

}
