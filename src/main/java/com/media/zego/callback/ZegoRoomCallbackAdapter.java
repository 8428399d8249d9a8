/*
 * Implements every room callback with an empty body, so a subclass can override just the events it
 * needs and leave the rest ignored.
 */
package com.media.zego.callback;

import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

/**
 * Empty adapter for IZegoRoomCallback
 */
public class ZegoRoomCallbackAdapter implements IZegoRoomCallback {
	@Override
	public void onDisconnect(int i, String s) {
	}

	@Override
	public void onKickOut(int i, String s, String s2) {
	}

	@Override
	public void onNetworkQuality(String s, int i, int i2) {
	}

	@Override
	public void onReconnect(int i, String s) {
	}

	@Override
	public void onRecvCustomCommand(String s, String s2, String s3, String s4) {
	}

	@Override
	public void onRoomInfoUpdated(ZegoRoomInfo zegoRoomInfo, String s) {
	}

	@Override
	public void onStreamExtraInfoUpdated(ZegoStreamInfo[] zegoStreamInfos, String s) {
	}

	/**
	 * Stream additions and removals are dropped here unless a subclass overrides this method.
	 */
	@Override
	public void onStreamUpdated(int i, ZegoStreamInfo[] zegoStreamInfos, String s) {
	}

	@Override
	public void onTempBroken(int i, String s) {
	}

	@Override
	public void onTokenWillExpired(String s, int i) {
	}
}
