/*
 * Serializable mutable entry of a topic id, its message text and a select flag, all with plain
 * getters and setters.
 */
package com.alsania.domain.squremodel;

import java.io.Serializable;

public class TopicModel implements Serializable {
	private String msg;
	/**
	 * Starts as false until setSelect is called, because a boolean field defaults to false.
	 */
	private boolean select;
	private int topicId;

	public String getMsg() {
		return msg;
	}

	public int getTopicId() {
		return topicId;
	}

	public boolean isSelect() {
		return select;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}
}
