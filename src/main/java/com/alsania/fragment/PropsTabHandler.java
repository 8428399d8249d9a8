/*
 * Forwards each message to PropsTabFragment.handleResponse as request id, reply object and arg1,
 * only while the fragment's handler field is set.
 */
package com.alsania.fragment;

import android.os.Handler;
import android.os.Message;

class PropsTabHandler extends Handler {
	final PropsTabFragment owner;

	PropsTabHandler(PropsTabFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if(owner.handler != null) {
			owner.handleResponse(msg.what, msg.obj, msg.arg1);
		}
	}
}
