/*
 * Holds state for resolving a host IP through the native bestip library: waiting callbacks, the
 * last hostIp, a resolving flag and a main-looper result handler.
 */
package com.alsania.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;

public class LiveShowVideoIP {
	static {
		System.loadLibrary( "bestip" );
	}

	private static native String getHostIP(String host);

	public static LiveShowVideoIP instance = null;

	LinkedList callbacks = null;
	String hostIp = null;

	private boolean resolving = false;
	
	private Handler handler = null;
	
	public LiveShowVideoIP() {
		callbacks = new LinkedList();
		handler = new IpResultHandler(this, Looper.getMainLooper());
	}
	
}
