/*
 * Mirrors flowerCount onto the small text and restarts the small countdown whenever the count is
 * below ten.
 */
package com.alsania.show.audio;

import com.alsania.view.Action;

class CounterDisplayTensListener implements Action {
    final AudioGiftFragment panel;
    CounterDisplayTensListener(AudioGiftFragment audioGiftFragment){
        panel=audioGiftFragment;
    }
    @Override
    public void run() {
        if (panel.flowerCount < 0) {
            return;
        }

        // Values 0 to 9 are shown as text, so 7 shows "7"; 10 and above, like negatives, change
        // nothing.
        if (panel.flowerCount < 10) {
            panel.smallFlowerText.setText(panel.flowerCount + "");
            panel.startSmallCountdown(panel.countdownMs, 0);
        }
    }
}
