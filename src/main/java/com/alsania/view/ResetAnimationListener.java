/*
 * When an animation ends, marks CustomShowMessageView as no longer animating and lets it show the
 * next pending message.
 */
package com.alsania.view;

import android.view.animation.Animation;

class ResetAnimationListener implements Animation.AnimationListener {

    final CustomShowMessageView messageView;

    ResetAnimationListener(CustomShowMessageView customshowmessageview) {
        messageView = customshowmessageview;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // animating is cleared first, so showNextPending sees the view as idle.
        messageView.animating = false;
        messageView.showNextPending();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
