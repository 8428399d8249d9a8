/*
 * Describes one gift for display: id, name, price, pictures, type and flags are read through
 * getters, while the two selection fields can only be set.
 */
package com.alsania.show.model;

import java.io.Serializable;

public class GiftItem2 implements Serializable {
	private int selectState;
	private int selected;
	private int count;
	private String desc;
	/**
	 * giftId and id are separate strings; neither getter falls back to the other.
	 */
	private String giftId;
	private int giftType;
	private String iconUrl;
	private String id;
	private String imageUrl;
	private String name;
	private int price;
	private int specialFlag;

	public int getCount() {
		return count;
	}

	public String getDesc() {
		return desc;
	}

	public String getGiftId() {
		return giftId;
	}

	public int getGiftType() {
		return giftType;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getName() {
		return name;
	}

	public int getPrice() {
		return price;
	}

	public int getSpecialFlag() {
		return specialFlag;
	}

	/**
	 * selectState and selected are two separate int fields; setting one leaves the other
	 * unchanged.
	 */
	public void setSelectState(int selectState) {
		this.selectState = selectState;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}
}
