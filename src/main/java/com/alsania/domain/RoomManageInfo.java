/*
 * Serializable record of one room entry, built by jsonToBean from a JSON string. The live status
 * can be set only by that parser, through the private setter.
 */
package com.alsania.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomManageInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int roomId;
	private String nickName;// 昵称
	private String avatar_url;//头像地址
	private String lvl_url;//等级图标地址
	private int status;

	/**
	 * The instance is created only after the JSON text parses, so both null input and malformed
	 * input return null. Missing keys give 0 for the two ints and "" for the three strings.
	 */
	public static RoomManageInfo jsonToBean(String json) {
		RoomManageInfo info = null;
		if (json != null) {
			try {
				JSONObject object = new JSONObject(json);
				info = new RoomManageInfo();
				info.setRoomId(object.optInt("roomid"));
				info.setNickName(object.optString("nickname"));
				info.setAvatarUrl(object.optString("avatar"));
				info.setLvlUrl(object.optString("level_url"));
				//直播状态(0=未直播,1=正在看视频,2=直播中)
				info.setStatus(object.optInt("live_status"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}
	public String getAvatarUrl() {
		return avatar_url;
	}

	public void setAvatarUrl(String avatar_url) {
		this.avatar_url = avatar_url;
	}
	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getLvlUrl() {
		return lvl_url;
	}

	public void setLvlUrl(String lvl_url) {
		this.lvl_url = lvl_url;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Because this setter is private, status changes only inside jsonToBean; other code reads it
	 * through getStatus.
	 */
	private void setStatus(int status) {
		this.status = status;
	}
}
