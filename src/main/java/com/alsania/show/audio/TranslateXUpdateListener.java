/*
 * On each animation frame, reads the animator's current value as a Float and applies it as the
 * panel's board line X translation; the animator must produce float values or the cast fails.
 */
package com.alsania.show.audio;

import android.animation.ValueAnimator;

class TranslateXUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final TabSwitchClickListener outer;

    TranslateXUpdateListener(TabSwitchClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float x = (Float) animation.getAnimatedValue();
        outer.panel.boardLine.setTranslationX(x);
    }
}
