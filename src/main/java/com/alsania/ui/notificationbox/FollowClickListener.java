/*
 * Click handler that marks more follow data as available and reloads through loadData, whichever
 * view was clicked.
 */
package com.alsania.ui.notificationbox;

import android.view.View;

class FollowClickListener implements View.OnClickListener {

    final FollowNotificationActivity activity;

    FollowClickListener(FollowNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.hasMore = true;
        view.getId();
        activity.loadData();
    }
}
