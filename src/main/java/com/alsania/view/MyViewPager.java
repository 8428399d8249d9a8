/*
 * Tracks the shown page in currentItem, updated both by its own page listener and by every
 * setCurrentItem override. Two handler-based timers are driven by delayed message 0: one started
 * at a fixed 3000 ms by startAutoFlowTimer or startAutoPlay, the other at autoScrollInterval by
 * startAutoScroll. Each start removes its pending message before sending a new one, so repeated
 * calls leave one message queued per handler. Detaching from the window removes both timers'
 * messages.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The poster and banner pager: a ViewPager that can turn its own pages, every 3 s
 * (startAutoFlowTimer, startAutoPlay) or every autoScrollInterval ms (startAutoScroll).
 */
public class MyViewPager extends ViewPager {

    /** The listener type that screens give setOnPageChangeListener. */
    public interface PageChangeListener extends OnPageChangeListener {
    }

    /**
     * Mirrors the shown page, whether it was reached by swiping or by code.
     */
    int currentItem;
    long autoScrollInterval = 3000L;
    final AutoScrollHandler autoScrollHandler = new AutoScrollHandler(this);
    final IntervalAutoScrollHandler intervalScrollHandler = new IntervalAutoScrollHandler(this);

    public MyViewPager(Context context) {
        this(context, null);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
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
        // Reads the position back from the pager rather than storing item, so the field holds what
        // the pager accepted.
        currentItem = getCurrentItem();
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
        currentItem = getCurrentItem();
    }

    /** smoothScroll 0 jumps, any other value scrolls. */
    public void setCurrentItem(int item, int smoothScroll) {
        setCurrentItem(item, smoothScroll != 0);
    }

    public void startAutoFlowTimer() {
        autoScrollHandler.removeMessages(0);
        autoScrollHandler.sendEmptyMessageDelayed(0, 3000L);
    }

    public void stopAutoFlowTimer() {
        autoScrollHandler.removeMessages(0);
    }

    public void startAutoPlay() {
        startAutoFlowTimer();
    }

    public void startAutoScroll() {
        intervalScrollHandler.removeMessages(0);
        intervalScrollHandler.sendEmptyMessageDelayed(0, autoScrollInterval);
    }

    public void stopAutoScroll() {
        intervalScrollHandler.removeMessages(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending messages are removed so neither timer fires for a view that has left the window.
        stopAutoFlowTimer();
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    /** The interval of startAutoScroll, in ms. */
    public void setTime(int time) {
        // Used only when startAutoScroll next sends a message; a message already pending keeps its
        // old delay.
        autoScrollInterval = time;
    }
}
