package com.alsania.model;

import java.io.Serializable;

public class PhotoItem implements Serializable {
	public int bitmap;
	public int count;
	public boolean marked;
	public String url;
	private int countSuffix;

	public int getCountSuffix() {
		return countSuffix;
	}
}
