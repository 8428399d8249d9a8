/*
 * Animator listener that removes the background of one action TextView when an animation finishes.
 * The start, repeat and cancel callbacks do nothing.
 */
package com.alsania.view;

import android.animation.Animator;
import android.widget.TextView;

class BackgroundClearAnimatorListener implements Animator.AnimatorListener {

    final CustomShowMessageView messageView;
    final TextView actionView;

    BackgroundClearAnimatorListener(CustomShowMessageView customshowmessageview, TextView textview) {
        messageView = customshowmessageview;
        actionView = textview;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    /**
     * Animator also calls onAnimationEnd after a cancel, so the background is cleared whether the
     * animation completes or is cancelled.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        actionView.setBackground(null);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
