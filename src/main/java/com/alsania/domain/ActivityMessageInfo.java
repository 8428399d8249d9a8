package com.alsania.domain;

import java.io.Serializable;
import org.json.JSONObject;

public class ActivityMessageInfo implements Serializable {
	private String dateline;
	private int mid;
	private String text;
	private String aAvatar;
	private String aNickname;
	private int aUid;
	private String bNickname;
	private int bUid;

	public static ActivityMessageInfo jsonToActivityMessageInfo(String json) {
		if (json == null)
			return null;
		try {
			JSONObject obj = new JSONObject(json);
			ActivityMessageInfo info = new ActivityMessageInfo();
			info.dateline = obj.optString("dateline");
			info.mid = obj.optInt("mid");
			info.text = obj.optString("text");
			info.aAvatar = obj.optString("aAvatar");
			info.aNickname = obj.optString("aNickname");
			info.aUid = obj.optInt("aUid");
			info.bNickname = obj.optString("bNickname");
			info.bUid = obj.optInt("bUid");
			return info;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getDateline() {
		return dateline;
	}

	public int getMid() {
		return mid;
	}

	public String getText() {
		return text;
	}

	public String getaAvatar() {
		return aAvatar;
	}

	public String getaNickname() {
		return aNickname;
	}

	public int getaUid() {
		return aUid;
	}

	public String getbNickname() {
		return bNickname;
	}

	public int getbUid() {
		return bUid;
	}
}
