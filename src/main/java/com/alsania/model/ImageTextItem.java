package com.alsania.model;

import java.io.Serializable;

public class ImageTextItem implements Serializable {
	private String imageUrl;
	private int subtype;
	private int template;
	private String text;
	private String title;
	private int type;

	public String getImageUrl() {
		return imageUrl;
	}

	public int getSubtype() {
		return subtype;
	}

	public int getTemplate() {
		return template;
	}

	public String getText() {
		return text;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}
}
