/*
 * Update listener that moves slideIndicator horizontally to each animated value; the value is cast
 * to Float, so the animator must produce floats, as ValueAnimator.ofFloat does.
 */
package com.alsania.ui.show;

import android.animation.ValueAnimator;

class GiftPackOffsetListener implements ValueAnimator.AnimatorUpdateListener {
    final GiftPackActivity activity;

    GiftPackOffsetListener(GiftPackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        activity.slideIndicator.setTranslationX(((Float) animator.getAnimatedValue())
                .floatValue());
    }
}
