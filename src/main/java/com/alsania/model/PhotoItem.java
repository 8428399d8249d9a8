package com.alsania.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public class PhotoItem implements Serializable {
	public transient Bitmap bitmap;
	public int count;
	public boolean marked;
	public String url;
	private int countSuffix;

	public int getCountSuffix() {
		return countSuffix;
	}
}
