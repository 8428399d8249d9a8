/*
 * When the animation it listens to ends, asks the audio room fragment to play a scale-down on the
 * same view; start and repeat events are ignored. It mirrors ItemAnimationListener, which calls
 * playScaleUp instead.
 */
package com.alsania.show.audio;

import android.view.View;
import android.view.animation.Animation;

class ViewAnimationListener implements Animation.AnimationListener {

    final AudioShowRoomFragment owner;
    final View view;

    ViewAnimationListener(AudioShowRoomFragment audioShowRoomFragment, View view) {
        this.owner = audioShowRoomFragment;
        this.view = view;

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.playScaleDown(view);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
