/*
 * Callback told when an AudioGiftView has finished its slide and been removed.
 */
package com.alsania.show.view;

public interface AudioGiftCallback {
	void onFinished(AudioGiftView view);
}
