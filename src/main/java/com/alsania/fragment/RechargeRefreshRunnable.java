/*
 * Starts a pull-to-refresh on the recharge fragment; onResume posts it with a 200 ms delay.
 */
package com.alsania.fragment;

class RechargeRefreshRunnable implements Runnable {
    final RechargeFragment owner;

    RechargeRefreshRunnable(RechargeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        owner.refreshView.startRefresh();
    }
}
