package com.alsania.model;

import java.io.Serializable;

public class MediaInfo2 implements Serializable {
	private int status;
	private String note;
	private String path;
	private String tags;
	private int userId;
	private String vid;

	public String getNote() {
		return note;
	}

	public String getPath() {
		return path;
	}

	public int getStatus() {
		return status;
	}

	public String getTags() {
		return tags;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}
}
