package com.alsania.model;

import java.io.Serializable;

public class GiftInfo2 implements Serializable {
	private int selected;
	private String iconUrl;
	private String name;
	private int type;

	public String getIconUrl() {
		return iconUrl;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}
}
