package com.alsania.domain.flying;

import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;

import java.util.ArrayList;

/**
 * A super flying-screen message, built off the main thread and handed to the view to show.
 */
public class SuperFlyingInfo {
	public String avatar;
	public ArrayList<Bitmap> bgList;
	public String refer;
	public SpannableStringBuilder spannableString;
	public Object templates;
}
