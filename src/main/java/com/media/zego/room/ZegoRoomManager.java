/*
 * Process-wide owner of the single ZegoLiveRoom. It stores the app credentials, sets the SDK's
 * global options and starts asynchronous SDK initialization, then hands the room to the players.
 * getInstance creates the manager lazily under a class lock. getLiveRoom rebuilds a missing room
 * from the last stored id and sign, so init should come first. release uninitializes the room and
 * drops it, and the next getLiveRoom builds a new one.
 */
package com.media.zego.room;

import android.app.Application;

import com.AppHolder;
import com.media.zego.control.PlayManager;
import com.zego.zegoavkit2.audiodevice.ZegoExternalAudioDevice;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoLogHookCallback;
import com.zego.zegoliveroom.entity.ZegoCodecCapabilityInfo;

public class ZegoRoomManager {

	public static ZegoRoomManager instance;

	private ZegoLiveRoom liveRoom;

	private long					appId;
	private byte[]					appSign;

	/**
	 * the initialize status, true if zego live room sdk has been initialized
	 *
	 * This field is true only when the response of liveRoom.initSDK() is success
	 */
	private boolean					initialized	= false;

	public static ZegoRoomManager getInstance() {
		synchronized(ZegoRoomManager.class) {
			if(instance == null) {
				instance = new ZegoRoomManager();
			}
		}
		return instance;
	}

	/**
	 * Use this method to initialize this manager
	 * @param appId   zego app id
	 * @param appSign zego app sign
	 */
	public void init(long appId, byte[] appSign) {

		// The credentials are stored even when the call returns early, so a later rebuild uses the
		// newest values.
		this.appId		= appId;
		this.appSign	= appSign;

		// A room whose init succeeded is kept. A room whose init failed or is still pending is
		// uninitialized and replaced.
		if(liveRoom != null && initialized) {
			return;
		}

		if(liveRoom != null) {
			liveRoom.unInitSDK();
		}
		liveRoom = new ZegoLiveRoom();
		ZegoLiveRoom.setSDKContext(new ZegoLiveRoom.SDKContextEx() {

			@Override
			public Application getAppContext() {
				return AppHolder.getInstance().getApplication();
			}

			@Override
			public long getLogFileSize() {
				// 10 * 1024 * 1024 = 10485760 bytes.
				return 10 * 1024 * 1024;
			}

			@Override
			public IZegoLogHookCallback getLogHookCallback() {
				return null;
			}

			@Override
			public String getLogPath() {
				return null;
			}

			@Override
			public String getSoFullPath() {
				return null;
			}

			@Override
			public String getSubLogFolder() {
				return null;
			}
		});

		ZegoLiveRoom.setTestEnv(false);
		ZegoLiveRoom.setAudioDeviceMode(3);
		ZegoLiveRoom.setBusinessType(0);
		ZegoLiveRoom.setConfig("room_retry_time=3600");
		ZegoExternalAudioDevice.setAudioSource(1, 0);

		liveRoom.initSDK(appId, appSign, new IZegoInitSDKCompletionCallback() {

			@Override
			public void onInitSDK(int errorCode) {
				// Set only from this callback, so it stays false until the SDK reports back.
				initialized = (errorCode == 0 ? true : false);
				if(errorCode == 0) {
					ZegoLiveRoom.requireHardwareEncoder(true);
					ZegoLiveRoom.requireHardwareDecoder(true);
					// look for a hardware encoder of codec 3
					for (ZegoCodecCapabilityInfo info : liveRoom.getVideoCodecCapabilityList()) {
						if (info.codecId == 3 && info.isHardware == 1) {
							HardwareCodecState.hardwareCodecReady = true;
							break;
						}
					}
					// The flag is only ever set to true here, so once set it stays set, even
					// across later rebuilds.
					if (HardwareCodecState.hardwareCodecReady) {
						liveRoom.setVideoCodecId(0, 0);
					}
				}
			}
		});
	}

	public ZegoLiveRoom getLiveRoom() {

		if(liveRoom == null) {
			init(appId, appSign);
		}

		return liveRoom;
	}

	/**
	 * Runs only if a room exists; it leaves the room and tells PlayManager that it is no longer
	 * logged in.
	 */
	public void logout() {

		if(liveRoom != null) {
			liveRoom.logoutRoom();
			PlayManager.getInstance().setLoggedIn(false);
		}
	}

	public void resumeMedia() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Each call runs on a new thread and reads the field once, so a release on another
				// thread cannot null it between the check and the call.
				ZegoLiveRoom room = liveRoom;
				if (room != null) {
					room.resumeModule(12);
				}
			}
		}).start();
	}

	public void pauseMedia() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ZegoLiveRoom room = liveRoom;
				if (room != null) {
					room.pauseModule(12);
				}
			}
		}).start();
	}

	/**
	 * initialized is not reset, but the next init sees a null room and builds a new one anyway.
	 */
	public void release() {
		if(liveRoom != null) {
			liveRoom.unInitSDK();
			liveRoom = null;
		}
	}
}
