/*
 * Read-only choice: an int id, a title and a description, none of them assigned within the class.
 */
package com.alsania.model;

import java.io.Serializable;

public class ChoiceItem implements Serializable {
	private String description;
	private int id;
	private String title;

	public String getDescription() {
		return description;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
