/*
 * Waits for an animation driven by TabSwitchClickListener to end, then makes the panel's
 * point-song line visible. Start, cancel and repeat events are ignored, so a cancelled animation
 * leaves the line hidden.
 */
package com.alsania.show.audio;

import android.animation.Animator;
import android.view.View;

class PanelRevealListener implements Animator.AnimatorListener {

    final TabSwitchClickListener outer;

    PanelRevealListener(TabSwitchClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        outer.panel.pointSongLine.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
