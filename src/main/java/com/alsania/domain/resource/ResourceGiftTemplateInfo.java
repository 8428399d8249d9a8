/*
 * Serializable read-only template record with tplId, count, note and url, each exposed through a
 * getter only.
 */
package com.alsania.domain.resource;

import java.io.Serializable;

public class ResourceGiftTemplateInfo implements Serializable {
	private int count;
	private String note;
	private int tplId;
	private String url;

	public int getCount() {
		return count;
	}

	public String getNote() {
		return note;
	}

	public int getTplId() {
		return tplId;
	}

	public String getUrl() {
		return url;
	}
}
