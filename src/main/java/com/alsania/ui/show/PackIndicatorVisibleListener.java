/*
 * Animator listener that makes the activity's packIndicator visible when an animation ends and
 * ignores start, repeat and cancel. Android also calls onAnimationEnd after a cancel, so a
 * cancelled animation still shows the indicator.
 */
package com.alsania.ui.show;

import android.animation.Animator;
import android.view.View;

class PackIndicatorVisibleListener implements Animator.AnimatorListener {
    final GiftPackActivity activity;

    PackIndicatorVisibleListener(GiftPackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationCancel(Animator arg0) {
    }

    @Override
    public void onAnimationEnd(Animator arg0) {
        activity.packIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animator arg0) {
    }

    @Override
    public void onAnimationStart(Animator arg0) {
    }
}
