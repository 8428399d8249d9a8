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
			JSONObject obj = new JSONObject(json);
			ManageRoomInfo info = new ManageRoomInfo();
			info.setRoomId(obj.optInt("roomid"));
			info.setName(obj.optString("name"));
			info.setAvatarUrl(obj.optString("avatar"));
			info.setBadgeUrl(obj.optString("badge_url"));
			info.setStatus(obj.optInt("status"));
			return info;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
