/*
 * Reads a four-character password and uses it to switch teen mode. submit checks the length first.
 * It then either stores the password and turns the mode on, or compares it with the stored one and
 * either clears the day's used minutes or turns the mode off. Each outcome saves the login info
 * through PrefsStore when the switch changes, posts a JuvenileHallEvent for the hall where needed,
 * and finishes this screen.
 */
package com.alsania.ui.juvenile.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alsania.domain.LoginResultInfo;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.ui.juvenile.util.JuvenileHallEvent;
import com.alsania.ui.juvenile.util.JuvenilePrefs;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.galtenix.checkVersion.activity.HomeVestActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Teen-mode password. With teen mode off, the password typed here is kept (per user, in the
 * "juvenile" preferences) and teen mode goes on, opening the hall. With it on, the same password
 * turns it off and opens the home screen; with extra "clearTimeLimit" it only clears the day's used minutes.
 */
public class JuvenileChangePasswordActivity extends BaseActivity {

    private EditText passwordInput;
    private LoginResultInfo loginInfo;
    /**
     * Read from the "clearTimeLimit" extra; false when the extra is absent.
     */
    private boolean clearTimeLimit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_juvenile_password);
        loginInfo = PrefsStore.loadLoginInfo(this);
        clearTimeLimit = getIntent().getBooleanExtra("clearTimeLimit", false);
        init();
    }

    @Override
    public void init() {
        passwordInput = (EditText) findViewById(R.id.et_juvenile_password);
        findViewById(R.id.iv_juvenile_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_juvenile_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(passwordInput.getText().toString().trim());
            }
        });
    }

    @Override
    public void refresh(Object... paramArgs) {
    }

    private void submit(String password) {
        // The length is checked after trim, so exactly four characters are needed; what kind of
        // characters they are is not checked.
        if (password.length() != 4) {
            Utils.showToast(this, getString(R.string.input_password));
            return;
        }
        int userId = loginInfo.getUserId();
        SharedPreferences sp = getSharedPreferences("juvenile", Context.MODE_PRIVATE);
        // Empty when this user has stored no password, and an empty value never matches below.
        String saved = sp.getString("juvenile_password_" + userId, "");
        // With the mode off, the typed password replaces any stored one without being checked.
        // With clearTimeLimit set, this branch is skipped even when the mode is off.
        if (loginInfo.getSpvswitch() == 0 && !clearTimeLimit) {
            // commit writes synchronously, so the password is saved before the hall opens.
            sp.edit().putString("juvenile_password_" + userId, password).commit();
            loginInfo.setSpvswitch(1);
            PrefsStore.saveLoginInfo(this, loginInfo);
            Intent intent = new Intent(this, JuvenileHallActivity.class);
            intent.putExtra("spvSwitch", 1);
            startActivity(intent);
            finish();
            return;
        }
        if (TextUtils.isEmpty(saved) || !saved.equals(password)) {
            Utils.showToast(this, getString(R.string.input_password_error));
            return;
        }
        if (clearTimeLimit) {
            JuvenilePrefs.resetPeriodMinutes(userId);
            // START_TIMER lets a hall that is open count minutes again, now that the day's total
            // is zero.
            EventBus.getDefault().post(new JuvenileHallEvent(JuvenileHallEvent.Type.START_TIMER));
        } else {
            loginInfo.setSpvswitch(0);
            PrefsStore.saveLoginInfo(this, loginInfo);
            // FINISH_ACTIVITY closes the hall before the home screen opens.
            EventBus.getDefault().post(new JuvenileHallEvent(JuvenileHallEvent.Type.FINISH_ACTIVITY));
            // A viewStatus of 2 opens HomeVestActivity, and any other value opens HomeActivity.
            startActivity(new Intent(this, loginInfo.getViewStatus() == 2 ? HomeVestActivity.class : HomeActivity.class));
        }
        finish();
    }
}
