/*
 * Presents a MyViewPager to accessibility services and lets them page it one step at a time.
 * Action 4096 moves one page ahead and is offered only when a later page exists; 8192 moves one
 * page back and is offered only when an earlier page exists. With three pages, item 0 offers only
 * 4096 and item 2 only 8192.
 */
package com.alsania.view;

import android.os.Bundle;
import androidx.core.view.AccessibilityDelegateCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

class PagerAccessibilityDelegate extends AccessibilityDelegateCompat {

   final MyViewPager pager;

   PagerAccessibilityDelegate(MyViewPager pager) {
      this.pager = pager;
   }

   public void onInitializeAccessibilityNodeInfo(View view, androidx.core.view.accessibility.AccessibilityNodeInfoCompat info) {
      super.onInitializeAccessibilityNodeInfo(view, info);
      info.setClassName(MyViewPager.class.getName());
      // Scrollable only when an adapter holds at least two pages.
      info.setScrollable(this.pager.getAdapter() != null && this.pager.getAdapter().getCount() > 1);
      if(this.pager.getAdapter() != null && this.pager.currentItem >= 0 && this.pager.currentItem < this.pager.getAdapter().getCount() - 1) {
         info.addAction(4096);
      }

      if(this.pager.getAdapter() != null && this.pager.currentItem > 0 && this.pager.currentItem < this.pager.getAdapter().getCount()) {
         info.addAction(8192);
      }

   }

   public boolean performAccessibilityAction(View view, int action, Bundle arguments) {
      // The base delegate gets the first chance. The checks that follow match those used when
      // offering the actions, so an action that was not offered returns false.
      if(super.performAccessibilityAction(view, action, arguments)) {
         return true;
      } else {
         boolean handled = false;
         switch(action) {
         default:
            handled = false;
            return handled;
         case 4096:
            handled = false;
            if(this.pager.getAdapter() != null) {
               handled = false;
               if(this.pager.currentItem >= 0) {
                  handled = false;
                  if(this.pager.currentItem < this.pager.getAdapter().getCount() - 1) {
                     this.pager.setCurrentItem(1 + this.pager.currentItem, 0);
                     return true;
                  }
               }
            }

            return handled;
         case 8192:
            handled = false;
            if(this.pager.getAdapter() != null) {
               handled = false;
               if(this.pager.currentItem > 0) {
                  handled = false;
                  if(this.pager.currentItem < this.pager.getAdapter().getCount()) {
                     this.pager.setCurrentItem(this.pager.currentItem - 1, 0);
                     return true;
                  }
               }
            }

            return handled;
         }
      }
   }

   /**
    * Reports the pager's class name so events match the class set in the node info.
    */
   public void onInitializeAccessibilityEvent(View view, AccessibilityEvent event) {
      super.onInitializeAccessibilityEvent(view, event);
      event.setClassName(MyViewPager.class.getName());
   }
}
