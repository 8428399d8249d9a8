/*
 * Lets a user replace the account name and password given by quick registration. onClick validates
 * the two fields locally; when they pass, submitRegister sends request 10131 through the hosting
 * BaseActivity with this dialog's handler. The handler forwards each reply to onRegisterResult,
 * which saves the credentials and closes the dialog on status 0. The context passed in must be a
 * BaseActivity, since both requests are queued by casting it.
 */
package com.alsania.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.alsania.domain.LoginResultInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.provider.ConfigProvider;
import com.alsania.service.ServiceTask;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;

import java.util.Calendar;
import java.util.HashMap;

/**
 * 快速注册后修改账号密码弹窗
 */
public class RapidRegisterDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private EditText accountInput, passwordInput;
    private Button closeButton, confirmButton, noteButton;
    private String account,password;
    /**
     * Set while request 10131 is in flight and cleared when its reply arrives, so a second submit
     * reaching submitRegister is ignored.
     */
    private boolean submitting;
    private Boolean canSubmit = true;
    private LoginInfoPrefs loginManager;
    /**
     * Chosen by the caller: 0 updates the loaded login info on success, 1 also ends the session,
     * and other values only save the credentials.
     */
    private int loginType = -1;
    private boolean hideNote = false;//隐藏不再弹窗提醒按钮

    /**
     * Runs on the thread that created the dialog; what, obj and arg1 become the request id, the
     * reply map and a third argument that onRegisterResult does not read.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            if(handler==null) {
                return;
            }
            switch (msg.what) {
            }
            onRegisterResult(msg.what, msg.obj, msg.arg1);
        }
    };

    public RapidRegisterDialog(Context context, int theme, int loginType) {
        super(context, theme);
        this.loginType = loginType;
        this.context=context;
        loginManager = LoginInfoPrefs.getInstance();
    }

    public void setHideNote(boolean hideNote) {
        this.hideNote = hideNote;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rapid_regist_change_acc_and_pw_dialog);
        accountInput = (EditText) findViewById(R.id.tv_rapid_dialog_account);
        passwordInput = (EditText) findViewById(R.id.tv_rapid_dialog_pw);
        closeButton = (Button) findViewById(R.id.btn_rapid_dialog_close);
        confirmButton = (Button) findViewById(R.id.btn_rapid_dialog_confirm);
        noteButton = (Button) findViewById(R.id.btn_rapid_dialog_not_note);
        if (hideNote) {
            noteButton.setVisibility(View.GONE);
            findViewById(R.id.tv_no_note).setVisibility(View.GONE);
        }
        bindClickListeners();
        //对话框消失监听
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // While the reminder button is shown, closing the dialog sets the app-wide sound
                // flag to the opposite of that button's selection; when it is hidden, the flag is
                // left as it was.
                if (!hideNote) {
                    if (noteButton.isSelected()) {
                        ShowSelfApp.setSoundEnabled(false);
                    } else {
                        ShowSelfApp.setSoundEnabled(true);
                    }
                }
            }
        });
        Window window= this.getWindow();
        // Stretches the dialog across the screen width while its height follows the content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    //绑定监听
    private void bindClickListeners() {
        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        noteButton.setOnClickListener(this);
        // The reminder starts unselected each time the dialog is created, so it only takes effect
        // if the user taps it.
        noteButton.setSelected(false);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            //关闭弹窗
            case R.id.btn_rapid_dialog_close:
                dismiss();
                break;
            //确定
            case R.id.btn_rapid_dialog_confirm:
                // Both fields are trimmed first, so input made only of spaces counts as empty.
                account = accountInput.getText().toString().trim();
                password = passwordInput.getText().toString().trim();
                // The checks run in this order and only the first failing one shows a message; the
                // name must be 4 to 18 characters and the password 6 to 20, so a 5-character
                // password is rejected.
                if (TextUtils.isEmpty(account)) {
                    Utils.showToast(context,"请输入登录名");
                } else if (!Utils.isBlank(account)) {
                    Utils.showToastResId(context, R.string.error_login_name);
                    accountInput.setText("");
                } else if (!Utils.isEmptyText(password)) {
                    Utils.showToastResId(context, R.string.error_pwd);
                    passwordInput.setText("");
                } else if (TextUtils.isEmpty(password)) {
                    Utils.showToast(context,"请输入密码");
                } else if (password.length() > 20 || password.length() < 6) {
                    Utils.showToast(context,"密码不符合规则");
                } else if (account.length() > 18 || account.length() < 4) {
                    Utils.showToast(context,"用户名不符合规则");
                } else {
                    // canSubmit blocks repeat taps. It is set back to true on a network
                    // failure, a missing reply or a non-zero status. On success the dialog closes.
                    if (canSubmit) {
                        canSubmit = false;
                        submitRegister();
                    }
                }
                break;
            //不再提醒
            case R.id.btn_rapid_dialog_not_note:
                // Tapping toggles the selection that onDismiss reads later.
                if (noteButton.isSelected()) {
                    noteButton.setSelected(false);
                } else {
                    noteButton.setSelected(true);
                }
                break;
            default:
                break;
        }
    }

    private void submitRegister() {
        // When offline, canSubmit is reopened at once so the user can retry after reconnecting.
        if(!Utils.isNetworkConnected(context)){
            canSubmit = true;
            Utils.showToast(context, context.getResources().getString(R.string.no_connectivity_internet));
            return;
        }
        if(submitting){
            return;
        }
        submitting = true;
        Utils.showProgressDialog(context);
        Calendar cale = Calendar.getInstance();
        cale.set(Calendar.YEAR, 1993);
        cale.set(Calendar.MONTH, 02);
        cale.set(Calendar.DATE, 03);
        HashMap<Object, Object> hash = new HashMap<>();
        hash.put("account", account);
        hash.put("password", password);
        // 10131 is also the id that onRegisterResult matches, so only the reply to this request is
        // acted on.
        ServiceTask task = new ServiceTask(10131,hash);
        ((BaseActivity) context).addTask(task,context,handler);
    }

    public void onRegisterResult(Object... args) {
        submitting = false;
        Utils.dismissProgress(context);
        // args[0] is the request id and args[1] the reply map. A null map reopens submission
        // without showing a message.
        int rsid=(Integer) args[0];
        HashMap<Object, Object> hash=(HashMap<Object, Object>) args[1];
        if (hash == null) { canSubmit = true; return; }
        Integer status_code=(Integer) hash.get(ApiEndpoints.statusCodeKey);
        String desc=(String) hash.get(ApiEndpoints.messageKey);
        if (rsid == 10131) {
            if (status_code == 0)
            {
                // Stored before the login-type branches, so the credentials are saved on every
                // successful change.
                loginManager.saveAccountCredentials(0,account,password);
                if (loginType == 0) {
                    // Updates the loaded login info with alterpwd 0 and the new account name.
                    LoginResultInfo loginResultInfo = PrefsStore.loadLoginInfo(context.getApplicationContext());
                    loginResultInfo.setAlterpwd(0);
                    loginResultInfo.setAccountString(account);
                } else if (loginType == 1) {
                    // Sends request 10128 with no handler, so its reply is not processed here. It
                    // then clears the cached configuration and broadcasts the session-expired
                    // action with skip_to_page 1, limited by setPackage to this app's package.
                    ServiceTask task = new ServiceTask(10128,
                            new HashMap<Object, Object>());
                    ((BaseActivity) context).addTask(task,context,null);
                    ConfigProvider.getInstance().clear();
                    // 发送会话过期广播
                    Intent intent = new Intent();
                    intent.setAction("SHOWSELF_SESSION_EXPIRED_ACTION");
                    intent.setPackage("com.alsania.ui");
                    intent.putExtra("skip_to_page", 1);
                    context.sendBroadcast(intent);
                }
                Utils.showToast(context, desc);
                dismiss();
            }
            else
            {
                // A non-zero status reopens submission and shows the server's message.
                canSubmit = true;
                Utils.showToast(context, desc);
            }
        }
    }
}
