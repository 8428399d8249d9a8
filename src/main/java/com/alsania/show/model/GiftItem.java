/*
 * Describes a gift group: icon, tip, type and three required levels (guard, VIP, wealth) with
 * setters and getters, plus a raw list of entries that has a getter only.
 */
package com.alsania.show.model;

import java.io.Serializable;
import java.util.ArrayList;

public class GiftItem implements Serializable {
	private String iconUrl;
	private int requiredGuard;
	private int requiredVip;
	private int requiredWealth;
	private String tip;
	private int type;
	private ArrayList items;

	public String getIconUrl() {
		return iconUrl;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes by the caller alter this item; with
	 * no setter here, it stays null until filled from outside.
	 */
	public ArrayList getItems() {
		return items;
	}

	/**
	 * The three required levels are independent ints; nothing here compares them with a user's
	 * levels.
	 */
	public int getRequiredGuard() {
		return requiredGuard;
	}

	public int getRequiredVip() {
		return requiredVip;
	}

	public int getRequiredWealth() {
		return requiredWealth;
	}

	public String getTip() {
		return tip;
	}

	public int getType() {
		return type;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setRequiredGuard(int requiredGuard) {
		this.requiredGuard = requiredGuard;
	}

	public void setRequiredVip(int requiredVip) {
		this.requiredVip = requiredVip;
	}

	public void setRequiredWealth(int requiredWealth) {
		this.requiredWealth = requiredWealth;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public void setType(int type) {
		this.type = type;
	}
}
