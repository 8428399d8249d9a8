/*
 * Builds a live status object from a JSON string through parse, mapping four keys onto four int
 * fields that the getters return.
 */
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
			JSONObject root = new JSONObject(json);
			LiveStatus status = new LiveStatus();
			// optInt yields 0 when a key is missing or not a number, so an absent key reads as 0
			// rather than failing the parse.
			status.liveState = root.optInt("live_status");
			status.playState = root.optInt("play_status");
			status.showState = root.optInt("show_status");
			// The app_live_status key fills status, which getStatus returns.
			status.status = root.optInt("app_live_status");
			return status;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
