package com.alsania.utils;

/**
 * App-wide constants under the name some callers use; AppConfig holds the shared ones.
 */
public class Constants extends AppConfig {
	/** The gender value of a woman (1 is a man). */
	public static final int modeTwo = 2;
	public static final String femaleSymbol = "\u2640";
	public static final String maleSymbol = "\u2642";
}
