/*
 * Switches HomeActivity's bottom tabs. Fast repeated clicks are dropped, and a tab already
 * selected is not shown again. The find and me buttons show a login dialog to visitors instead of
 * switching.
 */
package com.alsania.ui;

import android.view.View;

import com.alsania.utils.Utils;

class HomeTabClickListener implements View.OnClickListener {
    final HomeActivity activity;

    HomeTabClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A click that Utils.isFastClick() flags is discarded before any tab logic runs.
        if (Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.liveshow_bt:
                if (!activity.liveTab.isSelected()) {
                    activity.showTab("liveshow");
                }
                break;
            case R.id.army_bt:
                if (!activity.armyTab.isSelected()) {
                    activity.showTab("army");
                }
                break;
            case R.id.rank_bt:
                if (!activity.rankTab.isSelected()) {
                    // The rank button opens the tab keyed "board".
                    activity.showTab("board");
                }
                break;
            case R.id.find_bt:
                // Visitors get the login dialog with mSsoHandler and the method returns, so the
                // find tab is not shown.
                if (Utils.isVisitor()) {
                    Utils.showLoginDialog(activity, activity.mSsoHandler);
                    return;
                }
                if (!activity.findTab.isSelected()) {
                    activity.showTab("find");
                }
                break;
            case R.id.mine_bt:
                if (Utils.isVisitor()) {
                    Utils.showLoginDialog(activity, activity.mSsoHandler);
                    return;
                }
                if (!activity.meTab.isSelected()) {
                    activity.showTab("me");
                }
                break;
        }
    }
}
