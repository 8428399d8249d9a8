/*
 * Click listener that records a reward-button click, then asks its fragment to check today's ad
 * award count before loading an ad.
 */
package com.alsania.ui.card;

import android.view.View;

import com.alsania.tracker.chat.PangleAdTracker;

class RewardAdClickListener implements View.OnClickListener {
    OwnCardFragment fragment;

    RewardAdClickListener(OwnCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        PangleAdTracker.trackRewardButtonClick();
        this.fragment.checkAdAwardTimes();
    }
}
