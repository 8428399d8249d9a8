/*
 * Wraps one emoji code string behind its only getter, null until filled.
 */
package com.alsania.show.model;

import java.io.Serializable;

public class EmojiItem implements Serializable {
	private String code;

	public String getCode() {
		return code;
	}
}
