package com.alsania.show.audio;

import com.alsania.utils.ConfirmListener;

class FinishOnCloseListener implements ConfirmListener {

    final VideoPlayerFragment owner;

    FinishOnCloseListener(VideoPlayerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm(boolean confirm) {
        // Finishes the activity whatever confirm is, so the alert always exits.
        owner.activity.finish();
    }
}
