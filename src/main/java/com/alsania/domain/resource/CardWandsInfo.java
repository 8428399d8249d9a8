package com.alsania.domain.resource;

/** A wand from the resource list "wands": the admin prop it belongs to, its number and its icon. */
public class CardWandsInfo {
	private int adminPropId;
	private int number;
	private String icon;

	public int getAdminPropId() {
		return adminPropId;
	}

	public int getNumber() {
		return number;
	}

	public String getIcon() {
		return icon;
	}
}
