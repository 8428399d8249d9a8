/*
 * Common contract for players run by PlayManager: start and stop playback into a view, set the
 * volume, and receive room, playback and render events forwarded for the current stream.
 */
package com.media.zego.control;

import android.view.View;

import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.HashMap;

public interface LivePlayer {

	void stopPlay();

	void startPlay(String channelId, String playUrl, View playView, PlayManager.PlayerCallback listener);

	boolean setVolume(int volume, String streamId);

	void onPlayStateChanged(int errorCode, String streamId);

	void onKickOut(int reason, String description, String roomId);

	void onLiveEvent(int event, HashMap<String, String> info);

	void onStreamUpdated(int type, ZegoStreamInfo[] streamList, String roomId);

	void onPublishStart(String streamId);

	void onVideoSizeChanged(String streamId, int width, int height);

	void onRenderFirstFrame(String streamId);
}
