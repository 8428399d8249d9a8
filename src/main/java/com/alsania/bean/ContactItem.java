/*
 * A serializable contact with a letter and a name, readable through getters but with no setters.
 */
package com.alsania.bean;

import java.io.Serializable;

public class ContactItem implements Serializable {
	private String letter;
	private String name;

	public String getLetter() {
		return letter;
	}

	public String getName() {
		return name;
	}
}
