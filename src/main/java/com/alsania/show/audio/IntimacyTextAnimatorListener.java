/*
 * When its animator ends, sets the owner's footer text to a fixed label and then starts
 * footerFlipIn2.
 */
package com.alsania.show.audio;

import android.animation.Animator;

class IntimacyTextAnimatorListener implements Animator.AnimatorListener {
    final AudioShowTabFragment owner;
    IntimacyTextAnimatorListener(AudioShowTabFragment roomState){
        owner=roomState;
    }
    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        owner.footerText.setText("亲密度");
        // Started only after the text is replaced, so the flip-in runs on the new label.
        owner.footerFlipIn2.start();
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
