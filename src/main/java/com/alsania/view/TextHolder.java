/*
 * Mutable holder for a single public String, which is null until assigned.
 */
package com.alsania.view;

public class TextHolder {
	public String text;

}
