/*
 * Presents the poster pager to accessibility services as a pager that moves one page at a time.
 * Node info and events report the MyViewPager class name, and the node offers action 4096 when a
 * later page exists and 8192 when an earlier one does. performAccessibilityAction applies the same
 * bounds and then moves currentItem by one page without animation.
 */
package com.alsania.view;

import android.os.Bundle;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

class PosterAccessibilityDelegate extends AccessibilityDelegateCompat {
    final ShowPosterViewPager pager;

    PosterAccessibilityDelegate(ShowPosterViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setClassName(MyViewPager.class.getName());
        // Scrollable only when an adapter holds more than one page.
        info.setScrollable(this.pager.getAdapter() != null && this.pager.getAdapter().getCount() > 1);
        // Forward is offered while currentItem is in [0, count − 2], so with count 5 that is items
        // 0 to 3 and the last page gets none.
        if ((this.pager.getAdapter() != null)
                && (this.pager.currentItem >= 0)
                && (this.pager.currentItem < -1 + this.pager.getAdapter().getCount())) {
            info.addAction(4096);
        }
        // Backward is offered for currentItem in [1, count − 1], so with count 5 that is items 1
        // to 4.
        if ((this.pager.getAdapter() != null)
                && (this.pager.currentItem > 0)
                && (this.pager.currentItem < this.pager.getAdapter().getCount())) {
            info.addAction(8192);
        }
    }

    @Override
    public boolean performAccessibilityAction(View host, int action,
                                              Bundle args) {
        boolean handled = true;
        // The base delegate goes first, and only when it declines are the paging actions tried
        // here. A request outside the bounds returns false without moving.
        if (!super.performAccessibilityAction(host, action, args)) {
            switch (action) {
                case 4096:
                    if ((this.pager.getAdapter() != null)
                            && (this.pager.currentItem >= 0)
                            && (this.pager.currentItem < -1 + this.pager.getAdapter()
                            .getCount()))
                        this.pager.setCurrentItem(1 + this.pager.currentItem, false);
                    else
                        handled = false;
                    break;
                case 8192:
                    if ((this.pager.getAdapter() != null) && (this.pager.currentItem > 0)
                            && (this.pager.currentItem < this.pager.getAdapter().getCount()))
                        this.pager.setCurrentItem(-1 + this.pager.currentItem, false);
                    else
                        handled = false;
                    break;
                default:
                    handled = false;
                    break;
            }
        }
        return handled;
    }

    @Override
    public void onInitializeAccessibilityEvent(View host,
                                               AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        event.setClassName(MyViewPager.class.getName());
    }
}
