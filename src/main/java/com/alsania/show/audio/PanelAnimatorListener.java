/*
 * Listens to the rank panel slide-out that ShowClickListener starts, and hides the video
 * fragment's tipPanel once the slide ends. The other animator events are ignored.
 */
package com.alsania.show.audio;

import android.animation.Animator;
import android.view.View;

class PanelAnimatorListener implements Animator.AnimatorListener {
    final ShowClickListener host;

    PanelAnimatorListener(ShowClickListener showClickListener) {
        this.host = showClickListener;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Reaches the fragment through the click listener's own host field.
        this.host.host.tipPanel.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
