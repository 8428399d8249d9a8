/*
 * Lets an animated background from PropsTabFragment.applyIndicatorColor schedule and cancel its
 * frames on the fragment's handler; invalidation requests are ignored.
 */
package com.alsania.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;

/**
 * 指示条背景动画的回调，交给PropsTabFragment的Handler调度
 */
class PropsDrawableCallback implements Drawable.Callback {
	final PropsTabFragment owner;

	PropsDrawableCallback(PropsTabFragment owner) {
		this.owner = owner;
	}

	@SuppressLint("NewApi")
	@Override
	public void invalidateDrawable(Drawable who) {
	}

	@Override
	public void scheduleDrawable(Drawable who, Runnable what, long when) {
		// when is an uptimeMillis time, matching Handler.postAtTime; owner.handler is read on each
		// call.
		owner.handler.postAtTime(what, when);
	}

	@Override
	public void unscheduleDrawable(Drawable who, Runnable what) {
		owner.handler.removeCallbacks(what);
	}
}
