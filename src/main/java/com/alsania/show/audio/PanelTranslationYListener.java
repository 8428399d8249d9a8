/*
 * Moves the fragment's bottomLayout vertically on each animation frame to the animator's current
 * value.
 */
package com.alsania.show.audio;

import android.animation.ValueAnimator;

class PanelTranslationYListener implements ValueAnimator.AnimatorUpdateListener {
    final AudioGiftFragment panel;

    PanelTranslationYListener(AudioGiftFragment audioGiftFragment){
        panel=audioGiftFragment;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animNewGift) {
        // The cast requires a float-valued animator, such as one built with ofFloat.
        panel.bottomLayout.setTranslationY((float) animNewGift.getAnimatedValue());
    }
}
