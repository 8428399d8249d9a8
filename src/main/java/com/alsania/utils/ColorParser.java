package com.alsania.utils;

import android.graphics.Color;

/**
 * Colours given as text ("#RRGGBB", "#AARRGGBB") and mixes of two colours.
 */
public class ColorParser {

	public static int parseColor(String color) {
		return Color.parseColor(color);
	}

	/** Mixes from and to per channel: fraction 0 gives from, 1 gives to. */
	public static int blend(int from, int to, float fraction) {
		float f = Math.max(0f, Math.min(1f, fraction));
		int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * f);
		int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * f);
		int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * f);
		int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f);
		return Color.argb(a, r, g, b);
	}
}
