package com.alsania.model;

import java.io.Serializable;

public class MediaInfo2 implements Serializable {
	private int status;
	private String note;
	private String path;
	private String tags;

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
}
