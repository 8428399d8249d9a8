/*
 * While the count is below ten, adds one flower, shows it on the small text and restarts the
 * secondary countdown.
 */
package com.alsania.show.audio;

import com.alsania.view.Action;

class QuantityIncrementTensListener implements Action {
    final AudioGiftFragment panel;

    QuantityIncrementTensListener(AudioGiftFragment audioGiftFragment){
        panel=audioGiftFragment;
    }
    @Override
    public void run() {
        if (panel.flowerCount < 0) {
            return;
        }

        // Caps the count at 10: 9 becomes 10 and shows "10", and a further run at 10 does nothing.
        if (panel.flowerCount < 10) {
            ++panel.flowerCount;
            panel.smallFlowerText.setText(panel.flowerCount + "");
            panel.startSecondaryCountdown(panel.countdownMs, 0);
        }
    }
}
