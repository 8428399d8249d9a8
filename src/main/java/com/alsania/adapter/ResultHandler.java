/*
 * Turns each message into handleResult's arguments: what becomes the request tag, obj the result
 * map and arg1 the third entry.
 */
package com.alsania.adapter;

import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {
	final PropGridAdapter2 owner;

	ResultHandler(PropGridAdapter2 owner) {
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		if (this.owner.resultHandler != null) {
			int result = msg.what;
			this.owner.handleResult(new Object[]{Integer.valueOf(msg.what), msg.obj, Integer.valueOf(msg.arg1)});
		}

	}
}
