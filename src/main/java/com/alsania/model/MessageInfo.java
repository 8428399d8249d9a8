package com.alsania.model;

import java.io.Serializable;

public class MessageInfo implements Serializable {
	private int id;
	private String imageUrl;
	private int level;
	private String name;
	private int type;

	public int getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getLevel() {
		return level;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}
}
