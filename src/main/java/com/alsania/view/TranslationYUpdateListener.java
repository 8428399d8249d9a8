/*
 * Animator update listener that moves one view vertically by setting its translationY to each
 * animated value. The animator must produce Float values, such as one made by
 * ValueAnimator.ofFloat, or the cast fails.
 */
package com.alsania.view;

import android.animation.ValueAnimator;
import android.view.View;

class TranslationYUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final CustomShowMessageView messageView;
    final View avatarView;

    TranslationYUpdateListener(CustomShowMessageView customshowmessageview, View view) {
        messageView = customshowmessageview;
        avatarView = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueanimator) {
        avatarView.setTranslationY(((Float) valueanimator.getAnimatedValue()).floatValue());
    }
}
