/*
 * Read-only set of an army home screen's counters, two mode values and a share text; with getters
 * only, each field reads as 0 or null until filled from outside.
 */
package com.alsania.show.model;

import java.io.Serializable;

public class ArmyHomeInfo implements Serializable {
	private int coinCount;
	private int firstCount;
	private int menuMode;
	private int mode;
	private int secondCount;
	private String shareText;

	public int getCoinCount() {
		return coinCount;
	}

	public int getFirstCount() {
		return firstCount;
	}

	public int getMenuMode() {
		return menuMode;
	}

	public int getMode() {
		return mode;
	}

	public int getSecondCount() {
		return secondCount;
	}

	public String getShareText() {
		return shareText;
	}
}
