/*
 * Chains a second animation onto an image: when the first animation ends, the image switches to a
 * one-second scale from half size to full size that repeats.
 */
package com.alsania.ui.activity;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

class VoteAnimationListener implements Animation.AnimationListener {
    final VoteActivity activity;
    final ImageView imageView;

    VoteAnimationListener(VoteActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    public void onAnimationEnd(Animation arg0) {
        imageView.clearAnimation();
        ScaleAnimation scale = new ScaleAnimation(0.5f, 1f, 0.5f, 1f);
        scale.setDuration(1000);
        // Integer.MAX_VALUE repeats keep it pulsing without practical end, each pass restarting
        // from half size under the default restart mode.
        scale.setRepeatCount(Integer.MAX_VALUE);
        imageView.startAnimation(scale);
    }

    public void onAnimationRepeat(Animation arg0) {

    }

    public void onAnimationStart(Animation arg0) {

    }

}
