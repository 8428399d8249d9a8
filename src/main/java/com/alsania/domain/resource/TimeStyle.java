package com.alsania.domain.resource;

/**
 * A text style from the resource list "styles"; ResourceConfig copies its fields into the style
 * map of the timestamp fragment.
 */
public class TimeStyle {
	private String name;
	private String theme;
	private String fontColor;
	private Integer fontSize;

	public String getName() {
		return name;
	}

	public String getTheme() {
		return theme;
	}

	public String getFontColor() {
		return fontColor;
	}

	public Integer getFontSize() {
		return fontSize;
	}
}
