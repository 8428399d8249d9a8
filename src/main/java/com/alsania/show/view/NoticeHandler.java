/*
 * Handler that, on any message, starts the notice's slide-out and at once calls its callback,
 * before the removal animation finishes.
 */
package com.alsania.show.view;

import android.os.Handler;
import android.os.Message;

class NoticeHandler extends Handler {
	final NoticeView owner;
	
	NoticeHandler(NoticeView owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (owner.handler != null) {
        	owner.startSlideOut();

            owner.callback.onFinished(owner);
        }
	}
}
