/*
 * Parses a nearby user's avatar, distance, gender and uid from JSON text into a subclass of
 * com.alsania.model.NearbyUser.
 */
package com.alsania.domain;

import java.io.Serializable;
import org.json.JSONObject;

public class NearByUser extends com.alsania.model.NearbyUser implements Serializable {
	private String avatar;
	/**
	 * Kept as the server's string; no unit or number parsing happens here.
	 */
	private String distance;
	private int gender;
	private int uid;

	public static NearByUser jsonToNearByUser(String json) {
		if (json == null)
			return null;
		try {
			// Malformed text throws here, and the catch turns that into null.
			JSONObject root = new JSONObject(json);
			NearByUser info = new NearByUser();
			info.avatar = root.optString("avatar");
			info.distance = root.optString("distance");
			info.gender = root.optInt("gender");
			info.uid = root.optInt("uid");
			return info;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getAvatar() {
		return avatar;
	}

	public String getDistance() {
		return distance;
	}

	public int getGender() {
		return gender;
	}

	public int getUid() {
		return uid;
	}
}
