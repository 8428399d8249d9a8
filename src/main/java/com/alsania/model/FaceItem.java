package com.alsania.model;

import java.io.Serializable;

public class FaceItem implements Serializable {
	private String code;
	private int resId;

	public String getCode() {
		return code;
	}

	public int getResId() {
		return resId;
	}

	// Serves Utils.getEmojiList: one local smiley, its text code and its drawable.
	public FaceItem(String code, int resId) {
		this.code = code;
		this.resId = resId;
	}

	public FaceItem() {
	}
}
