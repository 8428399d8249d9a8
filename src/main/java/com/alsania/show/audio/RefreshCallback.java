package com.alsania.show.audio;

import com.alsania.view.Action;

class RefreshCallback implements Action {
    final AudioGiftFragment owner;

    RefreshCallback(AudioGiftFragment owner) {
        this.owner = owner;
    }

    /**
     * Reads targetView when run rather than when built, so a later reassignment is picked up.
     */
    public void run() {
        AudioGiftFragment.applyViewState(owner, owner.targetView, 0);
    }
}
