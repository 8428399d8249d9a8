/*
 * Runs when a gift view finishes: frees its row and its share of activeCount, then lets the screen
 * show the next queued message.
 */
package com.alsania.show.flying;

import com.alsania.show.view.AudioGiftCallback;
import com.alsania.show.view.AudioGiftView;

class AudioViewRemovedListener implements AudioGiftCallback {
	final AudioFlyingScreen owner;

	AudioViewRemovedListener(AudioFlyingScreen fs) {
		owner = fs;
	}

	@Override
	public void onFinished(AudioGiftView view) {
		owner.activeCount--;
		int index = view.getIndex();
		owner.slotUsed[index] = -1;
		owner.showNext();
	}

}
