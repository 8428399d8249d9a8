package com.alsania.ui;

import android.animation.ValueAnimator;

class PhotoAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final AffinityTabClickListener holder;

    PhotoAnimatorUpdateListener(AffinityTabClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values. Each one becomes the tab indicator's horizontal
        // offset.
        holder.activity.indicator3.setTranslationX((Float) animation.getAnimatedValue());
    }
}
