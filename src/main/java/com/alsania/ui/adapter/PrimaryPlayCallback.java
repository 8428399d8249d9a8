/*
 * Completes the right-panel row update for the PlayButtonListener that created it when the talent
 * manager reports on a load. On finish it swaps the spinner for the running animationTwo, starts
 * the manager and marks the item 3; on error or cancel it puts back the static pause drawable and
 * marks the item 2. The row and item are reached through that listener's holder and item fields.
 */
package com.alsania.ui.adapter;

import android.view.View;

import com.alsania.R;
import com.alsania.utils.talent.show.RecordCallback;

class PrimaryPlayCallback implements RecordCallback {

    final PlayButtonListener parent;

    PrimaryPlayCallback(PlayButtonListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFinish() {
        // The spinner gives way to the pause icon, which then shows the adapter's shared
        // animationTwo.
        parent.holder.spinner.setVisibility(View.GONE);
        parent.holder.pauseIcon.setVisibility(View.VISIBLE);
        parent.holder.pauseIcon.setImageDrawable(parent.adapter.animationTwo);
        if (parent.adapter.animationTwo.isRunning()) {
            parent.adapter.animationTwo.stop();
        }
        // A running animation is stopped first so start begins it again on this row.
        parent.adapter.animationTwo.start();
        // The manager starts playback only after loading finishes; the item then moves to state 3
        // and the control is re-enabled.
        parent.adapter.talentManager.start();
        parent.item.playState = 3;
        parent.holder.controlLayout.setEnabled(true);
    }

    @Override
    public void onError(Exception error) {
        // An error hides the spinner, restores the static pause drawable with playState 2 and
        // enables the control.
        parent.holder.spinner.setVisibility(View.GONE);
        parent.holder.pauseIcon.setVisibility(View.VISIBLE);
        parent.holder.pauseIcon.setImageResource(R.drawable.btn_zanting_normal);
        parent.item.playState = 2;
        parent.holder.controlLayout.setEnabled(true);
    }

    @Override
    public void onCancel() {
        // Cancel stops the animation when present, marks the item 2 and restores the pause
        // drawable; the spinner and control are left as they are.
        if (parent.adapter.animationTwo != null) {
            parent.adapter.animationTwo.stop();
        }
        parent.item.playState = 2;
        parent.holder.pauseIcon.setImageResource(R.drawable.btn_zanting_normal);
    }
}
