package com.alsania.show.audio;

import com.alsania.view.Action;

class StateCallback implements Action {
    final AudioGiftFragment owner;

    StateCallback(AudioGiftFragment owner) {
        this.owner = owner;
    }

    /**
     * When the large arc runs out, the large panel is refreshed.
     */
    public void run() {
        owner.refreshLargePanel();
    }
}
