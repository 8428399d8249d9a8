/*
 * Joins a live room as a participant, plays every stream in it and can publish this device's own
 * audio and video. The constructor sets the SDK user identity, attaches room and player callbacks
 * to the shared live room and starts sound level monitoring, so it has to run before joinChannel.
 * After login, the login callback plays the streams already in the room, and the room callback
 * keeps playback in step as streams are added or removed. stopSession stops monitoring and leaves
 * the room.
 */
package com.media.zego.control;

import android.os.Build;
import android.text.TextUtils;

import com.media.zego.room.ZegoRoomManager;
import com.alsania.chatroom.event.ZeGoRoomEvent;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.LogUtil;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelMonitor;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

public class LiveStreamPlayer {

	/**
	 * Built from the role and the logged-in user id, for example role 1 and user 42 give "1_42".
	 * It is the published stream id and title, and the base of the SDK user id.
	 */
	private String publishStreamId;

	private ZegoLiveRoom liveRoom;

	private String channelId;

	public static int defaultVolume = 100;

	public LiveStreamPlayer(int role) {

		init(role);
	}

	private void init(int role) {

		publishStreamId = role + "_" + PrefsStore.loadLoginInfo(ShowSelfApp.getAppContext()).getUserId();
		// The display name joins the device model, with commas turned into dots, and the stream
		// id; model "A,B" with id "1_42" gives "VT_A.B_1_42".
		String userName = String.format("VT_%s_%s", Build.MODEL.replaceAll(",", "."), publishStreamId);
		ZegoLiveRoom.setConfig("prefer_play_ultra_source=1");
		// The user id goes through appendVisitorSuffix, so it may differ from publishStreamId.
		ZegoLiveRoom.setUser(LoginInfoPrefs.appendVisitorSuffix(publishStreamId), userName);

		// Uses the room shared through ZegoRoomManager, which builds one if none exists. The
		// callbacks set next are attached to that shared instance.
		this.liveRoom = ZegoRoomManager.getInstance().getLiveRoom();

		this.liveRoom.setZegoRoomCallback(new RoomCallback());

		// The camera starts off, while automatic gain control and noise suppression are turned on.
		this.liveRoom.enableCamera(false);


		liveRoom.enableAGC(true);
		liveRoom.enableNoiseSuppress(true);
		setLiveRoomCallbackForPublish();

		// Monitoring starts with each player and is stopped only in stopSession.
		ZegoSoundLevelMonitor.getInstance().start();
	}

	/**
	 * The player callback only logs whether each pulled stream succeeded (error code 0) or failed;
	 * other player events are ignored.
	 */
	private void setLiveRoomCallbackForPublish() {

		this.liveRoom.setZegoLivePlayerCallback(new IZegoLivePlayerCallback() {
			@Override
			public void onPlayStateUpdate(int errorCode, String s) {
				if (errorCode != 0) {
					LogUtil.debug("既构sdk拉流失败：" + errorCode + ",s=" + s);
				} else {
					LogUtil.debug("既构sdk拉流成功：" + errorCode + ",s=" + s);
				}
			}

			@Override
			public void onPlayQualityUpdate(String s, ZegoPlayStreamQuality zegoPlayStreamQuality) {

			}

			@Override
			public void onInviteJoinLiveRequest(int i, String s, String s2, String s3) {
			}

			@Override
			public void onRecvEndJoinLiveCommand(String s, String s2, String s3) {
			}

			@Override
			public void onVideoSizeChangedTo(String s, int i, int i2) {
			}
		});

	}

	/**
	 * The channel id serves as both room id and room name. Any current room is left first, so a
	 * repeated call switches rooms. Login can fail right away, when loginRoom returns false, or
	 * later, when the callback gets a nonzero code; both cases show a toast.
	 */
	public void joinChannel(String channelId, String token) {


		this.channelId = channelId;
		liveRoom.logoutRoom();
		LogUtil.debug("--既构sdk-channel->>" + this.channelId);
		if (!liveRoom.loginRoom(this.channelId, this.channelId, 2,
				new IZegoLoginCompletionCallback() {
					@Override
					public void onLoginCompletion(int errorCode, ZegoStreamInfo[] streamList) {
						if (errorCode == 0) {
							LogUtil.debug("---既构sdk--流地址---onLoginCompletion-->>");
							// On success every stream already in the room is played, then a
							// ZeGoRoomEvent(1) is posted on the default EventBus.
							playStreams(streamList);
							org.greenrobot.eventbus.EventBus.getDefault().post(new ZeGoRoomEvent(1));
						} else {
							Utils.showShortToast("login room fail, err:" + errorCode);
						}
					}
				})) {
			Utils.showShortToast("login room fail(sync)");
		}
	}

	/**
	 * Sets one playback volume for all streams in the room and always returns 0.
	 */
	public int setPlayVolume(int volume) {
		liveRoom.setPlayVolume(volume);
		return 0;
	}

	/**
	 * Muting drops the capture volume to 0, and unmuting sets it to 100 rather than to any earlier
	 * level.
	 */
	public void setMuted(boolean enable) {
		if(enable) {
			liveRoom.setCaptureVolume(0);
		} else {
			liveRoom.setCaptureVolume(100);
		}
	}

	/**
	 * 停止推流
	 */
	public void stopPublishing() {
		if(liveRoom != null) {
			liveRoom.stopPublishing();
		}
	}

	public void stopSession() {
		ZegoSoundLevelMonitor.getInstance().stop();
		if(liveRoom != null) {
			liveRoom.logoutRoom();
		}
	}

	/**
	 * Publishes with a fixed config of 300000 bps video bitrate and 15 fps. The stream id is also
	 * used as the title, and a false return shows a toast.
	 */
	public void startPublishing() {
		ZegoAvConfig config = new ZegoAvConfig(1);
		config.setVideoBitrate(300000);
		config.setVideoFPS(15);
		if (liveRoom != null) {
			liveRoom.setAVConfig(config);
		}
		if(!liveRoom.startPublishing(publishStreamId, publishStreamId, 0, "android")) {
			Utils.showShortToast("publish stream fail");
		}
	}

	/**
	 * Starts every stream that has a non-empty id and passes no view. A null or empty array does
	 * nothing.
	 */
	private void playStreams(ZegoStreamInfo[] streamList) {
		if (streamList != null && streamList.length > 0){
			for (ZegoStreamInfo zegoStreamInfo: streamList) {
				String playStreamId = zegoStreamInfo.streamID;
				if (TextUtils.isEmpty(playStreamId))
					continue;
				boolean ret = liveRoom.startPlayingStream(playStreamId, null);
				LogUtil.debug(ret+"---既构sdk--流地址播放结果----->>"+zegoStreamInfo.streamID);
			}
		}
	}
	/**
	 * Reacts only to stream updates: added streams are played and deleted streams are stopped.
	 * Every other room event is ignored.
	 */
	private class RoomCallback implements IZegoRoomCallback {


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

		@Override
		public void onStreamUpdated(int type, ZegoStreamInfo[] streamList, String s) {
			LogUtil.debug(type+"--既构sdk---流地址--onStreamUpdated->>"+streamList.length);
			switch (type) {

			// streams added
			case 2001:
				playStreams(streamList);

				break;
			// streams deleted
			case 2002:
				if (streamList != null && streamList.length > 0){
					for (ZegoStreamInfo zegoStreamInfo: streamList) {
						liveRoom.stopPlayingStream(zegoStreamInfo.streamID);
					}
				}
				break;
			}

		}

		@Override
		public void onTempBroken(int i, String s) {

		}

		@Override
		public void onTokenWillExpired(String s, int i) {

		}
	}

}
