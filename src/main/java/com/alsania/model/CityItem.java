/*
 * City id and name, set only by the constructor; with no setters they are fixed once built.
 */
package com.alsania.model;

import java.io.Serializable;

public class CityItem implements Serializable {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public CityItem(int id, String name) {
		this.id = id;
		this.name = name;
	}
}
