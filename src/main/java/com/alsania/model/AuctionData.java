/*
 * Read-only state of one auction: the current and last name and avatar, the gift count, four int
 * prices and a status.
 */
package com.alsania.model;

import java.io.Serializable;

public class AuctionData implements Serializable {
	private String currentAvatar;
	private String currentName;
	/**
	 * The class ties currentPrice to none of startPrice, priceStep or maxPrice; any ordering among
	 * them comes only from whoever fills the object.
	 */
	private int currentPrice;
	private int giftCount;
	private String lastAvatar;
	private String lastName;
	private int maxPrice;
	private int priceStep;
	private int startPrice;
	private int status;

	public String getCurrentAvatar() {
		return currentAvatar;
	}

	public String getCurrentName() {
		return currentName;
	}

	public int getCurrentPrice() {
		return currentPrice;
	}

	public int getGiftCount() {
		return giftCount;
	}

	public String getLastAvatar() {
		return lastAvatar;
	}

	public String getLastName() {
		return lastName;
	}

	public int getMaxPrice() {
		return maxPrice;
	}

	public int getPriceStep() {
		return priceStep;
	}

	public int getStartPrice() {
		return startPrice;
	}

	public int getStatus() {
		return status;
	}
}
