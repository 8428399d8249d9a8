/*
 * When the flower count is zero, clears the small text and restarts the small countdown.
 */
package com.alsania.show.audio;

import com.alsania.view.Action;

class CounterDisplayOnesListener implements Action {
    final AudioGiftFragment panel;

    CounterDisplayOnesListener(AudioGiftFragment audioGiftFragment){
        panel=audioGiftFragment;
    }
    @Override
    public void run() {
        // Negative counts do nothing, only a count of 0 passes the second check, and the count
        // itself is never changed.
        if (panel.flowerCount < 0) {
            return;
        }

        if (panel.flowerCount < 1) {
            panel.smallFlowerText.setText("");
            panel.startSmallCountdown(panel.countdownMs, 0);
        }
    }
}
