package com.alsania.model;

import java.io.Serializable;

public class ProvinceItem implements Serializable {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public ProvinceItem(int id, String name) {
		this.id = id;
		this.name = name;
	}
}
