/*
 * While the count is below ten, adds one flower, shows the new count on the large text and
 * restarts the large countdown.
 */
package com.alsania.show.audio;

import com.alsania.view.Action;

class CounterIncrementTensListener implements Action {
    final AudioGiftFragment panel;

    CounterIncrementTensListener(AudioGiftFragment audioGiftFragment){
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
            panel.largeFlowerText.setText(panel.flowerCount + "");
            panel.startLargeCountdown(panel.countdownMs, 0);
        }
    }
}
