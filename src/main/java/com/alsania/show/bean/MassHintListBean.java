/*
 * Holds one hint line's text and color, plus an id, filled through setters; color is kept as a
 * string and no method checks its format.
 */
package com.alsania.show.bean;

import java.io.Serializable;

public class MassHintListBean implements Serializable {
	private String color;
	private int id;
	private String text;

	public String getColor() {
		return color;
	}

	public String getText() {
		return text;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setText(String text) {
		this.text = text;
	}
}
