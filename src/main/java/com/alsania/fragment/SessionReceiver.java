/*
 * Broadcast receiver that refreshes the user list fragment's refresh view for any intent it
 * receives; it reads neither the action nor the extras.
 */
package com.alsania.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SessionReceiver extends BroadcastReceiver {
    final UserListFragment owner;

    SessionReceiver(UserListFragment userListFragment) {
        owner = userListFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.refreshView.refresh();
    }
}
