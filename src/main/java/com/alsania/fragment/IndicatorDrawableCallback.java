/*
 * Lets an animated background from CategoryFragment.applyIndicatorColor schedule and cancel its
 * frames on the fragment's handler; invalidation requests are ignored.
 */
package com.alsania.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;

/**
 * 指示条背景动画的回调，交给CategoryFragment的Handler调度
 */
class IndicatorDrawableCallback implements Drawable.Callback {
    final CategoryFragment owner;

    IndicatorDrawableCallback(CategoryFragment owner) {
        this.owner = owner;
    }

    @SuppressLint("NewApi")
    @Override
    public void invalidateDrawable(Drawable who) {
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        // when is an uptimeMillis time, which matches Handler.postAtTime; owner.handler is read
        // afresh on each call.
        owner.handler.postAtTime(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        owner.handler.removeCallbacks(what);
    }
}
