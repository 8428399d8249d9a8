/*
 * Holds a nickname, level, avatar, extra text, reason, message, count and status, each with a
 * setter. Only nickname has a getter, so the other seven fields cannot be read back through this
 * class.
 */
package com.alsania.show.model;

public class ReportRequest {
	private String nickname;
	private int level;
	private String avatar;
	private String extra;
	private String reason;
	private String message;
	private int count;
	private int status;

	public String getNickname() {
		return nickname;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

}
