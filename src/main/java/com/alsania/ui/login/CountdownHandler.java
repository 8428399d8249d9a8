/*
 * Drives a once-per-second countdown: each message with what 0 decrements the activity's counter,
 * refreshes its pin button, and reposts itself after 1000 ms until the counter reaches zero.
 */
package com.alsania.ui.login;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {

	final FindPassGetIdentifyActivity activity;

	CountdownHandler(FindPassGetIdentifyActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Setting the activity's countdownHandler to null stops the ticks, because queued messages
		// are then ignored.
		if (activity.countdownHandler != null) {
			try {
				if (msg.what == 0) {
					this.activity.countdown--;
					this.activity.updatePinButton();
					if (this.activity.countdown > 0) {
						this.sendEmptyMessageDelayed(0, 1000);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
