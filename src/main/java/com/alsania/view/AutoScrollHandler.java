/*
 * Drives a pager's automatic advance. Each handled message moves the pager one page ahead with
 * animation, then schedules the next message three seconds later, so once started the cycle keeps
 * repeating.
 */
package com.alsania.view;

import android.os.Handler;
import android.os.Message;

class AutoScrollHandler extends Handler {
   final MyViewPager pager;

   AutoScrollHandler(MyViewPager pager) {
      this.pager = pager;
   }

   public void handleMessage(Message message) {
      this.pager.setCurrentItem(this.pager.currentItem + 1, true);
      this.sendMessageDelayed(this.pager.autoScrollHandler.obtainMessage(0), 3000L);
   }
}
