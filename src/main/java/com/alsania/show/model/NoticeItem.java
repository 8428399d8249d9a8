/*
 * Holds a title, content, an integer type and a long time value, each with a plain getter and
 * setter and no further logic.
 */
package com.alsania.show.model;

public class NoticeItem {
	private String title;
	private String content;
	private long time;
	private int type;

	public String getTitle() {
		return title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getTime() {
		return time;
	}

	public int getType() {
		return type;
	}
}
