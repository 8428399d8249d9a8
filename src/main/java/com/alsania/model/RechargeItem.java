package com.alsania.model;

import java.io.Serializable;

public class RechargeItem implements Serializable {
	private int amount;
	private int coinCount;
	private int price;
	private int productId;

	public int getAmount() {
		return amount;
	}

	public int getCoinCount() {
		return coinCount;
	}

	public int getPrice() {
		return price;
	}

	public int getProductId() {
		return productId;
	}
}
