/*
 * Read-only card with two users, each holding its own uid and avatar on a left and a right side,
 * plus a title, content and a long time. No member links the two sides.
 */
package com.alsania.model;

import java.io.Serializable;

public class CardItem implements Serializable {
	private String content;
	private String leftAvatar;
	private int leftUserId;
	private String rightAvatar;
	private int rightUserId;
	private long time;
	private String title;

	public String getContent() {
		return content;
	}

	public String getLeftAvatar() {
		return leftAvatar;
	}

	public int getLeftUserId() {
		return leftUserId;
	}

	public String getRightAvatar() {
		return rightAvatar;
	}

	public int getRightUserId() {
		return rightUserId;
	}

	public long getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}
}
