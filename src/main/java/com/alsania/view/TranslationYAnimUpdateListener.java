/*
 * Animator update listener that moves one view vertically by setting its translationY to each
 * animated value. The animator must produce Float values, such as one made by
 * ValueAnimator.ofFloat, or the cast fails.
 */
package com.alsania.view;

import android.animation.ValueAnimator;
import android.view.View;

class TranslationYAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final CustomShowMessageView messageView;
    final View nameView;

    TranslationYAnimUpdateListener(CustomShowMessageView customshowmessageview, View view) {
        messageView = customshowmessageview;
        nameView = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueanimator) {
        nameView.setTranslationY(( (Float) valueanimator.getAnimatedValue()).floatValue());
    }
}
