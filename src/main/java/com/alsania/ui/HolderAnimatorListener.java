/*
 * Makes the holder activity's animationView visible once an attached animation finishes; the
 * cancel, repeat and start callbacks do nothing.
 */
package com.alsania.ui;

import android.animation.Animator;
import android.view.View;

class HolderAnimatorListener implements Animator.AnimatorListener {
	
	final AffinityTabClickListener holder;
	
	HolderAnimatorListener(AffinityTabClickListener holder){
		this.holder=holder;
	}

	@Override
	public void onAnimationCancel(Animator arg0) {
		
	}

	@Override
	public void onAnimationEnd(Animator arg0) {

		// A cancelled animator also calls onAnimationEnd after onAnimationCancel, so the view is
		// shown in that case too.
		holder.activity.animationView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animator arg0) {
		
	}

	@Override
	public void onAnimationStart(Animator arg0) {
		
	}

	
}
