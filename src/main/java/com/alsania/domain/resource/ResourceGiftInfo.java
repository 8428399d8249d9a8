/*
 * Read-only record of ten private gift fields, with getters but no setters or constructor
 * arguments.
 */
package com.alsania.domain.resource;

/** A gift from the resource list "gifts", as ResourceConfig.findGiftBean turns it into a GiftBean. */
public class ResourceGiftInfo {
	private int giftid;
	private String name;
	private String note;
	private String url;
	private int price;
	private String viewUrl;
	private int category;
	private int displayOrder;
	private int status;
	private String originalUrl;

	public int getGiftid() {
		return giftid;
	}

	public String getName() {
		return name;
	}

	public String getNote() {
		return note;
	}

	public String getUrl() {
		return url;
	}

	public int getPrice() {
		return price;
	}

	public String getViewUrl() {
		return viewUrl;
	}

	public int getCategory() {
		return category;
	}

	public int getDisplayOrder() {
		return displayOrder;
	}

	public int getStatus() {
		return status;
	}

	public String getOriginalUrl() {
		return originalUrl;
	}

	/**
	 * Prints only id, name and price and leaves the other seven fields out; giftid 3, name Rose
	 * and price 10 give ResourceGiftInfo{giftid=3, name=Rose, price=10}.
	 */
	@Override
	public String toString() {
		return "ResourceGiftInfo{giftid=" + giftid + ", name=" + name + ", price=" + price + "}";
	}
}
