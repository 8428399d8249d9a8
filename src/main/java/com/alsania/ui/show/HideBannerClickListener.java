/*
 * Click handler that hides the bottom panel with a slide-down animation and also hides the bottom
 * mask.
 */
package com.alsania.ui.show;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alsania.ui.R;

class HideBannerClickListener implements View.OnClickListener {
    final AudioShowActivity activity;

    HideBannerClickListener(AudioShowActivity activity) {
        this.activity = activity;
    }

    public void onClick(View paramAnonymousView) {
        // Nothing happens unless the panel is currently shown, so repeated clicks do not replay
        // the animation.
        if (this.activity.bottomPanel.isShown()) {
            Animation localAnimation = AnimationUtils.loadAnimation(this.activity.getApplicationContext(), R.anim.activity_trans_down);
            this.activity.bottomPanel.setAnimation(localAnimation);
            this.activity.bottomPanel.startAnimation(localAnimation);
            // The panel and mask are set to GONE right after the animation starts, not from an end
            // callback.
            this.activity.bottomPanel.setVisibility(View.GONE);
            this.activity.bottomMask.setVisibility(View.GONE);
        }
    }
}
