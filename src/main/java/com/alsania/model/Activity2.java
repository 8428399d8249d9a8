/*
 * Holds fourteen values of one activity entry: ids as ints, and text and urls as Strings. No
 * constructor or setter assigns a field, so a new instance reads 0 or null everywhere until it is
 * filled from outside the class.
 */
package com.alsania.model;

import java.io.Serializable;

public class Activity2 implements Serializable {
	private int actId;
	private int aid;
	private String animalUrl;
	private String avatar;
	private String extra;
	/**
	 * id is a field of its own, distinct from actId and aid; each getter returns only its own
	 * field.
	 */
	private int id;
	private String image;
	private String imageUrl;
	private String refHtml;
	private String refTitle;
	private int status;
	private String title;
	private int type;
	private int uid;

	public int getActId() {
		return actId;
	}

	public int getAid() {
		return aid;
	}

	public String getAnimalUrl() {
		return animalUrl;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getExtra() {
		return extra;
	}

	public int getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getRefHtml() {
		return refHtml;
	}

	public String getRefTitle() {
		return refTitle;
	}

	public int getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public int getUid() {
		return uid;
	}
}
