package com.alsania.domain;

import android.graphics.Bitmap;

/**
 * One card of the login reward grid: its id, category, icon and value as the server sends them
 * (ResponseParser), the icon once ShowselfService has loaded it, and whether it was opened.
 */
public class Reward {
	public int reward_Id;
	public int category;
	public String icon_url;
	public int vlaue;
	public Bitmap bitmap;
	public boolean isClicked;

	/** The unit shown after the value; the server sends none, so the value stands alone. */
	public String getType() {
		return "";
	}
}
