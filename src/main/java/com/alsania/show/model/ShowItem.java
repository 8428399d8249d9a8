/*
 * A plain serializable record of one show item: its id, type, name, image URL, price and count,
 * with read-only getters.
 */
package com.alsania.show.model;

import java.io.Serializable;

public class ShowItem implements Serializable {
	private int count;
	private int id;
	private String imageUrl;
	private String name;
	private int price;
	private int type;

	public int getCount() {
		return count;
	}

	public int getId() {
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

	public int getType() {
		return type;
	}
}
