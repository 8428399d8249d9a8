/*
 * Passes each message to PosterFragment2.onTaskResponse as what, obj and arg1; messages are
 * dropped once the fragment's handler field is null, and any exception thrown is only printed.
 */
package com.alsania.show.audio;

import android.os.Handler;
import android.os.Message;

class PosterHandler extends Handler {

	final PosterFragment2 fragment;

	PosterHandler(PosterFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (fragment.handler != null) {
			try {
				fragment.onTaskResponse(msg.what, msg.obj, msg.arg1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
