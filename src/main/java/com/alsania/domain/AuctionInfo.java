/*
 * Parses one bid record from JSON text into a read-only bean: the static factory copies the time,
 * the bidder's id, avatar and nickname, and the target's id, avatar and nickname, and the getters
 * expose them.
 */
package com.alsania.domain;

import java.io.Serializable;
import org.json.JSONObject;

public class AuctionInfo implements Serializable {
	/**
	 * Read with optLong, so 0 when the key is missing.
	 */
	private long dateline;
	private int auctor;
	private String auctor_avatar;
	private String auctor_nickname;
	private String target_avatar;
	private String target_nickname;
	private int target_uid;

	public static AuctionInfo jsonToGloryInfo(String json) {
		if (json == null)
			return null;
		try {
			// Malformed text throws here, and the catch below turns that into a null result.
			JSONObject root = new JSONObject(json);
			AuctionInfo info = new AuctionInfo();
			info.dateline = root.optLong("dateline");
			info.auctor = root.optInt("auctor");
			// optString gives an empty string, not null, for a missing key, and the same holds for
			// the other string fields.
			info.auctor_avatar = root.optString("auctor_avatar");
			info.auctor_nickname = root.optString("auctor_nickname");
			info.target_avatar = root.optString("target_avatar");
			info.target_nickname = root.optString("target_nickname");
			info.target_uid = root.optInt("target_uid");
			return info;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The bidder's user id, as the glory list opens their card with it. */
	public int getAuctor() {
		return auctor;
	}

	public String getAuctor_avatar() {
		return auctor_avatar;
	}

	public String getAuctor_nickname() {
		return auctor_nickname;
	}

	public long getDateline() {
		return dateline;
	}

	public String getTarget_avatar() {
		return target_avatar;
	}

	public String getTarget_nickname() {
		return target_nickname;
	}

	public int getTarget_uid() {
		return target_uid;
	}
}
