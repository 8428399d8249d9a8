/*
 * Read-only category: an int id, a name and an image url, none of them assigned within the class.
 */
package com.alsania.model;

import java.io.Serializable;

public class CategoryItem implements Serializable {
	private int id;
	private String imageUrl;
	private String name;

	public int getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getName() {
		return name;
	}
}
