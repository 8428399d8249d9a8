/*
 * Glide target that puts a loaded image onto a View's background instead of into an ImageView.
 */
package com.alsania.net.glide;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class ViewBackgroundTarget extends SimpleTarget {

	public ViewBackgroundTarget(View view) {
		super();
		this.view = view;
	}

	public void setDrawable(Drawable drawable, Transition<? super Drawable> arg2) {
		// setBackground exists from API 16; older devices fall back to setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackground(drawable);
		} else {
			view.setBackgroundDrawable(drawable);
		}
	}

	@Override
	public void onResourceReady(Object resource, Transition transition) {
		// The cast assumes the request loads a Drawable; a Bitmap request would fail here with
		// ClassCastException.
		setDrawable((Drawable) resource, transition);
	}

	private View view;
}
