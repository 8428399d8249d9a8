/*
 * Fixes the length of every scroll that ViewPager starts on this scroller: both startScroll
 * overloads ignore the caller's duration and use the stored one, which is 250 ms until setDuration
 * changes it.
 */
package com.alsania.view.scrollviewpager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/** The scroller of ScrollViewPager: every page change takes the duration set on it. */
public class ViewPagerScroller extends Scroller {

    private int duration = 250;

    public ViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setDuration(int duration) {
        // Takes effect from the next startScroll call.
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
