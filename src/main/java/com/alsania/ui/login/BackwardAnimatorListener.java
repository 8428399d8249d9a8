/*
 * Chains two animators of LoginListActivity into an alternating loop: when the backward animator
 * ends, this listener starts the forward animator, whose own listener restarts the backward one.
 */
package com.alsania.ui.login;

import com.nineoldandroids.animation.Animator;

class BackwardAnimatorListener implements Animator.AnimatorListener {

	final LoginListActivity activity;

	BackwardAnimatorListener(LoginListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationEnd(Animator animation) {
		activity.forwardAnimator.start();
	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

	@Override
	public void onAnimationStart(Animator animation) {

	}

}
