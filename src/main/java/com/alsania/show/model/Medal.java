package com.alsania.show.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A level or integral medal of the user card, as WardInfoRequest fills it ("anchor_medal",
 * "user_medal"). validity is the day count; -1 and 0 are the two day-less kinds that
 * CardPrivilegeMedalItem names with its own strings.
 */
public class Medal implements Serializable {
	private static final long serialVersionUID = 1L;
	private String desc;
	private String medalUrl;
	private int validity;
	private int isUse;
	private int medalId;
	private int status;

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getMedalUrl() {
		return medalUrl;
	}

	public void setMedalUrl(String medalUrl) {
		this.medalUrl = medalUrl;
	}

	public String getIconUrl() {
		return medalUrl;
	}

	public int getValidity() {
		return validity;
	}

	public void setValidity(int validity) {
		this.validity = validity;
	}

	public int getValidDays() {
		return validity;
	}

	/** 1 when validity is a day count, else validity itself (-1 or 0). */
	public int getValidType() {
		return validity > 0 ? 1 : validity;
	}

	public int getIsUse() {
		return isUse;
	}

	public void setIsUse(int isUse) {
		this.isUse = isUse;
	}

	public int getMedalId() {
		return medalId;
	}

	public void setMedalId(int medalId) {
		this.medalId = medalId;
	}

	public int getId() {
		return medalId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/** Returns null for null or malformed JSON. */
	public static Medal fromJson(String json) {
		if (json == null)
			return null;
		try {
			JSONObject root = new JSONObject(json);
			Medal medal = new Medal();
			medal.medalId = root.optInt("medal_id");
			medal.desc = root.optString("desc");
			medal.medalUrl = root.optString("medal_url");
			medal.validity = root.optInt("validity");
			medal.isUse = root.optInt("is_use");
			medal.status = root.optInt("status");
			return medal;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
