/*
 * Parses a server JSON object into a serializable holder of the costs, rate, state and both sides'
 * names and avatars, exposed through getters only.
 */
package com.alsania.domain;

import java.io.Serializable;
import org.json.JSONObject;

public class AuctionCrownData implements Serializable {
	private int cost;
	private int minCost;
	private int rate;
	private String auctorAvatar;
	private String auctorName;
	private int maxCost;
	private String remain;
	private int state;
	private String targetAvatar;
	private String targetName;

	/**
	 * Returns null for a null string or malformed JSON; a missing key gives "" for a String field
	 * and 0 for an int field.
	 */
	public static AuctionCrownData jsonToData(String json) {
		if (json == null)
			return null;
		try {
			JSONObject root = new JSONObject(json);
			AuctionCrownData info = new AuctionCrownData();
			info.cost = root.optInt("cost");
			info.minCost = root.optInt("minCost");
			info.rate = root.optInt("rate");
			info.auctorAvatar = root.optString("auctorAvatar");
			info.auctorName = root.optString("auctorName");
			info.maxCost = root.optInt("maxCost");
			// remain is read as text with optString, so a numeric value arrives as its string
			// form.
			info.remain = root.optString("remain");
			info.state = root.optInt("state");
			info.targetAvatar = root.optString("targetAvatar");
			info.targetName = root.optString("targetName");
			return info;
		} catch (Exception e) {
			// Parse errors are printed and swallowed; callers see only the null result.
			e.printStackTrace();
			return null;
		}
	}

	public String getAuctorAvatar() {
		return auctorAvatar;
	}

	public String getAuctorName() {
		return auctorName;
	}

	public int getCost() {
		return cost;
	}

	public int getMaxCost() {
		return maxCost;
	}

	public int getMinCost() {
		return minCost;
	}

	public int getRate() {
		return rate;
	}

	public String getRemain() {
		return remain;
	}

	public int getState() {
		return state;
	}

	public String getTargetAvatar() {
		return targetAvatar;
	}

	public String getTargetName() {
		return targetName;
	}
}
