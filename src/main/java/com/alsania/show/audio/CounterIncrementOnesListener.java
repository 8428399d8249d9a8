/*
 * Adds one flower when the count is zero, leaving the large text empty and restarting the large
 * countdown.
 */
package com.alsania.show.audio;

import com.alsania.view.Action;

class CounterIncrementOnesListener implements Action {
    final AudioGiftFragment panel;

    CounterIncrementOnesListener(AudioGiftFragment audioGiftFragment){
        panel=audioGiftFragment;
    }
    @Override
    public void run() {
        if (panel.flowerCount < 0) {
            return;
        }

        // Caps the count at 1: 0 becomes 1, while counts of 1 or more and negatives are left
        // alone.
        if (panel.flowerCount < 1) {
            ++panel.flowerCount;
            panel.largeFlowerText.setText("");
            panel.startLargeCountdown(panel.countdownMs, 0);
        }
    }
}
