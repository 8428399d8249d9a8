package com.alsania.show.audio;

import com.alsania.view.Action;

class StateCallback implements Action {
    final AudioGiftFragment owner;

    StateCallback(AudioGiftFragment owner) {
        this.owner = owner;
    }

    /**
     * Like the state refresh, reads targetView only when run, then passes 0.
     */
    public void run() {
        AudioGiftFragment.applyViewMode(owner, owner.targetView, 0);
    }
}
