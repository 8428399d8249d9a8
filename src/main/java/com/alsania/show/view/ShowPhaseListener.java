/*
 * First-phase listener for MultiPhaseTextView: when the enter slide ends it starts the middle
 * phase.
 */
package com.alsania.show.view;

import android.view.animation.Animation;

class ShowPhaseListener implements Animation.AnimationListener {
	final MultiPhaseTextView view;

	ShowPhaseListener(MultiPhaseTextView view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.startMiddlePhase();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
}
