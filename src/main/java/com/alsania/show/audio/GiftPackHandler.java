/*
 * Forwards each message to GiftPackFragment.handleMessageData as what, obj and arg1, boxed into
 * its varargs array.
 */
package com.alsania.show.audio;

import android.os.Handler;
import android.os.Message;

class GiftPackHandler extends Handler {

	final GiftPackFragment owner;
	
	GiftPackHandler(GiftPackFragment giftpackfragment) {
		this.owner = giftpackfragment;
	}

	@Override
	public void handleMessage(Message message) {
		owner.handleMessageData(message.what, message.obj, message.arg1);
	}
}
