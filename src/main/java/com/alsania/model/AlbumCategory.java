/*
 * Four read-only values of an album category; no constructor or setter assigns them, so a new
 * instance reads 0 and null.
 */
package com.alsania.model;

import java.io.Serializable;

public class AlbumCategory implements Serializable {
	private int albumFlag;
	private int categoryId;
	private int listMode;
	private String name;

	public int getAlbumFlag() {
		return albumFlag;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public int getListMode() {
		return listMode;
	}

	public String getName() {
		return name;
	}
}
