/*
 * Animator listener that makes the activity's contentView visible when an animation ends; start,
 * cancel and repeat events do nothing.
 */
package com.alsania.ui;

import android.animation.Animator;
import android.view.View;

class PanelAnimatorListener implements Animator.AnimatorListener {

    final AffinityTabClickListener panel;

    PanelAnimatorListener(AffinityTabClickListener panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        panel.activity.contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
