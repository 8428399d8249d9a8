package com.alsania.ui;

import android.animation.ValueAnimator;

class PhotoAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final LikeIconAnimation holder;

    PhotoAnimatorUpdateListener(LikeIconAnimation holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values. Each one becomes the like icon's horizontal
        // offset.
        holder.owner.likeIcon.setTranslationX((Float) animation.getAnimatedValue());
    }
}
