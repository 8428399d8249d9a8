/*
 * Describes a menu entry whose writable and readable fields only partly overlap: id, type and
 * iconRes are both set and read, name, title and icon are set only, and label and text are read
 * only.
 */
package com.alsania.show.model;

import java.io.Serializable;

public class MenuItem2 implements Serializable {
	private int icon;
	private int iconRes;
	private int id;
	private String name;
	private String title;
	private int type;
	private String label;
	private String text;

	public int getIconRes() {
		return iconRes;
	}

	public int getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public String getText() {
		return text;
	}

	public int getType() {
		return type;
	}

	/**
	 * setIcon writes icon, which getIconRes does not read; use setIconRes for the value getIconRes
	 * returns.
	 */
	public void setIcon(int icon) {
		this.icon = icon;
	}

	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}
}
