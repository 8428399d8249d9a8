/*
 * Shows the notification list full screen. onCreate sets the layout, chooses a white status bar
 * when the light mode was applied and black otherwise, and puts a new NotificationListFragment
 * into the container.
 */
package com.alsania.ui.notificationbox;

import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alsania.ui.BaseActivity;
import com.alsania.ui.NotificationListFragment;
import com.alsania.ui.R;
import com.alsania.utils.StatusBarUtils;

public class ChatMenuActivity extends BaseActivity {

    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_message);

        boolean flag = StatusBarUtils.applyStatusBarMode(this, false);
        StatusBarUtils.setStatusBarColor(this, flag ? Color.WHITE : Color.BLACK, 0);

        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        NotificationListFragment notificationListFragment = new NotificationListFragment();
        // Replacing, rather than adding, means a recreated activity shows a fresh fragment instead
        // of stacking one on top of the restored one. commitAllowingStateLoss lets the commit run
        // even after state was saved.
        transaction.replace(R.id.fl_mine_message, notificationListFragment).commitAllowingStateLoss();
    }

    @Override
    public void init() {

    }

    @Override
    public void refresh(Object... params) {

    }
}
