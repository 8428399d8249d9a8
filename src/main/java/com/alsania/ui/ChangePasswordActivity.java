/*
 * Lets the user change their password. init wires the navigation bar, whose right button is
 * resized into a confirm icon, finds the three password fields and opens the soft keyboard after a
 * 200 ms delay; one NavClickListener serves both nav buttons. A confirm tap runs
 * validateAndSubmit, which stops at the first failing check with a toast, and otherwise loads the
 * stored login credentials and calls sendChangeRequest to queue task 1006. The isSubmitting flag
 * lets only one request be in flight until refresh handles the result; on status 0 refresh stores
 * the new password for the saved account and closes the screen.
 */
package com.alsania.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceTask;
import com.alsania.service.RequestDispatcher;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.Utils;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ChangePasswordActivity extends BaseActivity {
    EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText affirmPasswordInput;
    /**
     * Copies of the field text taken when the request is sent; refresh saves newPasswordValue, so
     * text typed while the request runs is not what gets stored.
     */
    private String oldPasswordValue;
    private String newPasswordValue;
    /**
     * Stored credentials for the current login type, set by validateAndSubmit just before sending;
     * refresh reads its "account" entry, so it must be set before any result arrives.
     */
    private HashMap<Object, Object> userInfo;
    private LoginInfoPrefs accountManager;
    /**
     * True from sending until refresh runs; while it is set, further sends are ignored.
     */
    boolean isSubmitting;
    private NavClickListener clickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_changepassword);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void init() {
        TextView centerTitle = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
        Button backButton = (Button) findViewById(com.sjmedia.R.id.btn_nav_left);
        Button confirmButton = (Button) findViewById(R.id.btn_nav_right);
        confirmButton.setText(null);
        // Height is 13 dp in pixels and width keeps a 5:3 ratio with integer division, e.g. a 39
        // px height gives a 65 px width (39 * 5 / 3 = 65).
        confirmButton.getLayoutParams().height = DensityUtil.dpToPx(this, 13.0f);
        confirmButton.getLayoutParams().width = confirmButton.getLayoutParams().height * 5 / 3;
        confirmButton.setBackgroundResource(R.drawable.custom_navi_right_confirm);
        confirmButton.setVisibility(View.VISIBLE);
        centerTitle.setText(R.string.modification_passeword);
        oldPasswordInput = (EditText) findViewById(R.id.et_setting_changepw_old);
        newPasswordInput = (EditText) findViewById(R.id.et_setting_changepw_new);
        affirmPasswordInput = (EditText) findViewById(R.id.et_setting_changepw_affirm);

        // Show the soft keyboard shortly after the layout is set up
        ScheduledExecutorService showKeyboardExecutor = Executors.newSingleThreadScheduledExecutor();
        // The task runs on the executor's own thread 200 ms later; the shutdown call below does
        // not cancel it, since an already scheduled delayed task still runs after shutdown by
        // default.
        showKeyboardExecutor.schedule(new Runnable() {

            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) oldPasswordInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_FORCED opens the keyboard without the user having to touch a field first.
                inputManager.toggleSoftInput(0,
                        InputMethodManager.SHOW_FORCED);

            }
        }, 200, TimeUnit.MILLISECONDS);
        showKeyboardExecutor.shutdown();

        backButton.setOnClickListener(clickListener = new NavClickListener());
        confirmButton.setOnClickListener(clickListener);


    }

    void validateAndSubmit() {
        String oldPassword = oldPasswordInput.getText().toString();
        String newPassword = newPasswordInput.getText().toString();
        String affirmPassword = affirmPasswordInput.getText().toString();
        // Checks run in order and the first failure shows its toast and returns without sending
        // anything; only the last two failures also clear fields.
        if (TextUtils.isEmpty(oldPassword)) {
            Toast.makeText(this, R.string.input_old_password, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(newPassword)) {
            Toast.makeText(this, R.string.input_new_password, Toast.LENGTH_SHORT).show();
        } else if (!Utils.isEmptyText(newPassword)) {
            Toast.makeText(this, R.string.change_faild, Toast.LENGTH_SHORT).show();
            newPasswordInput.setText("");
        } else if (!newPassword.equals(affirmPassword)) {
            Toast.makeText(this, R.string.error_change_password_affirm, Toast.LENGTH_SHORT).show();
            newPasswordInput.setText("");
            affirmPasswordInput.setText("");
        } else {
            // accountManager and userInfo are filled here, before the request, because refresh
            // needs both to save the new password.
            LoginInfoPrefs instance = LoginInfoPrefs.getInstance();
            accountManager = instance;
            userInfo = instance.getLoginCredentials(accountManager.getLoginType());
            sendChangeRequest();
        }
    }


    private void sendChangeRequest() {
        if (!isSubmitting) {
            isSubmitting = true;
            newPasswordValue = newPasswordInput.getText().toString();
            oldPasswordValue = oldPasswordInput.getText().toString();
            HashMap<Object, Object> params = new HashMap<Object, Object>();
            params.put("old_password", oldPasswordValue);
            params.put("password", newPasswordValue);
            // Task 1006 carries the old and new passwords; passing this to addTask makes refresh
            // the receiver of the result.
            ServiceTask task = new ServiceTask(1006, params);
            addTask(task, this);
        }

    }

    @Override
    public void refresh(Object... params) {
        isSubmitting = false;
        // params[1] is the result map; when it is null nothing is shown, but the flag is still
        // reset and the activity is still deregistered.
        HashMap<Object, Object> resultInfo = (HashMap<Object, Object>) params[1];
        if (resultInfo != null) {
            int statusCode = ((Integer) resultInfo.get(ApiEndpoints.statusCodeKey)).intValue();
            String message = ((String) resultInfo.get(ApiEndpoints.messageKey));
            if (statusCode == 0) {
                // Saves login type 0, the stored account name and the new password, so the saved
                // credentials match the changed password.
                accountManager.saveAccountCredentials(0,
                        (String) userInfo.get("account"),
                        newPasswordValue);
                Utils.showToastResource(R.string.change_success);
                ChangePasswordActivity.this.finish();
            } else {
                Utils.showShortToast(message);
            }
        }

        // Deregistration runs for every result: success, failure or null.
        RequestDispatcher.removeRefreshable(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private class NavClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case com.sjmedia.R.id.btn_nav_left:
                    ChangePasswordActivity.this.finish();
                    break;
                case R.id.btn_nav_right:
                    // A tap that Utils.isDoubleClick flags is dropped, so a quick second tap
                    // cannot validate or send twice.
                    if (Utils.isDoubleClick()) {
                        return;
                    }
                    validateAndSubmit();
                    break;
                default:
                    break;
            }
        }


    }
}
