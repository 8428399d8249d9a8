/*
 * Animation listener that makes the fragment's gift tip icon visible once the animation ends, so
 * the icon appears only after it finishes. Start and repeat events do nothing.
 */
package com.alsania.show.audio;

import android.view.View;
import android.view.animation.Animation;

class ShowAnimationListener implements android.view.animation.Animation.AnimationListener {
    final AudioShowPanelFragment owner;

    ShowAnimationListener(AudioShowPanelFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.giftTipIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
