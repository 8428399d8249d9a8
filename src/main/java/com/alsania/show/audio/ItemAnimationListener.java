/*
 * Chains animations on one view: when the animation it listens to ends, it asks the audio room
 * fragment to play a scale-up on the same view. Start and repeat events are ignored.
 */
package com.alsania.show.audio;

import android.view.View;
import android.view.animation.Animation;

class ItemAnimationListener implements Animation.AnimationListener {

    final AudioShowRoomFragment owner;
    final View view;

    ItemAnimationListener(AudioShowRoomFragment audioShowRoomFragment, View view) {
        this.owner = audioShowRoomFragment;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.playScaleUp(view);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
