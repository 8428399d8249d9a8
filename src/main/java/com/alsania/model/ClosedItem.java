/*
 * Read-only entry with a String closetedId, an int count, and an icon, name, title and subtitle.
 * name and title are separate fields, and nothing in the class assigns any of them.
 */
package com.alsania.model;

import java.io.Serializable;

public class ClosedItem implements Serializable {
	private String closetedId;
	private int count;
	private String icon;
	private String name;
	private String subtitle;
	private String title;

	public String getClosetedId() {
		return closetedId;
	}

	public int getCount() {
		return count;
	}

	public String getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getTitle() {
		return title;
	}
}
