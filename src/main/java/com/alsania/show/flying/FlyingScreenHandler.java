/*
 * Takes the Spanned tagged 111 from HtmlParseTask on the screen's creating looper and passes it to
 * the screen to show or queue.
 */
package com.alsania.show.flying;

import android.os.Handler;
import android.os.Message;
import android.text.Spanned;

class FlyingScreenHandler extends Handler {

	final FlyingScreen owner;

	FlyingScreenHandler(FlyingScreen fs) {
		owner = fs;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		default:
			return;
		case 111:
			Spanned spanned = ((Spanned) message.obj);
			owner.showOrQueue(spanned);
			break;
		}
	}
}
