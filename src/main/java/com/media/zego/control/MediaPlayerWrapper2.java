/*
 * Plays a URL through the SDK's standalone media player rather than a room stream, and reports to
 * the PlayManager callback given in startPlay. Play start reports an audio first frame and arms a
 * flag. Video begin reports event code 0, and play errors pass their code on. The first decoded
 * video frame after a start reports its width and height on the UI thread of the view's activity.
 * Of the room events, only kick-out has an effect, calling the listener's stop.
 */
package com.media.zego.control;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.zego.zegoavkit2.IZegoMediaPlayerVideoPlayWithIndexCallback;
import com.zego.zegoavkit2.IZegoMediaPlayerWithIndexCallback;
import com.zego.zegoavkit2.ZegoMediaPlayer;
import com.zego.zegoavkit2.ZegoVideoDataFormat;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.HashMap;

public class MediaPlayerWrapper2 implements LivePlayer {

	private final String TAG = "SJZegoMediaPlayer";

	private ZegoMediaPlayer player;

	private PlayManager.PlayerCallback listener;

	private View view;
	/**
	 * Set on each play start and cleared by the first video frame after it, so the size is
	 * reported once per start.
	 */
	private boolean awaitingFirstFrame = false;

	public MediaPlayerWrapper2() {

		player = new ZegoMediaPlayer();
		player.init(0);
		//设置平铺模式
		player.setViewMode(1);
		// The player index passed to each event is not used, because all events act on this one
		// player.
		player.setEventWithIndexCallback(new IZegoMediaPlayerWithIndexCallback() {
			@Override
			public void onPlayStart(int playerIndex) {
				log("onPlayStart");
				// listener is set only in startPlay, so events arriving before it reach no one.
				if (listener != null) {
					listener.onAudioFirstFrame("");
				}
				awaitingFirstFrame = true;
			}

			@Override
			public void onPlayPause(int playerIndex) {
				log("onPlayPause");
			}

			@Override
			public void onPlayStop(int playerIndex) {
				log("onPlayStop");
			}

			@Override
			public void onPlayResume(int playerIndex) {
				log("onPlayResume");
			}

			@Override
			public void onPlayError(int errorCode, int playerIndex) {
				log("onPlayError");
				if (listener != null) {
					listener.onEventCode(errorCode);
				}
			}

			@Override
			public void onVideoBegin(int playerIndex) {
				log("playerIndex");
				if (listener != null) {
					listener.onEventCode(0);
				}
			}

			@Override
			public void onAudioBegin(int playerIndex) {
				log("onAudioBegin");
			}

			@Override
			public void onPlayEnd(int playerIndex) {

				log("onPlayEnd");
			}

			@Override
			public void onBufferBegin(int playerIndex) {
				log("onBufferBegin");
			}

			@Override
			public void onBufferEnd(int playerIndex) {
				log("onBufferEnd");
			}

			@Override
			public void onSeekComplete(int errorCode, long millisecond, int playerIndex) {
				log("onSeekComplete");
			}

			@Override
			public void onLoadComplete(int playerIndex) {
				log("onLoadComplete");
			}

			@Override
			public void onProcessInterval(long millisecond, int playerIndex) {
				log("onProcessInterval");
			}

			@Override
			public void onReadEOF(int playerIndex) {
				log("onReadEOF,playerIndex="+playerIndex);
			}

			@Override
			public void onSnapshot(Bitmap bitmap, int i) {

			}
		});


		player.setVideoPlayWithIndexCallback(new IZegoMediaPlayerVideoPlayWithIndexCallback() {
			@Override
			public void onPlayVideoData(byte[] data, int size, ZegoVideoDataFormat format, int player_index) {

				// The flag is cleared on the SDK thread before posting, so later frames skip the
				// report. The view's context must be an Activity, because it is cast to one here.
				if (awaitingFirstFrame && listener != null && format != null) {
					awaitingFirstFrame = false;
					((Activity) view.getContext()).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							log("onPlayVideoData,width=" + format.width + ",height=" + format.height);
							// The size comes from the decoded frame format, and the stream id is
							// passed as an empty string.
							listener.onVideoSizeChanged("", format.width, format.height);
						}
					});
				}
			}
		}, 6);
	}

	@Override
	public void onRenderFirstFrame(String s) {
		log("onRenderRemoteVideoFirstFrame");
	}

	@Override
	public void onKickOut(int i, String s, String s2) {
		log("onKickOut");
		if (listener != null) {
			listener.stop();
		}
	}

	@Override
	public void onStreamUpdated(int i, ZegoStreamInfo[] zegoStreamInfos, String s) {
		log("onStreamUpdated");

	}

	@Override
	public void onLiveEvent(int code, HashMap<String, String> hashMap) {
		log("onLiveEvent");
	}

	@Override
	public void onPublishStart(String s1) {
	}

	@Override
	public void onPlayStateChanged(int code, String s1) {
	}

	@Override
	public void onVideoSizeChanged(String s, int width, int height) {
	}

	@Override
	public void startPlay(String channelId, String playUrl, View playView, PlayManager.PlayerCallback listener) {
		log("startPlay");

		this.listener = listener;
		this.view = playView;

		player.setView(playView);
		player.setPlayVolume(100);
		player.start(playUrl, 0);
	}

	@Override
	public void stopPlay() {
		log("stopPlay");
		player.stop();
		player.uninit();
	}

	/**
	 * The volume applies to this single player, the streamId argument is ignored, and the result
	 * is always false.
	 */
	@Override
	public boolean setVolume(int volume, String streamId) {
		if (player != null)
			player.setPlayVolume(volume);
		return false;
	}


	private void log(String text) {
	}
}
