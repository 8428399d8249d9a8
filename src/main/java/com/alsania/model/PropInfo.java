package com.alsania.model;

import java.io.Serializable;
import org.json.JSONObject;

public class PropInfo implements Serializable {
	private int adminPid;
	private int coinType;
	private int cost;
	private int count;
	private String description;
	private String duration;
	private String durationUnit;
	private int id;
	private String image;
	private String imageUrl;
	private int index;
	private int level;
	private String name;
	private String originalPrice;
	private int ownedCount;
	private String point;
	private String price;
	private String priceText;
	private String priceUnit;
	private String quantity;
	private int remaining;
	private int requiredLevel;
	private int requiredVipLevel;
	private int type;
	private String unit;
	private String validDays;
	private int vipLevel;

	public static PropInfo fromJson(String json) {
		if (json == null)
			return null;
		try {
			JSONObject root = new JSONObject(json);
			PropInfo info = new PropInfo();
			info.adminPid = root.optInt("admin_pid");
			info.coinType = root.optInt("coinType");
			info.cost = root.optInt("cost");
			info.count = root.optInt("count");
			info.description = root.optString("descr");
			info.duration = root.optString("duration");
			info.durationUnit = root.optString("unit");
			info.id = root.optInt("id");
			info.image = root.optString("image");
			info.imageUrl = root.optString("image");
			info.index = root.optInt("index");
			info.level = root.optInt("level");
			info.name = root.optString("name");
			info.originalPrice = root.optString("renew_price");
			info.ownedCount = root.optInt("own_num");
			info.point = root.optString("point");
			info.price = root.optString("price");
			info.priceText = root.optString("priceText");
			info.priceUnit = root.optString("priceUnit");
			info.quantity = root.optString("quantity");
			info.remaining = root.optInt("remaining");
			info.requiredLevel = root.optInt("requiredLevel");
			info.requiredVipLevel = root.optInt("requiredVipLevel");
			info.type = root.optInt("type");
			info.unit = root.optString("unit");
			info.validDays = root.optString("validDays");
			info.vipLevel = root.optInt("vip_level");
			return info;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public int getAdminPid() {
		return adminPid;
	}

	public int getCoinType() {
		return coinType;
	}

	public int getCost() {
		return cost;
	}

	public int getCount() {
		return count;
	}

	public String getDescription() {
		return description;
	}

	public String getDuration() {
		return duration;
	}

	public String getDurationUnit() {
		return durationUnit;
	}

	public int getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getIndex() {
		return index;
	}

	public int getLevel() {
		return level;
	}

	public String getName() {
		return name;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public int getOwnedCount() {
		return ownedCount;
	}

	public String getPoint() {
		return point;
	}

	public String getPrice() {
		return price;
	}

	public String getPriceText() {
		return priceText;
	}

	public String getPriceUnit() {
		return priceUnit;
	}

	public String getQuantity() {
		return quantity;
	}

	public int getRemaining() {
		return remaining;
	}

	public int getRequiredLevel() {
		return requiredLevel;
	}

	public int getRequiredVipLevel() {
		return requiredVipLevel;
	}

	public int getType() {
		return type;
	}

	public String getUnit() {
		return unit;
	}

	public String getValidDays() {
		return validDays;
	}

	public int getVipLevel() {
		return vipLevel;
	}
}
