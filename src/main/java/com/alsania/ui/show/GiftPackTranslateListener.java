/*
 * Update listener that sets slideIndicator's horizontal translation to each animated value; the
 * value is cast to Float, so the animator must produce floats.
 */
package com.alsania.ui.show;

import android.animation.ValueAnimator;

class GiftPackTranslateListener implements ValueAnimator.AnimatorUpdateListener {
    final GiftPackActivity activity;

    GiftPackTranslateListener(GiftPackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        activity.slideIndicator.setTranslationX(((Float) animator.getAnimatedValue())
                .floatValue());
    }
}
