/*
 * Acts only while flowerCount is 0: it sets the count to 1, clears flowerCountText and redraws the
 * flower progress from levelValue with a second argument of 0.
 */
package com.alsania.show.audio;

import com.alsania.view.Action;

class LoadMoreListener implements Action {
    final AudioShowRoomFragment host;

    LoadMoreListener(AudioShowRoomFragment audioShowRoomFragment) {
        this.host = audioShowRoomFragment;
    }

    @Override
    public void run() {
        // The range admits only 0, so later runs do nothing until flowerCount is set back.
        if (this.host.flowerCount >= 0 && this.host.flowerCount < 1) {
            this.host.flowerCount++;
            this.host.flowerCountText.setText("");
            this.host.showFlowerProgress(this.host.levelValue, 0);
        }
    }
}
