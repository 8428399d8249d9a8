/*
 * Holds a tag's id, name, icon, two picture strings and a selection value, all written through
 * setters; only the id and name can be read back.
 */
package com.alsania.domain;

import java.io.Serializable;

public class BoardTagPerson implements Serializable {
	private String disselect_pic;
	private String select_pic;
	private int select_statc;
	private String tagIcon;
	private int tag_id;
	private String tag_name;

	public int getTag_id() {
		return tag_id;
	}

	public String getTag_name() {
		return tag_name;
	}

	public void setDisselect_pic(String disselect_pic) {
		this.disselect_pic = disselect_pic;
	}

	public void setSelect_pic(String select_pic) {
		this.select_pic = select_pic;
	}

	public void setSelect_statc(int select_statc) {
		this.select_statc = select_statc;
	}

	public void setTagIcon(String tagIcon) {
		this.tagIcon = tagIcon;
	}

	public void setTag_id(int tag_id) {
		this.tag_id = tag_id;
	}

	public void setTag_name(String tag_name) {
		this.tag_name = tag_name;
	}
}
