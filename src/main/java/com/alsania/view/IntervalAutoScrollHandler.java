/*
 * Advances the pager one page per message with animation and re-posts itself after the pager's
 * current autoScrollInterval, so a changed interval applies from the next step.
 */
package com.alsania.view;

import android.os.Handler;
import android.os.Message;

class IntervalAutoScrollHandler extends Handler {
   final MyViewPager pager;

   IntervalAutoScrollHandler(MyViewPager pager) {
      this.pager = pager;
   }

   public void handleMessage(Message message) {
      this.pager.setCurrentItem(this.pager.currentItem + 1, true);
      this.sendMessageDelayed(this.pager.intervalScrollHandler.obtainMessage(0), this.pager.autoScrollInterval);
   }
}
