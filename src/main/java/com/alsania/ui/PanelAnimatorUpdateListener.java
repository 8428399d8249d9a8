/*
 * On each animation frame, moves the activity's indicatorView horizontally to the animator's
 * current value, which must be a Float or the cast fails.
 */
package com.alsania.ui;

import android.animation.ValueAnimator;

class PanelAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final AffinityTabClickListener panel;

    PanelAnimatorUpdateListener(AffinityTabClickListener panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        panel.activity.indicatorView.setTranslationX((Float) animation.getAnimatedValue());
    }
}
