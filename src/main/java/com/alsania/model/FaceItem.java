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
}
