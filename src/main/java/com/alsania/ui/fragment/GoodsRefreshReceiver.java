/*
 * Receiver for the "com.alsania.refresh.stor" broadcast that restarts the refresh of
 * GoodsListFragment's pull-to-refresh view after PaymentFragment reports a purchase.
 */
package com.alsania.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GoodsRefreshReceiver extends BroadcastReceiver {
    final GoodsListFragment fragment;

    GoodsRefreshReceiver(GoodsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.refreshView.startRefresh();
    }
}
