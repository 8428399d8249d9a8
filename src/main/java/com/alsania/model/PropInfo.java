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
			JSONObject obj = new JSONObject(json);
			PropInfo info = new PropInfo();
			info.adminPid = obj.optInt("admin_pid");
			info.coinType = obj.optInt("coinType");
			info.cost = obj.optInt("cost");
			info.count = obj.optInt("count");
			info.description = obj.optString("descr");
			info.duration = obj.optString("duration");
			info.durationUnit = obj.optString("unit");
			info.id = obj.optInt("id");
			info.image = obj.optString("image");
			info.imageUrl = obj.optString("image");
			info.index = obj.optInt("index");
			info.level = obj.optInt("level");
			info.name = obj.optString("name");
			info.originalPrice = obj.optString("renew_price");
			info.ownedCount = obj.optInt("own_num");
			info.point = obj.optString("point");
			info.price = obj.optString("price");
			info.priceText = obj.optString("priceText");
			info.priceUnit = obj.optString("priceUnit");
			info.quantity = obj.optString("quantity");
			info.remaining = obj.optInt("remaining");
			info.requiredLevel = obj.optInt("requiredLevel");
			info.requiredVipLevel = obj.optInt("requiredVipLevel");
			info.type = obj.optInt("type");
			info.unit = obj.optString("unit");
			info.validDays = obj.optString("validDays");
			info.vipLevel = obj.optInt("vip_level");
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
