package com.alsania.show.bean;

/**
 * The slots of a gift banner template, named as the template's keys; of() gives unknown for any
 * other key.
 */
public enum GiftBannerTemplateType {
	background, icon, text_up, text_down, unknown;

	public static GiftBannerTemplateType of(String key) {
		for (GiftBannerTemplateType type : values()) {
			if (type.name().equals(key))
				return type;
		}
		return unknown;
	}
}
