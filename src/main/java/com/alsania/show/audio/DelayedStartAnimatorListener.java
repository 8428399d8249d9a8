/*
 * When its animator ends, waits three seconds on the owner's handler and then starts
 * headerFlipOut2 through DelayedStartRunnable.
 */
package com.alsania.show.audio;

import android.animation.Animator;

class DelayedStartAnimatorListener implements Animator.AnimatorListener {
    final AudioShowTabFragment owner;
    DelayedStartAnimatorListener(AudioShowTabFragment roomState){
        owner=roomState;
    }
    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // An Animator also reports its end after a cancel, so a cancelled animation still
        // schedules the flip.
        owner.handler.postDelayed(new DelayedStartRunnable(this), 3000);
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
