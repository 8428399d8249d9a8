/*
 * Drives timed auto-scrolling. Each message moves the owning pager one page forward with
 * animation, then reposts itself after the pager's autoScrollInterval.
 */
package com.alsania.view;

import android.os.Handler;
import android.os.Message;

class AutoScrollHandler2 extends Handler {
    final ShowPosterViewPager owner;

    AutoScrollHandler2(ShowPosterViewPager pager) {
        owner = pager;
    }

    @Override
    public void handleMessage(Message message) {
        owner.setCurrentItem(owner.currentItem + 1, true);
        sendMessageDelayed(owner.autoScrollHandler.obtainMessage(0), owner.autoScrollInterval);
    }
}
