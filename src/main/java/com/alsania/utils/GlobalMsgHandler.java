/*
 * Receives parsed messages from GlobalMsgParser; code 111 carries a GlobalMsgItem passed to
 * enqueue, other codes are ignored.
 */
package com.alsania.utils;

import android.os.Handler;
import android.os.Message;

class GlobalMsgHandler extends Handler {
	
	final GlobalMsgEffects owner;
	
	GlobalMsgHandler(GlobalMsgEffects effects) {
		owner = effects;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 111:
			GlobalMsgItem item = (GlobalMsgItem) msg.obj;
			owner.enqueue(item);
			break;
		}
	}
}
