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

	public static AuctionCrownData jsonToData(String json) {
		if (json == null)
			return null;
		try {
			JSONObject obj = new JSONObject(json);
			AuctionCrownData info = new AuctionCrownData();
			info.cost = obj.optInt("cost");
			info.minCost = obj.optInt("minCost");
			info.rate = obj.optInt("rate");
			info.auctorAvatar = obj.optString("auctorAvatar");
			info.auctorName = obj.optString("auctorName");
			info.maxCost = obj.optInt("maxCost");
			info.remain = obj.optString("remain");
			info.state = obj.optInt("state");
			info.targetAvatar = obj.optString("targetAvatar");
			info.targetName = obj.optString("targetName");
			return info;
		} catch (Exception e) {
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
