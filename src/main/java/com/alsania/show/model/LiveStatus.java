package com.alsania.show.model;

import java.io.Serializable;

import org.json.JSONObject;

public class LiveStatus implements Serializable {
	private int liveState;
	private int playState;
	private int showState;
	private int status;

	public int getLiveState() {
		return liveState;
	}

	public int getPlayState() {
		return playState;
	}

	public int getShowState() {
		return showState;
	}

	public int getStatus() {
		return status;
	}

	/** Returns null for null or malformed JSON. */
	public static LiveStatus parse(String json) {
		if (json == null)
			return null;
		try {
			JSONObject obj = new JSONObject(json);
			LiveStatus status = new LiveStatus();
			status.liveState = obj.optInt("live_status");
			status.playState = obj.optInt("play_status");
			status.showState = obj.optInt("show_status");
			status.status = obj.optInt("app_live_status");
			return status;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
