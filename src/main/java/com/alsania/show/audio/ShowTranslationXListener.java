/*
 * Moves the fragment's bottomLayout horizontally on each animation frame to the animator's current
 * value.
 */
package com.alsania.show.audio;

import android.animation.ValueAnimator;

class ShowTranslationXListener implements ValueAnimator.AnimatorUpdateListener {
    final AudioGiftFragment panel;
    ShowTranslationXListener(AudioGiftFragment audioGiftFragment){
        panel=audioGiftFragment;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animNewGift) {
        // The cast requires a float-valued animator, such as one built with ofFloat.
        panel.bottomLayout.setTranslationX((float) animNewGift.getAnimatedValue());
    }
}
