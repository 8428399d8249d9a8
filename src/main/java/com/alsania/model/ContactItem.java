/*
 * Wide read-only holder of 24 fields: profile-like values (nickname, avatar, gender, vip level),
 * counts such as charm and diamonds, and gift or item values with price and validity. Nothing in
 * the class assigns them, so any part not filled reads 0 or null.
 */
package com.alsania.model;

import java.io.Serializable;

public class ContactItem implements Serializable {
	private String avatarUrl;
	private int charm;
	private int coinType;
	private int diamond;
	private int diamonds;
	private int experience;
	private int gender;
	private int giftCount;
	private String giftImageUrl;
	private String giftName;
	private int id;
	private String image;
	private String imageUrl;
	private String name;
	private String nickname;
	private int price;
	private String priceText;
	private int requiredCoins;
	private int showId;
	private long time;
	private int uid;
	private int useCount;
	private int validity;
	private int vipLevel;

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public int getCharm() {
		return charm;
	}

	public int getCoinType() {
		return coinType;
	}

	/**
	 * diamond and diamonds are two separate fields, as are image and imageUrl, and name and
	 * nickname; filling one of a pair leaves the other at its default.
	 */
	public int getDiamond() {
		return diamond;
	}

	public int getDiamonds() {
		return diamonds;
	}

	public int getExperience() {
		return experience;
	}

	public int getGender() {
		return gender;
	}

	public int getGiftCount() {
		return giftCount;
	}

	public String getGiftImageUrl() {
		return giftImageUrl;
	}

	public String getGiftName() {
		return giftName;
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

	public String getName() {
		return name;
	}

	public String getNickname() {
		return nickname;
	}

	/**
	 * price is an int while priceText is a String; the class derives neither from the other.
	 */
	public int getPrice() {
		return price;
	}

	public String getPriceText() {
		return priceText;
	}

	public int getRequiredCoins() {
		return requiredCoins;
	}

	public int getShowId() {
		return showId;
	}

	public long getTime() {
		return time;
	}

	/**
	 * uid, id and showId are three distinct ints.
	 */
	public int getUid() {
		return uid;
	}

	public int getUseCount() {
		return useCount;
	}

	public int getValidity() {
		return validity;
	}

	public int getVipLevel() {
		return vipLevel;
	}
}
