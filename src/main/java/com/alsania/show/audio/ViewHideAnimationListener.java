/*
 * When its animation ends, passes the stored view to the fragment's scaleOut, so the scale-out
 * starts only after the first animation has finished.
 */
package com.alsania.show.audio;

import android.view.View;
import android.view.animation.Animation;

class ViewHideAnimationListener implements Animation.AnimationListener {
    final AudioGiftFragment owner;
    final View targetView;

    ViewHideAnimationListener(AudioGiftFragment fragment, View view){
        owner=fragment;
        targetView=view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.scaleOut(targetView);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
