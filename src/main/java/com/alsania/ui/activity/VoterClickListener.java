/*
 * Handles clicks for ActivityVoterActivity: one view id finishes it, and two others set currentTab
 * to 1 or 2. loadData is called only when the tab actually changes, so tapping the active tab does
 * not reload it.
 */
package com.alsania.ui.activity;

import android.view.View;

class VoterClickListener implements View.OnClickListener {
    final ActivityVoterActivity activity;

    VoterClickListener(ActivityVoterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case 2131296437:
                activity.finish();
                break;

            case 2131296438:
                if (activity.currentTab != 1) {
                    activity.currentTab = 1;
                    activity.loadData();
                }
                break;
            case 2131296439:
                if (activity.currentTab != 2) {
                    activity.currentTab = 2;
                    activity.loadData();
                }
                break;
        }
    }
}
