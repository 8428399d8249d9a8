/*
 * Final-phase listener for MultiPhaseTextView: when the exit slide ends it removes every child of
 * the view's container, not only this view, then calls the callback if one is set.
 */
package com.alsania.show.view;

import android.view.animation.Animation;

class ClearListener implements Animation.AnimationListener {
	final MultiPhaseTextView view;

	ClearListener(MultiPhaseTextView view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.container.removeAllViews();
		if (view.callback != null)
			view.callback.onFinished(view);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
}
