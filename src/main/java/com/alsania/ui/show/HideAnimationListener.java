/*
 * Animation listener that sets the float view to GONE when the animation ends; the start and
 * repeat events are ignored.
 */
package com.alsania.ui.show;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
    final AudioShowActivity activity;

    HideAnimationListener(AudioShowActivity activity) {
        this.activity = activity;
    }

    public void onAnimationEnd(Animation paramAnonymousAnimation) {
        this.activity.floatView.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation paramAnonymousAnimation) {
    }

    public void onAnimationStart(Animation paramAnonymousAnimation) {
    }
}
