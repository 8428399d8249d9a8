/*
 * On any broadcast it only redraws the list from the adapter's current data via
 * notifyDataSetChanged; it fetches nothing new.
 */
package com.alsania.ui.notificationbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FollowRefreshReceiver extends BroadcastReceiver {

    final FollowNotificationActivity activity;

    FollowRefreshReceiver(FollowNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.adapter.notifyDataSetChanged();
    }
}
