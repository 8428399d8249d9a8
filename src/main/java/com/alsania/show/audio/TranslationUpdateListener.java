/*
 * Copies each animated float value onto the panel's boardLine translationX, once per frame of the
 * animation it is attached to.
 */
package com.alsania.show.audio;

import android.animation.ValueAnimator;

class TranslationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final TabSwitchClickListener owner;

	TranslationUpdateListener(TabSwitchClickListener owner2) {
		owner = owner2;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator va) {
		owner.panel.boardLine.setTranslationX((Float) va.getAnimatedValue());
	}
}
