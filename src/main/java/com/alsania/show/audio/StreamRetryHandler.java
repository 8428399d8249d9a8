/*
 * Handler that turns RETRY_ROOM_ENTER messages into LiveStreamFragment.handleStreamError calls on
 * its looper's thread and ignores every other message.
 */
package com.alsania.show.audio;

import android.os.Handler;
import android.os.Message;

class StreamRetryHandler extends Handler {

	public static final int RETRY_ROOM_ENTER = 9999;

	final LiveStreamFragment owner;

	StreamRetryHandler(LiveStreamFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
			case RETRY_ROOM_ENTER:
				owner.handleStreamError();
				break;
			default:
				break;
		}
	}
}
