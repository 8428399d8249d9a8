/*
 * Main-looper handler for LiveShowVideoIP: on code 111 it passes hostIp to every waiting callback,
 * then clears the list so none is notified twice.
 */
package com.alsania.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.LinkedList;

class IpResultHandler extends Handler {
	
	final LiveShowVideoIP owner;
	
	IpResultHandler(LiveShowVideoIP ip, Looper looper) {
		super(looper);
		owner = ip;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 111:
			for (IpCallback callback : (LinkedList<IpCallback>) owner.callbacks) {
				callback.onIpResolved(owner.hostIp);
			}
			owner.callbacks.clear();
			break;
		}
	}
}
