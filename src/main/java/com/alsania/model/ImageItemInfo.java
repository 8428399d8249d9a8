package com.alsania.model;

import java.io.Serializable;

public class ImageItemInfo implements Serializable {
	public boolean isGift;
	public String title;
	private String buttonText;
	private int cost;
	private int count;
	private String detail;
	private String imageUrl;
	private String name;
	private int price;
	private int productId;
	private String subtitle;
	private int type;
	private int voteCount;

	public String getButtonText() {
		return buttonText;
	}

	public int getCost() {
		return cost;
	}

	public int getCount() {
		return count;
	}

	public String getDetail() {
		return detail;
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

	public int getProductId() {
		return productId;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public int getVoteCount() {
		return voteCount;
	}
}
