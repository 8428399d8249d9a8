/*
 * Exposes a gift's image and name as strings through read-only getters, with two constructors.
 */
package com.alsania.show.bean;

import java.io.Serializable;

public class GiftSqureModel implements Serializable {
	private String giftImage;
	private String giftName;

	public GiftSqureModel(int arg0, String arg1, String arg2) {
	}

	public GiftSqureModel() {
	}

	public String getGiftImage() {
		return giftImage;
	}

	public String getGiftName() {
		return giftName;
	}
}
