/*
 * Adds one flower when the count is zero, clearing the small text and restarting the secondary
 * countdown.
 */
package com.alsania.show.audio;

import com.alsania.view.Action;

class QuantityIncrementOnesListener implements Action{
    final AudioGiftFragment panel;

    QuantityIncrementOnesListener(AudioGiftFragment audioGiftFragment){
        panel=audioGiftFragment;
    }
    @Override
    public void run() {
        if (panel.flowerCount < 0) {
            return;
        }

        // Caps the count at 1: 0 becomes 1, while negatives and counts of 1 or more are left
        // alone.
        if (panel.flowerCount < 1) {
            ++panel.flowerCount;
            panel.smallFlowerText.setText("");
            panel.startSecondaryCountdown(panel.countdownMs, 0);
        }
    }
}
