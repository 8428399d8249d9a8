package com.alsania.model;

import java.io.Serializable;

import org.json.JSONObject;

/** A room that the user manages, as the manage-rooms list gives it; the list views read it as a RoomInfo. */
public class ManageRoomInfo extends RoomInfo implements Serializable {

	/** Returns null for null or malformed JSON. */
	public static ManageRoomInfo fromJson(String json) {
		if (json == null)
			return null;
		try {
			JSONObject root = new JSONObject(json);
			ManageRoomInfo info = new ManageRoomInfo();
			info.setRoomId(root.optInt("roomid"));
			info.setName(root.optString("name"));
			info.setAvatarUrl(root.optString("avatar"));
			info.setBadgeUrl(root.optString("badge_url"));
			info.setStatus(root.optInt("status"));
			return info;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
