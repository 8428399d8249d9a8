/*
 * Lets RankTabFragment's drawables run their animation frames through the fragment's handler.
 * Scheduling posts the runnable for the given uptime, unscheduling removes it, and invalidation
 * does nothing.
 */
package com.alsania.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;

class RankDrawableCallback implements Drawable.Callback {
    final RankTabFragment owner;

    RankDrawableCallback(RankTabFragment fragment) {
        this.owner = fragment;
    }

    @Override
    @SuppressLint({"NewApi"})
    public void invalidateDrawable(Drawable who) {
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        this.owner.handler.postAtTime(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        this.owner.handler.removeCallbacks(what);
    }
}
