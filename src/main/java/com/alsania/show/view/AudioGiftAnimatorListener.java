/*
 * Animator listener for a gift view: when the slide ends it detaches the view from its container,
 * then calls the owner's callback if one is set. Cancel, repeat and start do nothing.
 */
package com.alsania.show.view;

import android.animation.Animator;

class AudioGiftAnimatorListener implements Animator.AnimatorListener {
	
	final AudioGiftView owner;

	AudioGiftAnimatorListener(AudioGiftView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationEnd(Animator animation) {
		owner.container.removeView(owner);
		if (owner.callback != null)
			owner.callback.onFinished(owner);
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		
	}

	@Override
	public void onAnimationStart(Animator animation) {
		
	}

}
