package com.alsania.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alsania.config.DialogHelper;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.UserActionListener;

/**
 * Parental (patriarchal) mode, opened from the settings screen: shows whether the mode is on for
 * the logged-in user and turns it on or off. Turning it on first shows the mode's notice, turning
 * it off its tip; the choice is stored per user by PrefsStore.savePatriarchalMode.
 */
public class PatriarchalActivity extends BaseActivity implements View.OnClickListener {

    private TextView stateText;
    private Button switchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patriarchal_mode_layout);
        init();
    }

    @Override
    public void init() {
        TextView titleText = findViewById(com.sjmedia.R.id.tv_nav_title);
        titleText.setText("家长模式");
        findViewById(com.sjmedia.R.id.btn_nav_left).setOnClickListener(this);
        stateText = findViewById(R.id.tv_patriarchal_state);
        switchButton = findViewById(R.id.btn_patriarchal_switch);
        switchButton.setOnClickListener(this);
        refreshState();
    }

    private void refreshState() {
        boolean enabled = PrefsStore.isPatriarchalModeEnabled();
        stateText.setText(enabled ? "家长模式已开启" : "家长模式未开启");
        switchButton.setText(enabled ? "关闭家长模式" : "开启家长模式");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.sjmedia.R.id.btn_nav_left) {
            finish();
        } else if (v.getId() == R.id.btn_patriarchal_switch) {
            final boolean enable = !PrefsStore.isPatriarchalModeEnabled();
            UserActionListener onConfirm = new UserActionListener() {
                @Override
                public void userAction(boolean isOk) {
                    PrefsStore.savePatriarchalMode(enable);
                    refreshState();
                }
            };
            if (enable) {
                DialogHelper.showPatriarchalModeDialog(this, onConfirm);
            } else {
                DialogHelper.showPatriarchalModeTipDialog(this, onConfirm);
            }
        }
    }

    @Override
    public void refresh(Object... params) {
    	// This screen sends no task requests.
    }
}
