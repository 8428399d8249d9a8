/*
 * Shows a ranking list as this screen's only content: onCreate sets the layout and status bar,
 * keeps the support FragmentManager, and init puts a RankingListFragment made with
 * newInstance(true) into home_container.
 */
package com.alsania.ui.show;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.ui.RankingListFragment;
import com.alsania.utils.StatusBarUtils;

public class RoomRankActivity extends BaseActivity {
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roomrank);
        StatusBarUtils.setStatusBar(this, 0, null);
        // This must be assigned before init, because init skips the transaction while it is null.
        fragmentManager = getSupportFragmentManager();

        init();
    }

    @Override
    public void init() {
        if (fragmentManager != null) {
            RankingListFragment fragment = RankingListFragment.newInstance(true);
            fragment.updateStatusBar();
            // commitAllowingStateLoss commits even after the state has been saved, at the risk of
            // losing the transaction on restore.
            fragmentManager.beginTransaction().replace(R.id.home_container, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void refresh(Object... params) {

    }
}
