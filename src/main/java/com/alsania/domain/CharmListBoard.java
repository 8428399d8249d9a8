package com.alsania.domain;

import java.io.Serializable;

public class CharmListBoard implements Serializable {
	private int category;
	private String category_name;

	/**
	 * Both values are set once here, and no setter changes them later.
	 */
	public CharmListBoard(int category, String category_name) {
		this.category = category;
		this.category_name = category_name;
	}

	public int getCategory() {
		return category;
	}

	public String getCategory_name() {
		return category_name;
	}
}
