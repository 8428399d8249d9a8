/*
 * Takes messages tagged 111 from AudioFlyingTask on the looper the screen was built on and hands
 * their FlyingMessage to the screen to show or queue.
 */
package com.alsania.show.flying;

import android.os.Handler;
import android.os.Message;

class AudioFlyingHandler extends Handler {

	final AudioFlyingScreen owner;

	AudioFlyingHandler(AudioFlyingScreen fs) {
		owner = fs;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		default:
			return;
		case 111:
			FlyingMessage msg = ((FlyingMessage) message.obj);
			owner.showOrQueue(msg);
			break;
		}
	}
}
