/*
 * Animation listener that sets two given views to GONE when the animation ends, so they stop
 * taking layout space. Start and repeat events do nothing.
 */
package com.alsania.show.audio;

import android.view.View;
import android.view.animation.Animation;

class ViewHideListener implements Animation.AnimationListener {
    final AudioGiftFragment owner;
    final View firstView;
    final View secondView;

    ViewHideListener(AudioGiftFragment owner, View firstView, View secondView) {
        this.owner = owner;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    public void onAnimationEnd(Animation animation) {
        firstView.setVisibility(View.GONE);
        secondView.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
