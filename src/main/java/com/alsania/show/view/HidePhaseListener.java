/*
 * Middle-phase listener for MultiPhaseTextView: when the middle slide ends it starts the exit
 * phase.
 */
package com.alsania.show.view;

import android.view.animation.Animation;

class HidePhaseListener implements Animation.AnimationListener {
	
	final MultiPhaseTextView view;

	HidePhaseListener(MultiPhaseTextView view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.startExitPhase();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
}
