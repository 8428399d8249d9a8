/*
 * Parses a server JSON object into a serializable holder of a message's dateline, mid, text and
 * two users' fields, the a-prefixed and b-prefixed ones, exposed through getters only.
 */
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

	/**
	 * Returns null for a null string or malformed JSON. A missing key gives "" for a String field
	 * and 0 for an int field, through optString and optInt.
	 */
	public static ActivityMessageInfo jsonToActivityMessageInfo(String json) {
		if (json == null)
			return null;
		try {
			JSONObject root = new JSONObject(json);
			ActivityMessageInfo info = new ActivityMessageInfo();
			info.dateline = root.optString("dateline");
			info.mid = root.optInt("mid");
			info.text = root.optString("text");
			info.aAvatar = root.optString("aAvatar");
			info.aNickname = root.optString("aNickname");
			info.aUid = root.optInt("aUid");
			info.bNickname = root.optString("bNickname");
			info.bUid = root.optInt("bUid");
			return info;
		} catch (Exception e) {
			// Parse errors are printed and swallowed, so callers see only the null result.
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
