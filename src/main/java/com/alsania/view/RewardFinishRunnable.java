/*
 * Ends a reward round. It reorders the adapter's photos by rewardItems, hides every slot button,
 * starts a 0-to-90 flip on each attached grid child still showing its front, then shows the
 * confirm button.
 */
package com.alsania.view;

import android.view.View;
import android.widget.Button;

import com.alsania.ui.R;

class RewardFinishRunnable implements Runnable {
    private RewardDialog owner;

    RewardFinishRunnable(RewardDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.rewardAdapter.reorderPhotos(owner.rewardItems);
        for (Button slotButton : owner.slotButtons) {
            slotButton.setVisibility(View.GONE);
        }
        for (int i = 0; i < owner.gridView.getChildCount(); i++) {
            if (owner.gridView.getChildAt(i).findViewById(R.id.front).getVisibility() == View.VISIBLE) {
                owner.flipCard(owner.gridView.getChildAt(i), 0, 90);
            }
        }
        //显示确认按钮
        owner.confirmButton.setVisibility(View.VISIBLE);
    }
}
