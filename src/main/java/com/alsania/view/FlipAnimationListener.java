/*
 * When an animation ends, posts a FlipBackRunnable onto the anchor view. The face swap and the
 * return rotation then run on a later pass of the view's queue rather than inside the end
 * callback.
 */
package com.alsania.view;

import android.view.View;
import android.view.animation.Animation;

final class FlipAnimationListener implements Animation.AnimationListener {
    private final View anchorView;
    private RewardDialog owner;

    FlipAnimationListener(RewardDialog owner, View anchorView) {
        this.owner = owner;
        this.anchorView = anchorView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        anchorView.post(new FlipBackRunnable(owner, anchorView));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
