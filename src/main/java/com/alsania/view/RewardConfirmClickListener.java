/*
 * On confirm, closes the owner's dialog, then submits the rewards and resets the owner, in that
 * order.
 */
package com.alsania.view;

import android.view.View;

class RewardConfirmClickListener implements View.OnClickListener {

    private RewardDialog owner;

    RewardConfirmClickListener(RewardDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.dialog.dismiss();
        owner.submitRewards();
        owner.reset();
    }
}
