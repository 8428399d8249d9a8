/*
 * Notified with the owner's hostIp when IpResultHandler handles a result.
 */
package com.alsania.utils;

public interface IpCallback {
	public void onIpResolved(String ip);
}
