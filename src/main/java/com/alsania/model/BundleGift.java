/*
 * Name and image url of one gift in a bundle; both are read-only.
 */
package com.alsania.model;

import java.io.Serializable;

public class BundleGift implements Serializable {
	private String imageUrl;
	private String name;

	public String getImageUrl() {
		return imageUrl;
	}

	public String getName() {
		return name;
	}
}
