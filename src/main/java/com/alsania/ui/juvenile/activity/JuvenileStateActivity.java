/*
 * Shows whether teen mode is on and opens JuvenileChangePasswordActivity to switch it. refresh
 * reads the saved login info and sets the state and button texts. onResume calls refresh, so the
 * screen shows the new state after the password screen finishes.
 */
package com.alsania.ui.juvenile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.utils.PrefsStore;

/**
 * Teen-mode state: tells whether it is on and opens the password screen that switches it
 * (setting a password turns it on, entering it turns it off).
 */
public class JuvenileStateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_juvenile_state);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the state again each time the screen comes back, which is how a change made on the
        // password screen shows here.
        refresh();
    }

    @Override
    public void init() {
        findViewById(R.id.iv_juvenile_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_juvenile_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(JuvenileStateActivity.this, JuvenileChangePasswordActivity.class));
            }
        });
    }

    @Override
    public void refresh(Object... paramArgs) {
        // Any nonzero switch, whether 1 or 2, counts as on.
        boolean on = PrefsStore.loadLoginInfo(this).getSpvswitch() != 0;
        ((TextView) findViewById(R.id.tv_juvenile_state)).setText(on ? R.string.juvenile_mode_open : R.string.juvenile_mode_closed);
        ((TextView) findViewById(R.id.tv_juvenile_action)).setText(on ? R.string.juvenile_close_juvenile : R.string.juvenile_mode);
    }
}
