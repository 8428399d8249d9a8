/*
 * Turns a ViewPager into a timed carousel: one self-reposting Runnable on a main-thread Handler
 * advances one page per loop interval, and startScroll, stopScroll, touches and window attach and
 * detach add or remove that Runnable. The scrolling flag records whether turning was asked for, so
 * a touch release or a reattach resumes it only in that case. The page-change speed reaches the
 * animation only after setViewPagerScroller installs a ViewPagerScroller.
 */
package com.alsania.view.scrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * The poster carousel's pager: once started it turns to the next page every loop interval, each
 * turn taking the page-change time; a finger on it holds the turning until it lifts.
 */
public class ScrollViewPager extends ViewPager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int changePagerSpeed = 250;
    private int loopSpeed = 3000;
    private boolean scrolling;
    private ViewPagerScroller scroller;

    /**
     * Reposts itself after every run, so a single post keeps the pager turning until
     * removeCallbacks; with fewer than two pages it skips the turn but keeps the schedule.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem(getCurrentItem() + 1, true);
            }
            handler.postDelayed(this, loopSpeed);
        }
    };

    public ScrollViewPager(Context context) {
        super(context);
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** How long a page change takes, in ms. */
    public void setChangePagerSpeed(int changePagerSpeed) {
        this.changePagerSpeed = changePagerSpeed;
        // Before a scroller is installed the value is only stored, and setViewPagerScroller
        // applies it.
        if (scroller != null) {
            scroller.setDuration(changePagerSpeed);
        }
    }

    /** How long a page stays, in ms. */
    public void setLoopSpeed(int loopSpeed) {
        this.loopSpeed = loopSpeed;
    }

    public void setViewPagerScroller(ViewPagerScroller scroller) {
        this.scroller = scroller;
        scroller.setDuration(changePagerSpeed);
        try {
            // Replaces the ViewPager's private scroller by reflection so that smooth page changes
            // use this scroller's fixed duration; if the field can't be set, the trace is printed
            // and the default animation stays.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startScroll() {
        scrolling = true;
        // Removing first leaves only one pending post, so repeated starts don't make the pages
        // turn faster.
        handler.removeCallbacks(next);
        handler.postDelayed(next, loopSpeed);
    }

    /** Like startScroll, but turns to the next page at once. */
    public void startScrollImmediately() {
        scrolling = true;
        handler.removeCallbacks(next);
        handler.post(next);
    }

    public void stopScroll() {
        scrolling = false;
        handler.removeCallbacks(next);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (scrolling) {
            int action = ev.getAction();
            // While scrolling, a press cancels the pending turn, and a release or cancel schedules
            // the next turn a full interval later.
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(next);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                handler.postDelayed(next, loopSpeed);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrolling) {
            startScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the pending turn is dropped; the scrolling flag stays set, so onAttachedToWindow
        // restarts the turning.
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
