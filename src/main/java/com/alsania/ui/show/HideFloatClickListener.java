/*
 * Click handler that hides the bottom panel with a slide-down animation and hides the bottom mask
 * too.
 */
package com.alsania.ui.show;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alsania.ui.R;

class HideFloatClickListener implements View.OnClickListener {
    final AudioShowActivity activity;

    HideFloatClickListener(AudioShowActivity activity) {
        this.activity = activity;
    }

    public void onClick(View paramAnonymousView) {
        // This acts only while the panel is shown; otherwise the click is ignored.
        if (this.activity.bottomPanel.isShown()) {
            Animation localAnimation = AnimationUtils.loadAnimation(this.activity.getApplicationContext(), R.anim.activity_trans_down);
            this.activity.bottomPanel.setAnimation(localAnimation);
            this.activity.bottomPanel.startAnimation(localAnimation);
            // Visibility changes to GONE right after startAnimation, with no animation listener
            // waiting for the end.
            this.activity.bottomPanel.setVisibility(View.GONE);
            this.activity.bottomMask.setVisibility(View.GONE);
        }
    }
}
