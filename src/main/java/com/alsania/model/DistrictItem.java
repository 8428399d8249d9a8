/*
 * District id and name, set only by the constructor; with no setters they are fixed once built.
 */
package com.alsania.model;

import java.io.Serializable;

public class DistrictItem implements Serializable {
	private String name;

	public String getName() {
		return name;
	}

	private int id;

	public int getId() {
		return id;
	}

	public DistrictItem(int id, String name) {
		this.id = id;
		this.name = name;
	}
}
