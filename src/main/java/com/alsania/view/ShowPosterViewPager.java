/*
 * Keeps currentItem matching the page shown, through a page listener and both setCurrentItem
 * overrides. startAutoScroll posts message 0 to an AutoScrollHandler2 built with this pager,
 * delayed by autoScrollInterval; stopping or detaching removes that message.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The photo-show poster pager: a ViewPager that turns its pages every autoScrollInterval ms once
 * startAutoScroll is called.
 */
public class ShowPosterViewPager extends ViewPager {

    int currentItem;
    long autoScrollInterval = 3000L;
    final AutoScrollHandler2 autoScrollHandler = new AutoScrollHandler2(this);

    public ShowPosterViewPager(Context context) {
        this(context, null);
    }

    public ShowPosterViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentItem = position;
            }
        });
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
        // Read back from the pager, so an out-of-range item stores the page the pager actually
        // clamped to.
        currentItem = getCurrentItem();
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
        currentItem = getCurrentItem();
    }

    public void setTime(int time) {
        // Used by the next startAutoScroll; a message already queued keeps its old delay.
        autoScrollInterval = time;
    }

    public void startAutoScroll() {
        // Removing any queued message 0 first keeps repeated calls from stacking turns.
        autoScrollHandler.removeMessages(0);
        autoScrollHandler.sendEmptyMessageDelayed(0, autoScrollInterval);
    }

    public void stopAutoScroll() {
        autoScrollHandler.removeMessages(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops before detaching, so no queued turn outlives the view's time in the window.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
