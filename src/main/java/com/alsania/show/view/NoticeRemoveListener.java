/*
 * Slide-out listener for NoticeView: when the slide-out ends it removes the notice from its
 * container. It calls no callback, because NoticeHandler has already done so.
 */
package com.alsania.show.view;

import android.view.animation.Animation;

class NoticeRemoveListener implements Animation.AnimationListener {
	
	final NoticeView owner;
	
	NoticeRemoveListener(NoticeView owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.container
		.removeView(owner);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
}
