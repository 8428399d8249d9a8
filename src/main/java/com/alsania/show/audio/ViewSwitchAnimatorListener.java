/*
 * Drives the tab indicators during a tab-switch animation: tabIndicator is shown while the
 * animation runs, and at the end the indicator for the chosen tab is shown.
 */
package com.alsania.show.audio;

import android.animation.Animator;
import android.view.View;

class ViewSwitchAnimatorListener implements Animator.AnimatorListener{
    final AudioShowTabFragment owner;
    final int visibility;

    ViewSwitchAnimatorListener(AudioShowTabFragment roomState, int i){
        owner = roomState;
        visibility = i;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        owner.tabIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Only tabIndicator is hidden here before one indicator is shown: 1 shows tabIndicator
        // again, 2 the private one, 3 members and 4 chest. Any other value leaves tabIndicator
        // hidden and the rest unchanged.
        owner.tabIndicator.setVisibility(View.INVISIBLE);
        switch (visibility){
            case 1:
                owner.tabIndicator.setVisibility(View.VISIBLE);
                break;
            case 2:
                owner.tabIndicatorPrivate.setVisibility(View.VISIBLE);
                break;
            case 3:
                owner.tabIndicatorMembers.setVisibility(View.VISIBLE);
                break;
            case 4:
                owner.tabIndicatorChest.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
