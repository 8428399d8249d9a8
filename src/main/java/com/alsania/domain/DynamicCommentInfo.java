/*
 * A comment bean filled through setters: its id, time, text, author and the user replied to; the
 * id can be set but not read back.
 */
package com.alsania.domain;

import com.alsania.dynamicspace.beans.User;

import java.io.Serializable;

public class DynamicCommentInfo implements Serializable {
	private int commentId;
	private long dateline;
	/**
	 * Stays null until setToReplyUser is called.
	 */
	private User toReplyUser;
	private User user;
	private String cText;

	public long getDateline() {
		return dateline;
	}

	public User getToReplyUser() {
		return toReplyUser;
	}

	public User getUser() {
		return user;
	}

	public String getcText() {
		return cText;
	}

	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}

	public void setDateline(long dateline) {
		this.dateline = dateline;
	}

	public void setToReplyUser(User toReplyUser) {
		this.toReplyUser = toReplyUser;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setcText(String cText) {
		this.cText = cText;
	}
}
