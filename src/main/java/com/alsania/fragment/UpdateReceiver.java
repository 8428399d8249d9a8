/*
 * Starts a show-list refresh on every broadcast it receives; initViews registers it for one update
 * action, and onDestroy unregisters it.
 */
package com.alsania.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UpdateReceiver extends BroadcastReceiver {
    final ShowListFragment owner;

    UpdateReceiver(ShowListFragment fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.refreshView.startRefresh();
    }
}
