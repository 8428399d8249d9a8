/*
 * Animation listener for a BarrageView: when the slide ends it removes the view from its
 * container, then calls the view's callback if one was set. The other events are ignored.
 */
package com.alsania.show.view;

import android.view.animation.Animation;

class BarrageAnimationListener implements Animation.AnimationListener {
	final BarrageView barrage;
	
	BarrageAnimationListener(BarrageView barrage) {
		this.barrage = barrage;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		barrage.container
				.removeView(barrage);
		if (barrage.callback != null)
			barrage.callback
					.onFinished(barrage);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}	
}
