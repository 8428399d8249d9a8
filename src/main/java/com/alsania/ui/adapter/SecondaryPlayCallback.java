/*
 * Left-panel counterpart of PrimaryPlayCallback: talent manager reports update the loading bar,
 * signal image and play layout of the row held by the creating PlayButtonListener, using the
 * adapter's shared animationOne, and set the item's playState to 3 on finish or 2 on error and
 * cancel.
 */
package com.alsania.ui.adapter;

import android.view.View;

import com.alsania.R;
import com.alsania.utils.talent.show.RecordCallback;

class SecondaryPlayCallback implements RecordCallback {

    final PlayButtonListener parent;

    SecondaryPlayCallback(PlayButtonListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFinish() {
        // On finish the loading bar gives way to the signal image, which then shows animationOne.
        parent.holder.loadingBar.setVisibility(View.GONE);
        parent.holder.signalImage.setVisibility(View.VISIBLE);
        parent.holder.signalImage.setImageDrawable(parent.adapter.animationOne);
        if (parent.adapter.animationOne.isRunning()) {
            parent.adapter.animationOne.stop();
        }
        // A running animation is stopped before start so it begins again; the manager then starts
        // playback and the item becomes 3.
        parent.adapter.animationOne.start();
        parent.adapter.talentManager.start();
        parent.item.playState = 3;
        parent.holder.playLayout.setEnabled(true);
    }

    /**
     * Errors hide the loading bar, restore the static play drawable with playState 2 and enable the row.
     */
    @Override
    public void onError(Exception error) {
        parent.holder.loadingBar.setVisibility(View.GONE);
        parent.holder.signalImage.setVisibility(View.VISIBLE);
        parent.holder.signalImage.setImageResource(R.drawable.btn_bofang_normal);
        parent.item.playState = 2;
        parent.holder.playLayout.setEnabled(true);
    }

    @Override
    public void onCancel() {
        // Cancel stops animationOne when present, marks the item 2 and restores the static play
        // drawable; the loading bar is not touched.
        if (parent.adapter.animationOne != null) {
            parent.adapter.animationOne.stop();
        }
        parent.item.playState = 2;
        parent.holder.signalImage.setImageResource(R.drawable.btn_bofang_normal);
    }
}
