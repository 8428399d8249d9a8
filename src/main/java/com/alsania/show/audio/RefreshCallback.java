package com.alsania.show.audio;

import com.alsania.view.Action;

class RefreshCallback implements Action {
    final AudioGiftFragment owner;

    RefreshCallback(AudioGiftFragment owner) {
        this.owner = owner;
    }

    /**
     * When the small arc runs out, the small panels are refreshed.
     */
    public void run() {
        owner.refreshSmallPanel();
    }
}
