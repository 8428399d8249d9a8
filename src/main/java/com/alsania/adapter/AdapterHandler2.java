/*
 * Relays each message to PropGridAdapter3.handleResult as an array of what, obj and arg1, but only
 * while the adapter's handler field is non-null.
 */
package com.alsania.adapter;

import android.os.Handler;
import android.os.Message;

class AdapterHandler2 extends Handler {
	final PropGridAdapter3 adapter;

	AdapterHandler2(PropGridAdapter3 propGridAdapter3) {
		super();
		adapter = propGridAdapter3;
	}

	@Override
	public void handleMessage(Message msg) {
		if (adapter.handler != null) {
			adapter.handleResult(new Object[] { msg.what, msg.obj, msg.arg1 });
		}
	}
}
