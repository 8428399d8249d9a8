package com.alsania.model;

import java.io.Serializable;

public class BoardInfo implements Serializable {
	private String name;
	private boolean selected;

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return selected;
	}
}
