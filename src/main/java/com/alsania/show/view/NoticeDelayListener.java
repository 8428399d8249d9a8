/*
 * Slide-in listener for NoticeView: when the slide-in ends it posts message 1 to the view's
 * handler with a 2000 ms delay, which holds the notice in place before the slide-out.
 */
package com.alsania.show.view;

import android.view.animation.Animation;

class NoticeDelayListener implements Animation.AnimationListener {

	final NoticeView owner;
	
	NoticeDelayListener(NoticeView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		owner.handler.sendEmptyMessageDelayed(1, 2000);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
}
