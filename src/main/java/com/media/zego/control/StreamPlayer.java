/*
 * Plays an anchor's stream for a channel inside the shared live room, pulling it from a given RTMP
 * URL, and turns SDK events into event codes for the PlayManager listener. startPlay starts
 * playback and a 3-second timer. Unless a successful play state arrives first, the timer reports
 * -1. Failures, deletion of the current stream and more than five retries also report -1 and mark
 * the player stopped, which keeps onPlayStateChanged from reporting later errors.
 */
package com.media.zego.control;

import android.os.Handler;
import android.view.View;

import com.k.StringUtils2;
import com.zego.zegoavkit2.ZegoStreamExtraPlayInfo;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.HashMap;

public class StreamPlayer implements LivePlayer {

	private PlayManager.PlayerCallback listener;

	private ZegoLiveRoom liveRoom;

	private ZegoStreamExtraPlayInfo extraPlayInfo;

	private String streamId;

	/**
	 * True while no play is active or after a failure has been reported.
	 */
	private boolean stopped = true;

	private int retryCount = 0;

	private Handler handler = new Handler();

	/**
	 * Set by a successful play state and checked by the timeout.
	 */
	private boolean streamReady = false;

	public StreamPlayer(ZegoLiveRoom liveRoom) {
		this.liveRoom = liveRoom;
	}

	@Override
	public void startPlay(String channelId, String playUrl, View playView, PlayManager.PlayerCallback listener) {

		// Cancels any timer left from an earlier start so it cannot fire against this one.
		handler.removeCallbacksAndMessages(null);

		stopped 		= false;
		streamReady		= false;

		if(!StringUtils2.isNullOrEmpty(streamId)) {
			liveRoom.stopPlayingStream(streamId);
		}

		// For example, channel "88" gives the stream id "liveanchor_88". The extra play info
		// points the SDK at the given URL.
		this.streamId = "liveanchor_" + channelId;
		this.listener = listener;

		extraPlayInfo = new ZegoStreamExtraPlayInfo();
		extraPlayInfo.rtmpUrls = new String[]{playUrl};

		liveRoom.setRecvBufferLevelLimit(1000, 4000, streamId);

		boolean ret = liveRoom.startPlayingStream(streamId, playView, extraPlayInfo);
		liveRoom.setViewMode(1, streamId);

		// A synchronous failure reports -1 at once and sets no timer.
		if(!ret) {

			listener.onEventCode(-1);
			stopped = true;

		} else {
			scheduleTimeout();
		}
	}

	private void scheduleTimeout() {

		// A player that is not ready 3000 ms after starting reports -1 once. If success arrives at
		// 2 s, streamReady is true and the runnable does nothing.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				if(!streamReady) {
					listener.onEventCode(-1);
					stopped = true;
				}
			}
		}, 3000);
	}

	@Override
	public void stopPlay() {

		if(handler != null) {
			handler.removeCallbacksAndMessages(null);
		}

		if(liveRoom != null && !StringUtils2.isNullOrEmpty(streamId)) {
			liveRoom.stopPlayingStream(streamId);
		}

		extraPlayInfo	= null;
		streamId		= null;
	}

	@Override
	public boolean setVolume(int volume, String streamId) {

		if(liveRoom != null) {
			liveRoom.setPlayVolume(volume, streamId);
		}

		return false;
	}

	@Override
	public void onPlayStateChanged(int errorCode, String s) {

		// Success keeps the stream id the SDK reports and resets the retry count.
		if(errorCode == 0) {

			streamId	= s;
			retryCount	= 0;

			if(listener != null) {
				listener.onEventCode(errorCode);
			}

			streamReady = true;

		} else {

			// On error the id is cleared. The code reaches the listener only while not stopped, so
			// errors after a reported failure are not passed on again.
			streamId = null;

			if(!stopped) {
				if(listener != null) {
					listener.onEventCode(errorCode);
				}
			}

			streamReady = false;
		}
	}

	@Override
	public void onVideoSizeChanged(String streamName, int width, int height) {
		if (listener != null) {
			listener.onVideoSizeChanged(streamName, width, height);
		}
	}

	@Override
	public void onPublishStart(String s) {
		if (listener != null) {
			listener.onVideoFirstFrame(s);
		}
	}

	@Override
	public void onRenderFirstFrame(String s) {
		if (listener != null) {
			listener.onAudioFirstFrame(s);
		}
	}

	@Override
	public void onKickOut(int i, String s, String s2) {
		if (listener != null) {
			listener.stop();
		}
	}

	@Override
	public void onStreamUpdated(int updateType, ZegoStreamInfo[] zegoStreamInfos, String roomId) {
		// Only updates that name the stream now playing matter; additions of it change nothing.
		for (ZegoStreamInfo info : zegoStreamInfos) {
			if (info.streamID.equals(streamId)) {
				// stream deleted
				if (updateType == 2002) {
					if (listener != null) {
						listener.onEventCode(-1);
					}
					stopped = true;
				}
			}
		}
	}

	@Override
	public void onLiveEvent(int i, HashMap<String, String> hashMap) {
		// 1: playback retrying, 2: playback recovered
		if(i == 1) {
			if(!stopped) {
				if(++retryCount > 5) {
					if(listener != null) {
						listener.onEventCode(-1);
						stopped		= true;
						retryCount	= 0;
					}
				}
			}
		} else if(i == 2) {
			retryCount = 0;
		}
	}
}
