/*
 * Lets drawables animating on a RoomTagFragment schedule their frames through the fragment's
 * Handler, so timed runnables are posted and cancelled there.
 */
package com.alsania.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;

class DrawableCallback implements Drawable.Callback
{
	final RoomTagFragment fragment;

	DrawableCallback(RoomTagFragment fragment)
	{
		this.fragment = fragment;
	}

	@SuppressLint("NewApi")
	@Override
	public void invalidateDrawable(Drawable who)
	{
	}

	@Override
	public void scheduleDrawable(Drawable who, Runnable what, long when)
	{
		// The when time is in uptime milliseconds, which is what postAtTime expects.
		fragment.handler.postAtTime(what, when);
	}

	@Override
	public void unscheduleDrawable(Drawable who, Runnable what)
	{
		fragment.handler.removeCallbacks(what);
	}
}
