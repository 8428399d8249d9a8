/*
 * Forwards each message to FuncListFragment.handleResponse as request id, reply object and arg1,
 * only while the fragment's handler field is still set.
 */
package com.alsania.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * 把请求结果交给FuncListFragment处理
 */
class FuncListHandler extends Handler {
	final FuncListFragment owner;

	FuncListHandler(FuncListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (owner.handler != null) {
			owner.handleResponse(msg.what, msg.obj, msg.arg1);
		}
	}
}
