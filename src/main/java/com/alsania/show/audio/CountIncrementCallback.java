package com.alsania.show.audio;

import com.alsania.view.Action;

/**
 * When the flower arc of the room fragment runs out, a user holding fewer than 10 flowers gets one
 * more, sees the new count, and the arc starts again.
 */
class CountIncrementCallback implements Action {
    final AudioShowRoomFragment host;

    CountIncrementCallback(AudioShowRoomFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (this.host.flowerCount >= 0 && this.host.flowerCount < 10) {
            this.host.flowerCount++;
            this.host.flowerCountText.setText("" + this.host.flowerCount);
            this.host.showFlowerProgress(this.host.levelValue, 0);
        }
    }
}
