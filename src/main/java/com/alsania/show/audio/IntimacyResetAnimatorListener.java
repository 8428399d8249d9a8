/*
 * When its animator ends, sets the owner's header text to a fixed label and then starts
 * headerFlipIn2.
 */
package com.alsania.show.audio;

import android.animation.Animator;

class IntimacyResetAnimatorListener implements Animator.AnimatorListener {
    final AudioShowTabFragment owner;
    IntimacyResetAnimatorListener(AudioShowTabFragment roomState){
        owner=roomState;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        owner.headerText.setText("亲密度");
        // Started only after the text is replaced, so the flip-in runs on the new label.
        owner.headerFlipIn2.start();
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
