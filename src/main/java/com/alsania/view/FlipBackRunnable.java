/*
 * Second half of a card flip. It hides the view's front child and shows its back child, then
 * rotates the view from -90 to 0 degrees around its centre over 500 ms with deceleration. The Z
 * depth of 310 shrinks to zero because reverse is false, and setFillAfter keeps the final
 * transform.
 */
package com.alsania.view;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.alsania.ui.R;

final class FlipBackRunnable implements Runnable {
    private final View view;
    private RewardDialog owner;

    public FlipBackRunnable(RewardDialog owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        float centerX = view.getWidth() / 2.0f;
        float centerY = view.getHeight() / 2.0f;

        view.findViewById(R.id.front).setVisibility(View.GONE);
        view.findViewById(R.id.back).setVisibility(View.VISIBLE);

        Rotate3dAnimation rotateAnimation = new Rotate3dAnimation(owner, -90, 0, centerX,
                centerY, 310.0f, false);
        rotateAnimation.setDuration(500);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new DecelerateInterpolator());
        view.startAnimation(rotateAnimation);
    }
}
