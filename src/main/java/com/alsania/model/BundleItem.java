/*
 * Read-only entry of a bundle offer. originalPrice, price and validDays are Strings, not numbers,
 * so arithmetic or comparison on them needs parsing first.
 */
package com.alsania.model;

import java.io.Serializable;

public class BundleItem implements Serializable {
	private int id;
	private String name;
	private String originalPrice;
	private String price;
	private int productId;
	private String validDays;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public String getPrice() {
		return price;
	}

	public int getProductId() {
		return productId;
	}

	public String getValidDays() {
		return validDays;
	}
}
